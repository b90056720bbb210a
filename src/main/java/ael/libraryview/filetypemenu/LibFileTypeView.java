/*
 * Builds and shows the popup that filters library books by file type, with three grouped radio
 * buttons (all, PDF, EPUB) and Apply and Cancel buttons. The constructor creates the components
 * and hands itself to a LibFileTypeController, which attaches the mouse handlers. create_UI then
 * reads the saved setting, labels, tags and preselects the radio buttons, sizes and opens the
 * window and lays out the children. The controller uses the accessors, closeWindow and disposeAll;
 * after disposeAll the fields are null, so the popup cannot be reused.
 */
package ael.libraryview.filetypemenu;

import ael.app.settings.LibSettingsNode;
import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.libraryview.LibraryView;
import ael.libraryview.LibraryViewController;
import ael.main.MainView;
import ael.utilities.InsertLIbDatas;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class LibFileTypeView extends VBox {

	private Button_1 applyBTN;
	private Button_1 cancelBTN;
	private RadioButton_1 allRDB,pdfRDB,epubRDB;
	private ToggleGroup group;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private LibFileTypeController libfiltypeCntrlr;
	private InsertLIbDatas app_Lib_setng;
	private LibSettingsNode dbVal;
	private LibraryViewController lib_Vw_Control;

	private MainView mv;
	
	/** 
	 *  Constructor for creating the file type popup.
	 *  @param control the parent LibraryViewController
	 */
	public LibFileTypeView(LibraryViewController control)
	{	
		lib_Vw_Control=control;
		mv=lib_Vw_Control.getLib_View().getmain();
		hbx_1=new HBox();
		applyBTN=new Button_1();
		cancelBTN=new Button_1();
		allRDB=new RadioButton_1();
		pdfRDB=new RadioButton_1();
		epubRDB=new RadioButton_1();
		group=new ToggleGroup();
		app_Lib_setng=new InsertLIbDatas();
		// The controller is created after the buttons because its constructor attaches listeners
		// through appButton_1 and canButton_1.
		libfiltypeCntrlr=new LibFileTypeController(mv,this);
		
		popup_window=new PopupWindow(mv.cv.langFileHM.get("file_type"),mv.getMainClass().getParentWindow());
		
		create_UI();
	}//end of constructor
	

	
	/** Creates the popup's UI components. */
	private void create_UI()
	{	
		// getDbdata runs first because selectRDB reads dbVal.
		getDbdata();
		SetText();
		setUserData();
		selectRDB();
		setSize();
		setDesignValues();
		filetypeProperties();
	}// end of create_UI


	//Setting Properties and Alignment to the HBox,Vbox
	private void filetypeProperties()
	{
		hbx_1.setPadding(new Insets(0,0,5,0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN,cancelBTN);

		setPadding(new Insets(20,30,5,30));
		setSpacing(15);
		getChildren().addAll(allRDB,pdfRDB,epubRDB,hbx_1);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}//End of filetypeProperties
	
	
	/** Fetches strings which will be displayed on UI component. */
	private void SetText(){
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		allRDB.setTextRDB(mv.cv.langFileHM.get("All"));
		pdfRDB.setTextRDB(mv.cv.langFileHM.get("PDF"));
		epubRDB.setTextRDB(mv.cv.langFileHM.get("EPUB"));
	}
	
	//To get the stored library settings from database 
	private void getDbdata()
	{
		dbVal=app_Lib_setng.getAppLanguage();
	}

	/**
	 * These strings are the codes the controller parses: 0 for all, 1 for PDF, 2 for EPUB.
	 */
	private void setUserData()
	{
		allRDB.setUsearData("0");
		pdfRDB.setUsearData("1");
		epubRDB.setUsearData("2");
	}
	
	/** Sets size to the components. */
	private void setSize(){
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		popup_window.setSize(350,190);
	}
	
	//Method to select Radio buttons
	private void selectRDB()
	{
		allRDB.setToggleGroup(group);
		pdfRDB.setToggleGroup(group);
		epubRDB.setToggleGroup(group);
		// A stored file type of 0 or 1 selects that button and any other value selects EPUB. With
		// no stored settings, All is selected, so the group starts with one selection.
		if(dbVal!=null)
		{
			if(dbVal.getFileType()==0)
			{
				allRDB.setSelected(true);
			}
			else if(dbVal.getFileType()==1)
			{
				pdfRDB.setSelected(true);
			}
			else
			{
				epubRDB.setSelected(true);
			}
		}
		else
		{
			allRDB.setSelected(true);
		}
		
	}//end of selectRadioButton

	
	
	/** Shows the popup window with this content. */
	private void setDesignValues(){
		// The window is shown before filetypeProperties adds the radio buttons and the button row
		// to this VBox.
		popup_window.showWindow(this);
	}
	
	public Button_1 appButton_1(){
		return applyBTN;
	}
	public Button_1 canButton_1(){
		return cancelBTN;
	}
	public ToggleGroup gettoggle(){
		return group;
	}
	public LibraryView getLibVieww(){
		return lib_Vw_Control.getLib_View();
	}
	public void closeWindow(){
		popup_window.close();
	}
	public void disposeAll(){
		// Re-enables the parent border pane before dispose nulls mv, which this line needs.
		mv.getMainClass().getParentBP().setDisable(false);
		if(libfiltypeCntrlr!=null){
			libfiltypeCntrlr.dispose();
		}
		dispose();
	}
	
	/** Releases acquired resource by nullifying references. */
	public void dispose(){
		// Once these are null, closeWindow would throw NullPointerException and the getters return
		// null.
		mv=null;applyBTN=null;cancelBTN=null;allRDB=null;pdfRDB=null;epubRDB=null;
		group=null;hbx_1=null;popup_window=null;libfiltypeCntrlr=null;app_Lib_setng=null;
		dbVal=null;lib_Vw_Control=null;
	}
	


}
