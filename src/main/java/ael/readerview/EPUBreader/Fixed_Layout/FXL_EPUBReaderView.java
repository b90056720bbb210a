/*
 * Builds the JavaFX reading screen for a fixed-layout EPUB inside the Reader's root pane. The
 * constructor makes the bookmark checker and the FXL_EPUB_Read_Controller, then clears the root
 * and lays out the title bar, the centre area and the footer, and sets orientation from the
 * language setting. The centre area has the previous-page pane on the left, the renderer pane in
 * the middle and the bookmark column on the right; the footer holds the progress bar and the
 * full-screen label. No WebView is created here: it is handed in through setWebView, so that call
 * must come before setEpupPage, setWebViewSize or set_theme. Clicks, drags, menus and audio are
 * handled by the controller, while the header-visible flag kept here decides how displayHeadr
 * paints the bars.
 */
package ael.readerview.EPUBreader.Fixed_Layout;

import ael.bookmark.checkFXL_BkMrkData;
import ael.main.MainView;
import ael.reader.Reader;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.utilities.TextSettings;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.web.WebView;

public class FXL_EPUBReaderView {

	private WebView webView;
	private MainView mainView;
	private TextSettings txtSetting;
	private Reader reader;
	private CommonVariables cv;
	private FXL_EPUB_Read_Controller epubreadControl;
	private checkFXL_BkMrkData bkMarkData;
	/**
	 * isHeadView starts true, so a displayHeadr call before any setheaderVisibility shows the
	 * header; flag holds the last bookmark lookup.
	 */
	private Boolean flag, isHeadView = true;

	public FXL_EPUBReaderView(Reader read, FXL_ReadEPUBfile epubfile) {
		reader = read;
		mainView = read.getMainView();
		txtSetting = mainView.txtSettings;
		cv = mainView.cv;
		bkMarkData = new checkFXL_BkMrkData(epubfile);
		// The controller receives this view before create_UI runs, so the reader panes are still
		// unbuilt at that point.
		epubreadControl = new FXL_EPUB_Read_Controller(this, epubfile);
		flag = false;
		create_UI();
		setTooltip();
	}

	private void create_UI() {
		// The root is cleared first so nodes from an earlier view do not remain; setTitleBar must
		// follow buildTitleBar, which empties the title pane.
		clear_Page();
		buildTitleBar();
		buildEpupReaderView();
		setTitleBar();
		setTheme();
		buildReaderFooter();
		orientation();
		// Focus goes to the root once every pane is placed, so key input reaches the reader.
		reader.getRoot().requestFocus();
	}

	private void setTheme() {

		// The initial background here is fixed white; set_theme later repaints with the reader
		// background colour.
		reader.getRendrerPane().setStyle("-fx-background-color: #FFFFFF;");
		reader.getbk_addNoteBP().setStyle("-fx-background-color: #FFFFFF;");
	}

	public void setDragEvent() {
		epubreadControl.webViewDragEvent();
	}

	public void displayHeadr() {
		// When shown, the header uses the app colour and a dark footer. When hidden, any open menu
		// is closed first so it does not stay over the page, and both bars take the reader
		// background.
		if(isHeadView){
			reader.getMenuLBL().setVisible(true);
			reader.getBackLabel().setVisible(true);
			reader.getFooter().setStyle("-fx-background-color: #333;");
			reader.getTitlePane().setStyle("-fx-background-color: "+CommonValues.appColor+";");
		}
		else{
			if(epubreadControl.isMenuShowing()){
				epubreadControl.disableMenus();
			}
			reader.getMenuLBL().setVisible(false);
			reader.getBackLabel().setVisible(false);
			reader.getTitlePane().setStyle("-fx-background-color:  "+CommonValues.readerBgColor+";");
			reader.getFooter().setStyle("-fx-background-color:  "+CommonValues.readerBgColor);
		}
	}

	public void set_theme(String color) {

		// Uses CommonValues.readerBgColor for every pane; webView must already be set or the last
		// line throws.
		reader.getRendrerPane().setStyle("-fx-background-color: "+CommonValues.readerBgColor+";");
		reader.getbk_addNoteBP().setStyle("-fx-background-color: "+CommonValues.readerBgColor+";");
		reader.getprevpagePane().setStyle("-fx-background-color: "+CommonValues.readerBgColor+";");
		webView.setStyle("-fx-background-color: "+CommonValues.readerBgColor+";");
	}

	/**
	 * Sets the node orientation according to the application language setting
	 */
	public void orientation() {
		// Only the value 1 gives right-to-left; every other value gives left-to-right.
		if (cv.appLanugSet == 1) {
			reader.getRoot().nodeOrientationProperty().set(javafx.geometry.NodeOrientation.RIGHT_TO_LEFT);
		} else {
			reader.getRoot().nodeOrientationProperty().set(javafx.geometry.NodeOrientation.LEFT_TO_RIGHT);
		}
	}

	private void clear_Page() {
		reader.getRoot().getChildren().clear();
	}

	public void setBookMarkImage() {
		// The lookup uses the current page, total pages, bookmark ids and chapter index; the same
		// image is passed for both states, so hovering does not change the icon.
		flag = bkMarkData.getBookMarkData(cv.curPageNo,cv.totPageNo,cv.bkIDS,cv.curChapIndex);
		if (flag) {
			txtSetting.setImgLabelInMouseEnter(reader.getBookMarkPage(), "book_mark_select.png", "book_mark_select.png", 20, 20);
		} else {
			txtSetting.setImgLabelInMouseEnter(reader.getBookMarkPage(), "bookmark_final.png", "bookmark_final.png", 20, 20);
		}
	}

	private void buildTitleBar() {
		reader.getTitlePane().getChildren().clear();
		reader.getTitlePane().setPrefHeight(50);
		reader.getRoot().setTop(reader.getTitlePane());

	}

	private void buildReaderFooter() {

		GridPane gp1 = new GridPane();
		GridPane gp2 = new GridPane();
		GridPane gp3 = new GridPane();
		// The three grids and the box prefer 1023 px, the same width given to the renderer pane;
		// the jump box goes left, the progress bar centre and full-screen right.
		gp1.setPrefWidth(1023);
		gp2.setPrefWidth(1023);
		gp3.setPrefWidth(1023);

		HBox hbx = new HBox();
		hbx.setPrefWidth(1023);

		String 	img1 = "FullScreenSelec.png";
		String	img2 = "FullScreen.png";

		reader.getpgnavHBx().getChildren().clear();
		reader.getpgnavHBx().getChildren().addAll(reader.getProgressbar());

		reader.getCurChapInfoHbx().getChildren().clear();
		reader.getCurChapInfoHbx().getChildren().add(setFullScreenButton(img1, img2));
		reader.getCurChapInfoHbx().setSpacing(20);
		reader.getBackInfoLabel().setText("");

		// An invisible node still keeps its layout space, so the left cell stays reserved.
		reader.getJumpHBX().setVisible(false);
		gp1.add(reader.getJumpHBX(), 0, 0);
		gp2.add(reader.getpgnavHBx(), 0, 0);
		gp3.add(reader.getCurChapInfoHbx(), 0, 0);
		gp1.setAlignment(Pos.CENTER_LEFT);
		gp2.setAlignment(Pos.CENTER);
		gp3.setAlignment(Pos.CENTER_RIGHT);
		hbx.getChildren().addAll(gp1, gp2, gp3);
		reader.getFooter().getChildren().clear();
		reader.getFooter().setPadding(new Insets(5, 10, 5, 10));
		reader.getFooter().setCenter(hbx);
		reader.getFooter().setPrefHeight(50);
		reader.getRoot().setBottom(reader.getFooter());

	}

	private void buildEpupReaderView() {

		// The renderer pane is emptied here; the page itself is added later by setEpupPage.
		reader.getrendererBP().getChildren().clear();

		txtSetting.setImgLabelInMouseEnter(reader.getAddNotePage(),"add_note_icon.png","add_note_icon.png",20, 20);

		reader.getRendrerPane().setPrefSize(1023, 1023);
		reader.getRendrerPane().getChildren().clear();
		reader.getRendrerPane().setAlignment(Pos.CENTER);

		reader.getmenuVBox().getChildren().clear();
		reader.getbk_addNoteBP().setCenter(reader.getNextLabel());
		reader.getbk_addNoteBP().setBottom(reader.getBookMarkPage());
		BorderPane.setAlignment(reader.getBookMarkPage(), Pos.CENTER_RIGHT);

		reader.getprevpagePane().setCenter(reader.getPrevLabel());
		reader.getprevpagePane().setBottom(reader.getPlayAudioLbl());
		reader.getMenuHBX().getChildren().clear();
		reader.getMenuHBX().getChildren().add(reader.getbk_addNoteBP());

		reader.getrendererBP().setLeft(reader.getprevpagePane());
		reader.getrendererBP().setCenter(reader.getRendrerPane());
		reader.getrendererBP().setRight(reader.getMenuHBX());
		reader.getRoot().setCenter(reader.getrendererBP());
	}

	private void setTooltip() {
		txtSetting.setToolTipForLabel(reader.getFullScrn(), cv.langFileHM.get("Fullscreen"));
	}

	public Label setFullScreenButton(String selc, String defalt) {
		txtSetting.setImgLabelInMouseEnter(reader.getFullScrn(), selc, defalt,20, 20);
		return reader.getFullScrn();
	}

	public void setEpupPage() {
		reader.getRendrerPane().setPadding(new Insets(10, 0, 10, 0));
		// getPage returns whatever setWebView stored; before that it is null, which a JavaFX child
		// list rejects.
		reader.getRendrerPane().getChildren().add(getPage());
	}

	public void setWebViewSize(double w , double h) {
		webView.setPrefSize(w, h);
	}

	public void setTitleText(String s) {
		reader.getTitle().setText(s);
	}

	private void setTitleBar() {
		reader.getTitlePane().setCenter(reader.getTitle());
		reader.getTitlePane().setLeft(reader.getBackLabel());
		reader.getTitlePane().setRight(reader.getMenuLabel());
	}

	public void callWebViewEvent() {
		// After the WebView events are hooked, audio is reset to the first media item with status
		// "stopped".
		epubreadControl.webViewEvent();
		epubreadControl.setMediaListStIndx(0);
		epubreadControl.getPlayAudioClass().setPlayStatus("stopped");
	}

	public void setWebView(WebView pg) {
		webView = pg;
	}

	public WebView getPage() {
		return webView;
	}

	public FXL_EPUB_Read_Controller getEPUB_ReadController() {
		return epubreadControl;
	}

	public MainView getMainClass() {
		return mainView;
	}

	public Reader getReader() {
		return reader;
	}

	public void setMouseListener(javafx.event.EventHandler<javafx.scene.input.MouseEvent> eh){
		reader.getFullScrn().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
	}

	/**
	 * Only removes a handler if it is the same instance passed to setMouseListener.
	 */
	public void removeListener(javafx.event.EventHandler<javafx.scene.input.MouseEvent> eh){
		reader.getFullScrn().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
	}

	public void setheaderVisibility(boolean value){
		isHeadView = value;
	}

	public boolean checkHeaderVisiblity(){
		return isHeadView;
	}

	public void dispose(){
		// The controller is disposed first, while the references it may use are still set;
		// afterwards, any method here that reaches reader or cv fails.
		epubreadControl.dispose();
		webView = null;
		reader = null;
		mainView = null;
		txtSetting = null;
		cv = null;
	}
}
