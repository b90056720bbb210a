/*
 * Opens a popup window with three fixed tabs for the fixed-layout EPUB reader: table of contents,
 * bookmarks and notes. The constructor reuses the book's TOC tree, creates highlight and bookmark
 * lists for the main view and a FXL_TabViewController for this view. createUI then runs the text,
 * size, alignment, content, style and window steps in that order; the last step shows the popup.
 * setDeleteBTNDisability sets the delete button's disabled state from whether the selected tab's
 * list is empty. closePopup closes the window, disposes the controller and then this view.
 */
package ael.readerview.EPUBreader.Fixed_Layout.tab;

import ael.bookmark.BookMarkData;
import ael.customdesign.PopupWindow;
import ael.highlight.HighLightData;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.security.datasource.CommonValues;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TreeView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class FXL_TabView extends VBox{

	private TabPane  tabPane ;
	
	private Tab  highLghtTbPane ;
	private Tab  bkMarkTbpane ;
	private Tab TOC_Tbpane ;
	
	private HBox hbx , hbx1 ; 
	private Button  cancelBTN ,  deleteBTN ;
	
	private  HighLightData highLightArrLst  ;
	private BookMarkData bkMarkLst ; 
	
	private FXL_EPUB_Read_Controller epubReadControl ;
	
	private	TreeView<String> treeview ;
	private MainView mv;
	private  PopupWindow popwindow ;
	private FXL_TabViewController   tabViewControl ;
	
	public FXL_TabView(FXL_EPUB_Read_Controller control) 
	{
		super();
		
		epubReadControl = control ;		
		mv=epubReadControl.getMainVIewClass();
		
		tabPane = new TabPane() ;
		
		highLghtTbPane = new Tab() ;
		bkMarkTbpane = new Tab() ;
		TOC_Tbpane = new Tab() ;
		
		hbx = new HBox() ;
		hbx1 = new HBox() ;
		
		cancelBTN = new Button() ;
		deleteBTN = new Button() ;
				
		// The tab shows the book's own TOC tree, not a copy; styling below is applied to that
		// shared node.
		treeview = epubReadControl.getReadEPUB_Book().getTOC_Content() ;
		
		highLightArrLst =  new HighLightData(mv) ;
		bkMarkLst = new BookMarkData(mv) ;
		
		// Built before createUI, so the controller gets this view while its tabs still have no
		// text or content.
		tabViewControl = new FXL_TabViewController(this)  ;
		popwindow = new PopupWindow(mv.cv.langFileHM.get("TOC"), mv.getMainClass().getParentWindow());
		
		// Showing the window is the final step, after content and style are in place.
		createUI() ;		
	}

	private void createUI() 
	{		
		set_Text() ;		
		set_Size() ;
		set_Alignment() ;
		set_Content() ;		
		set_Style() ;
		set_WindowData() ;
	}

	private void set_Text() 
	{	
		highLghtTbPane.setText(mv.cv.langFileHM.get("Notes"));
		bkMarkTbpane.setText(mv.cv.langFileHM.get("Bookmarks"));
		TOC_Tbpane.setText(mv.cv.langFileHM.get("TOC"));
		
		
		cancelBTN.setText( mv.cv.langFileHM. get("Close")) ;
		deleteBTN.setText( mv.cv.langFileHM. get("Delete")) ;	
	}
	private  void set_Size() 
	{
		// Both lists are sized 500 by 1023 while the popup is 500 by 500, so a list can be taller
		// than the window.
		highLightArrLst.setSize(500, 1023);
		bkMarkLst.setSize(500, 1023);

		cancelBTN.setPrefSize(75, 25) ;
		deleteBTN.setPrefSize(75, 25) ;
				
		popwindow.setSize(500, 500) ;
		tabPane.setTabMinWidth(145) ; 
		hbx1.setPadding(new Insets(10,20,10,10));
	}
	private void set_Alignment()
	{
		hbx1.setAlignment(Pos.CENTER_RIGHT);
		hbx1.setSpacing(10);
		setSpacing(15);
		
		// The popup's orientation follows the app language setting.
		popwindow.setOrientations(mv.cv.appLanugSet);
	}
	private void set_Content() 
	{
		highLghtTbPane.setContent(highLightArrLst);
		bkMarkTbpane.setContent(bkMarkLst);
		TOC_Tbpane.setContent(treeview);
		
		hbx1.getChildren().addAll(deleteBTN,cancelBTN) ;		
		// The TOC tab comes first, so the TabPane's default selection shows it on opening.
		tabPane.getTabs().addAll(TOC_Tbpane, bkMarkTbpane, highLghtTbPane) ;		
		hbx.getChildren().addAll(tabPane) ;		
		getChildren().addAll(hbx,hbx1) ;
	}
	private void set_Style() 
	{
		hbx1.setStyle("-fx-background-color:"+CommonValues.appColor+";");	
		
		// getResource returns null if TreeView.css is absent under cssPath, and toExternalForm
		// would then throw a NullPointerException.
		String cssFULpath = this.getClass().getClassLoader().getResource(CommonValues.cssPath+"/"+"TreeView.css").toExternalForm() ;					
		treeview.getStylesheets().add(cssFULpath) ;		
		treeview.setId("myTreeView");
		
		// The delete button starts hidden; setDeleteBTNDisability only changes whether it is
		// disabled, never whether it is visible.
		deleteBTN.setVisible(false);		
		
		highLghtTbPane.setStyle("-fx-focus-color:#C8C8C8;");	
		bkMarkTbpane.setStyle("-fx-focus-color:#C8C8C8;");	
		TOC_Tbpane.setStyle("-fx-focus-color:#C8C8C8;");	
		
		highLghtTbPane.setClosable (false); ;
		bkMarkTbpane.setClosable (false); ;
		TOC_Tbpane.setClosable (false); ;		
		
	}
	  
	 /**
	  * Only the selected tab counts: notes selected with 0 highlights disables the button, and
	  * bookmarks selected with 3 entries enables it. With the TOC tab selected neither check
	  * applies and the button keeps its previous state.
	  */
	 public void setDeleteBTNDisability()
	 {
		int size1= highLightArrLst.getHighLightedArrayList().size();
		int size2= bkMarkLst.getBookMarkArrayList().size();		
		boolean selTab1 = highLghtTbPane.isSelected() ;
		boolean selTab2 = bkMarkTbpane.isSelected() ;
		if(size1==0 && selTab1) 
		{
			deleteBTN.setDisable(true);
		}
		else if (size1!=0 && selTab1)
		{
			deleteBTN.setDisable(false);
		}		
		if(size2==0 && selTab2)
		{
			deleteBTN.setDisable(true);
		}
		else if (size2!=0 && selTab2)
		{
			deleteBTN.setDisable(false);
		}
	}	
	 private void set_WindowData()
	{
	  popwindow.showWindow(this);	
	}
	
	public TreeView<String> getTreeView(){
		return treeview;
	}
	
	public TabPane gettabPane(){
		return tabPane;
	}

	

	public Button getCloseBtn(){
		return cancelBTN;
	}
	public Tab getHighLghtTab(){
		return highLghtTbPane;
	}
	public Tab getBookMarkTab(){
		return bkMarkTbpane;
	}
	public Tab getTOCTab(){
		return TOC_Tbpane;
	}
	
	public Button getDeleteBtn(){
		return deleteBTN;
	}
	public  HighLightData getHighLightList()
	{
		return highLightArrLst ;
	}

	public BookMarkData getBookMarkList()
	{
		return bkMarkLst ;
	}
	public MainView getMainViewlass()
	{
		return mv ;
	}
	public PopupWindow getWindow()
	{
		return popwindow;
	}
	/**
	 * The window closes first, then the controller (if one exists), then this view, whose dispose
	 * nulls the popup and controller references.
	 */
	public void closePopup()
	{
		popwindow.close();
		if (tabViewControl != null)
			tabViewControl.dispose();
		dispose();
	}

	public FXL_EPUB_Read_Controller getEpubReadControl() {
		return epubReadControl;
	}
	
	/**
	 * The lists are disposed through their getters before bkMarkLst is nulled, since
	 * getBookMarkList reads that field.
	 */
	public void dispose()
	{
		getBookMarkList().dispose();
		getHighLightList().dispose();
		 tabPane = null ;	
		 bkMarkLst = null ;			
		 hbx = null ;
			hbx1 = null ; 		
		cancelBTN = null ;
			deleteBTN = null ;
		bkMarkTbpane = null ;
		popwindow = null ;
		mv = null ;		
		tabViewControl = null  ;
		epubReadControl = null ;		
	}
}
