/*
 * Builds the EPUB reading screen inside the shared Reader layout by clearing its root pane and
 * filling it again. The constructor does this in one pass: a title bar, a centre area with
 * previous and next side panes around the renderer pane, and a footer with the progress bar and
 * full-screen label. It then sets a white background and picks the layout direction from the app
 * language. The WebView comes later through setWebView and is only shown once setEpupPage adds it,
 * so set_theme, setWebViewSize and getPage need setWebView to have run first. The controller is
 * created before the UI is built and receives this view, and it is the first thing released by
 * dispose.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import ael.bookmark.BookMarkGetData;
import ael.main.MainView;
import ael.reader.Reader;
import ael.security.datasource.CommonVariables;
import ael.utilities.TextSettings;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Border;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;

public class EPUBReaderView {
	private Boolean flag;
    private WebView webView;
    private MainView mainView;
	private TextSettings txtSetting;
	private Reader reader;
	private CommonVariables cv;
	private BookMarkGetData gteBKdata;
	private EPUB_ReadController epubreadControl;
	/**
	 * mainView is assigned before txtSetting and cv because both are read from it, and create_UI
	 * and setTooltip both need txtSetting and cv.
	 */
	public EPUBReaderView(Reader read,ReadEPUBfile epubfile) {
		reader = read;
		mainView = read.getMainView();
		txtSetting =  mainView.txtSettings;
		cv = mainView.cv;
		gteBKdata = new BookMarkGetData();
		epubreadControl = new EPUB_ReadController(this,epubfile);
		flag = false;
		create_UI();
		setTooltip();
	
	}
	
	/**
	 * The root is cleared first so that each rebuild starts empty. setTitleBar runs after
	 * buildTitleBar because buildTitleBar clears the title pane's children. Focus is requested
	 * last, once every node is in place.
	 */
	private void create_UI() {
		clear_Page();
		buildTitleBar();
		buildEpupReaderView();
	
		setTitleBar();
		setTheme();
		buildReaderFooter();
		orientation();
		reader.getRoot().requestFocus();
	}
	
	private void setTheme(){
		reader.getRendrerPane().setStyle("-fx-background-color: #FFFFFF;");
		reader.getbk_addNoteBP().setStyle("-fx-background-color: #FFFFFF;");
	}

	/**
	 * color is a hex value without the leading '#', for example "F5F5DC", which becomes
	 * "-fx-background-color: #F5F5DC;". Unlike setTheme, this also styles the previous-page pane
	 * and the WebView, so setWebView must have been called before it.
	 */
	public void set_theme(String color){
		reader.getRendrerPane().setStyle("-fx-background-color: #"+color+";");
		reader.getbk_addNoteBP().setStyle("-fx-background-color: #"+color+";");
		reader.getprevpagePane().setStyle("-fx-background-color: #"+color+";");
		webView.setStyle("-fx-background-color: #"+color+";");
	}

	public void orientation(){
		// An appLanugSet value of 1 makes the whole root right-to-left; any other value makes it
		// left-to-right.
		if(cv.appLanugSet == 1){
			reader.getRoot().nodeOrientationProperty().set(NodeOrientation.RIGHT_TO_LEFT);
		}else{
			reader.getRoot().nodeOrientationProperty().set(NodeOrientation.LEFT_TO_RIGHT);
		}
	}

	private void clear_Page() {
		reader.getRoot().getChildren().clear();
	}
	public void setBookMarkImage(){
	    // flag is true when the current page number, total page count, bookmark IDs and chapter
	    // index match stored bookmark data. It picks the selected icon, and the same image is
	    // passed for both mouse-enter states.
	    flag = gteBKdata.getBookMarkData(cv.curPageNo,cv.totPageNo,cv.bkIDS,cv.curChapIndex);
	    if(flag)
	    	txtSetting.setImgLabelInMouseEnter(reader.getBookMarkPage(), "book_mark_select.png", "book_mark_select.png", 20.0, 20.0);
	    else
	    	txtSetting.setImgLabelInMouseEnter(reader.getBookMarkPage(), "bookmark_final.png", "bookmark_final.png", 20.0, 20.0);
 
	}
	public void setDragEvent(){
		epubreadControl.webViewDragEvent();
	}
	private void buildTitleBar() {
	    reader.getTitlePane().getChildren().clear();
		reader.getTitlePane().setPrefHeight(50.0);	
		reader.getRoot().setTop(reader.getTitlePane());
	}
	
	/**
	 * Three GridPanes of equal preferred width sit side by side in an HBox: the jump box on the
	 * left, the progress bar in the centre and the full-screen label on the right. The footer is
	 * wrapped in a VBox that becomes the root's bottom.
	 */
	private void buildReaderFooter(){
		
		GridPane gp1 = new GridPane();
		GridPane gp2 = new GridPane();
		GridPane gp3 = new GridPane();
		gp1.setPrefWidth(1023);
		gp2.setPrefWidth(1023);
		gp3.setPrefWidth(1023);
		HBox hbx = new HBox();
		hbx.setPrefWidth(1023);
		// img1 is passed as the selected image and img2 as the default image to
		// setFullScreenButton.
		String img1 = "FullScreenSelec.png";
		String img2 = "FullScreen.png" ;
		
		reader.getpgnavHBx().getChildren().clear();
	    reader.getpgnavHBx().getChildren().addAll(new Node[]{reader.getProgressbar()});
		reader.getCurChapInfoHbx().getChildren().clear();
		reader.getCurChapInfoHbx().getChildren().add(setFullScreenButton(img1,img2));
		reader.getCurChapInfoHbx().setSpacing(20.0);

		// This layout hides the jump box and blanks the back-info label, but they keep their slot
		// on the left.
		reader.getJumpHBX().setVisible(false);
		reader.getBackInfoLabel().setText("");
	    gp1.add(reader.getJumpHBX(),0,0);
		gp2.add(reader.getpgnavHBx(),0,0);
		gp3.add(reader.getCurChapInfoHbx(),0,0);
		gp1.setAlignment(Pos.CENTER_LEFT);
		gp2.setAlignment(Pos.CENTER);
		gp3.setAlignment(Pos.CENTER_RIGHT);
		VBox hb = new VBox();
		hb.setBorder(Border.EMPTY);
		hbx.getChildren().addAll(new Node[]{gp1,gp2,gp3});
		reader.getFooter().getChildren().clear();
		reader.getFooter().setPadding(new Insets(5, 10, 5, 10));
		reader.getFooter().setCenter(hbx);
		reader.getFooter().setPrefHeight(50);
		hb.getChildren().addAll(new Node[]{reader.getFooter()});
		reader.getRoot().setBottom(hb);
	}
	
	

	/**
	 * The renderer BorderPane gets the previous-page pane on the left, the renderer pane in the
	 * centre and the menu box on the right. Each container is cleared before nodes are added, so a
	 * rebuild does not add the same node to it twice.
	 */
	private void buildEpupReaderView(){
		reader.getrendererBP().getChildren().clear();
		txtSetting.setImgLabelInMouseEnter(reader.getAddNotePage(), "add_note_icon.png", "add_note_icon.png", 20.0, 20.0);
		reader.getRendrerViewPane().getChildren().clear();
		reader.getRendrerViewPane().setAlignment(Pos.CENTER);
		reader.getRendrerPane().setPrefSize(1023,1023);
		reader.getRendrerPane().getChildren().clear();
		reader.getRendrerPane().setAlignment(Pos.CENTER);
		reader.getRendrerPane().getChildren().addAll(new Node[]{reader.getRendrerViewPane()});
		
		reader.getmenuVBox().getChildren().clear();
		reader.getaddNt_bkmrkHBX().getChildren().clear();
		
		reader.getBookMarkPage().setPadding(new Insets(0, 0, 10, 15));
		reader.getbk_addNoteBP().setBottom(reader.getBookMarkPage());
		reader.getbk_addNoteBP().setCenter(reader.getNextLabel());
		// The audio label stays in the previous-page pane but is hidden in this layout.
		reader.getPlayAudioLbl().setVisible(false);
		reader.getprevpagePane().setCenter(reader.getPrevLabel());
		reader.getprevpagePane().setBottom(reader.getPlayAudioLbl());
		reader.getMenuHBX().getChildren().clear();
		reader.getMenuHBX().getChildren().add(reader.getbk_addNoteBP());
		reader.getrendererBP().setLeft(reader.getprevpagePane());
		reader.getrendererBP().setCenter(reader.getRendrerPane());
		reader.getrendererBP().setRight(reader.getMenuHBX());	
		reader.getRoot().setCenter(reader.getrendererBP());
	}
	private void setTooltip(){
		txtSetting.setToolTipForLabel(reader.getFullScrn(), cv.langFileHM.get("Fullscreen"));
	}
	

	/**
	 * Configures the reader's single shared full-screen label and returns it, so every call hands
	 * back the same node.
	 */
	public Label setFullScreenButton( String selc, String defalt ){
		txtSetting.setImgLabelInMouseEnter(reader.getFullScrn(), selc, defalt, 20.0, 20.0);
		return reader.getFullScrn();
	}
	
   /**
    * Appends the WebView given to setWebView to the renderer pane.
    */
   public void setEpupPage(){
	   reader.getRendrerPane().getChildren().add(getPage());
   }
	public void setWebViewSize(double w,double h){
		webView.setPrefSize(w, h);
	}
	public void setTitleText(String s) {
		reader.getTitle().setText(s);
	}
	private void setTitleBar(){
	    reader.getTitlePane().setCenter(reader.getTitle());
		reader.getTitlePane().setLeft(reader.getBackLabel());
		reader.getTitlePane().setRight(reader.getMenuLabel());
	}
	public void setWebView(WebView pg){
		webView = pg;
	}
	
	public WebView getPage(){
		return webView;
	}
	
	public EPUB_ReadController getEPUB_ReadController(){
		return epubreadControl;
	}
	public MainView getMainClass(){
		return mainView;
	}
	public Reader getReader() {
		return reader;
	}
	
	/**
	 * Handlers fire on clicks of the full-screen label. removeListener needs the same handler
	 * instance to detach it.
	 */
	public void setMouseListener(EventHandler<MouseEvent> eh){
		reader.getFullScrn().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	
	}
	public void removeListener(EventHandler<MouseEvent> eh){
		reader.getFullScrn().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	
	}
	
	/**
	 * The controller is disposed first, while the references it may still reach are set, and only
	 * then are this view's references cleared.
	 */
	public void dispose(){
		
		epubreadControl.dispose();
		webView = null;
		reader = null;
		mainView = null;
		txtSetting = null;
		cv = null;
	
	}
}
