/*
 * Shows a popup with two fixed tabs, one listing notes and one listing bookmarks, above a bar with
 * Delete and Close buttons. The constructor builds the lists and the TabViewController before
 * laying out the UI, and the controller attaches its click handler during its own construction.
 * createUI runs its steps in order and opens the popup last, once content, style and the initial
 * Delete state are set. closePopup is the shutdown path: it closes the window, disposes the
 * controller and then disposes this view.
 */
package ael.readerview.PDFreader.tab;

import ael.bookmark.BookMarkData;
import ael.customdesign.PopupWindow;
import ael.highlight.HighLightData;
import ael.main.MainView;
import ael.readerview.PDFreader.PdfReaderController;
import ael.security.datasource.CommonValues;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class TabView extends VBox
{

    private TabPane tabPane;
    private Tab addNoteTbPane;
    private Tab bkMarkTbpane;
	private HBox hbx;
	private HBox hbx1;
	private Button cancelBTN;
	private Button deleteBTN;

	private HighLightData addNoteLst;
	private BookMarkData bkMarkLst;
	private PdfReaderController pdfReadControl;
	private MainView mv;
	private PopupWindow popwindow;
	private TabViewController tabViewControl;
	
    public TabView(PdfReaderController control)
	{
    	pdfReadControl = control;
    	mv = pdfReadControl.getMainVIewClass();
    	tabPane = new TabPane();
    	cancelBTN = new Button();
    	deleteBTN = new Button();
        addNoteTbPane = new Tab();
        bkMarkTbpane = new Tab();
		hbx = new HBox();
		hbx1 = new HBox();
		addNoteLst = new HighLightData(mv);
		bkMarkLst = new BookMarkData(mv);
		// The controller reads mv and pdfReadControl back through getters, so those fields must be
		// set before this line.
		tabViewControl = new TabViewController(this);		
		popwindow = new PopupWindow(mv.cv.langFileHM.get("TOC"),
				mv.getMainClass().getParentWindow());
		createUI();
	}

	private void createUI()
	{
		settext();
		Setsize();
		setalign();
		setcontent();
		setstyle();
		setDeleteBTNDisability(); 
		setwindowData();
	}

	private void settext() 
	{
		addNoteTbPane.setText(mv.cv.langFileHM.get("Notes"));
		bkMarkTbpane.setText(mv.cv.langFileHM.get("Bookmarks"));
		cancelBTN.setText(mv.cv.langFileHM.get("Close"));
		deleteBTN.setText(mv.cv.langFileHM.get("Delete"));
	}

	private void Setsize()
	{
		addNoteLst.setSize(500.0, 1023.0);
		bkMarkLst.setSize(500.0, 1023.0);
		cancelBTN.setPrefSize(75, 25);
		deleteBTN.setPrefSize(75, 25);
		popwindow.setSize(500, 500);
		tabPane.setTabMinWidth(225.0);
		hbx1.setPadding(new Insets(10,20,10,10));
	}

	private void setalign()
	{
		hbx1.setAlignment(Pos.CENTER_RIGHT);
		hbx1.setSpacing(10);
		setSpacing(15);
		popwindow.setOrientations(mv.cv.appLanugSet);
	}

	private void setcontent() 
	{
		addNoteTbPane.setContent(addNoteLst);
		bkMarkTbpane.setContent(bkMarkLst);
		hbx1.getChildren().addAll(deleteBTN, cancelBTN);
		tabPane.getTabs().addAll(addNoteTbPane, bkMarkTbpane);
		hbx.getChildren().addAll(tabPane);
		this.getChildren().addAll(hbx , hbx1);
	}

	private void setstyle()
	{
		hbx1.setStyle("-fx-background-color:" + CommonValues.appColor +";" );
		tabPane.setPrefWidth(1023);
		addNoteTbPane.setClosable(false);
		bkMarkTbpane.setClosable(false);
		addNoteTbPane.setStyle("-fx-focus-color:#C8C8C8;");
		bkMarkTbpane.setStyle("-fx-focus-color:#C8C8C8;");
	}

	private void setwindowData()
	{
		popwindow.showWindow(this);
	}

	/**
	 * Delete follows only the selected tab: a selected tab with an empty list disables it, and a
	 * non-empty one enables it. A TabPane has one selected tab, so at most one branch pair acts;
	 * with neither tab selected the button keeps its previous state. For example, Bookmarks
	 * selected with 3 entries enables Delete even if Notes is empty.
	 */
	public void setDeleteBTNDisability()
	{
		int size1 = addNoteLst.getHighLightedArrayList().size();

		int size2 = bkMarkLst.getBookMarkArrayList().size();

		boolean b1 = addNoteTbPane.isSelected();

		boolean b2 = bkMarkTbpane.isSelected();

		if ((size1 == 0) && (b1))
		{
			deleteBTN.setDisable(true);
		} else if ((size1 != 0) && (b1))
		{
			deleteBTN.setDisable(false);
		}

		if ((size2 == 0) && (b2))
		{
			deleteBTN.setDisable(true);
		} else if ((size2 != 0) && (b2))
		{
			deleteBTN.setDisable(false);
		}

	}

	public Button getCloseBtn()
	{
		return cancelBTN;
	}

	public Tab getAddNoteTab()
	{
		return addNoteTbPane;
	}

	public Tab getBookMarkTab()
	{
		return bkMarkTbpane;
	}

	public Button getDeleteBtn() 
	{
		return deleteBTN;
	}

	public BookMarkData getBookMarkList()
	{
		return bkMarkLst;
	}

	public HighLightData getAddNotesList()
	{
		return addNoteLst;
	}

	public MainView getMainViewlass()
	{
		return mv;
	}

	public TabPane gettabPane()
	{
		return tabPane;
	}

	public PopupWindow getWindow()
	{
		return popwindow;
	}

	public void closePopup()
	{
		popwindow.close();
		
		// The controller must be disposed before dispose below, because it removes handlers
		// through this view's getters, which return null once the fields are cleared.
		if(tabViewControl != null)
		{
			tabViewControl.dispose();
		}
		dispose();
	}

	public PdfReaderController getPdfreadercontrol() 
	{
		return pdfReadControl;
	}

	public void dispose()
	{
		// The lists are disposed while the fields still reference them; after this the view cannot
		// be reused.
		getAddNotesList().dispose();
		getBookMarkList().dispose();
		
		tabPane = null;
		addNoteLst = null;
		addNoteTbPane = null;
		bkMarkLst = null;
		hbx = null;
		hbx1 = null;
		cancelBTN = null;
		deleteBTN = null;
		bkMarkTbpane = null;
		popwindow = null;
		mv = null;
		tabViewControl = null;
		pdfReadControl = null;
	}

}
