/*
 * Builds and shows the language popup, with three grouped radio buttons for English, Arabic and
 * Persian plus Apply and Cancel. The constructor creates the parts and a LibLangMenuController,
 * which attaches the click handlers. create_UI then labels and tags the buttons, preselects one
 * from mv.cv.appLanugName, sizes and opens the window and lays out the content. The controller
 * reads the choice through gettoggle and ends the popup through closeWindow and disposeAll, after
 * which the fields are null.
 */
package ael.libraryview.languagemenu;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.libraryview.LibraryView;
import ael.libraryview.LibraryViewController;
import ael.main.MainView;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class LibLangMenuView extends VBox {

	private Button_1 applyBTN;
	private Button_1 cancelBTN;
	private RadioButton_1 englishRDB,persianRDB,arabicRDB;
	private ToggleGroup group;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private LibLangMenuController langMenuCntrlr;
	private LibraryViewController lib_vw_control;
	private LibraryView lib_View;
	private MainView mv;
	
	/** 
	 *  Constructor for creating the language popup.
	 *  @param control the parent LibraryViewController
	 */
	public LibLangMenuView(LibraryViewController control)
	{	
		lib_vw_control=control;
		// The library view is kept in its own field, so getLibView returns it directly rather than
		// through lib_vw_control.
		lib_View=lib_vw_control.getLib_View();
		mv=lib_vw_control.getLib_View().getmain();
		hbx_1=new HBox();
		applyBTN=new Button_1();
		cancelBTN=new Button_1();
		englishRDB=new RadioButton_1();
		arabicRDB=new RadioButton_1();
		persianRDB=new RadioButton_1();
		group=new ToggleGroup();
		// The controller is built after both buttons exist, because its constructor attaches
		// listeners to them through appButton_1 and canButton_1.
		langMenuCntrlr=new LibLangMenuController(mv,this);
		popup_window=new PopupWindow(mv.cv.langFileHM.get("Language"),mv.getMainClass().getParentWindow());
		create_UI();
	}//end of constructor
	

	
	/** Creates the popup's UI components. */
	private void create_UI()
	{	
		SetText();
		setUserData();
		selectRDB();
		setSize();
		setDesignValues();
		langmenuProperties();
	}// end of create_UI


	//Setting Properties and Alignment to the HBox,Vbox
	private void langmenuProperties()
	{
		hbx_1.setPadding(new Insets(0,0,5,0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN,cancelBTN);

		setPadding(new Insets(25,30,5,30));
		setSpacing(20);
		getChildren().addAll(englishRDB,arabicRDB,persianRDB,hbx_1);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}//End of langmenuProperties
	
	
	/** Fetches strings which will be displayed on UI component. */
	private void SetText(){
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		englishRDB.setTextRDB(mv.cv.langFileHM.get("English"));
		arabicRDB.setTextRDB(mv.cv.langFileHM.get("Arabic"));
		persianRDB.setTextRDB(mv.cv.langFileHM.get("Persian"));
	}
	
	

	/**
	 * These are the codes the controller parses and saves: English 0, Arabic 1, Persian 2.
	 */
	private void setUserData()
	{
		englishRDB.setUsearData("0");
		arabicRDB.setUsearData("1");
		persianRDB.setUsearData("2");
	}
	
	/** Sets size to the components. */
	private void setSize(){
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		popup_window.setSize(350,215);
	}
	
	//Method to select Radio buttons
	private void selectRDB()
	{
		englishRDB.setToggleGroup(group);
		arabicRDB.setToggleGroup(group);
		persianRDB.setToggleGroup(group);
		// appLanugName 0 or 1 selects English, 2 selects Arabic, and any other value selects
		// Persian; for example, 3 selects Persian. Exactly one button always starts selected.
		if(mv.cv.appLanugName==0 || mv.cv.appLanugName==1)
		{
			englishRDB.setSelected(true);
		}
		else if(mv.cv.appLanugName==2)
		{
			arabicRDB.setSelected(true);
		}
		else
		{
			persianRDB.setSelected(true);
		}
	}//end of selectRadioButton

	
	
	/** Shows the popup window with this content. */
	private void setDesignValues(){
		// The window opens before langmenuProperties adds the radio buttons and the button row to
		// this VBox.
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
	public LibraryView getLibView(){
		return lib_View;
	}
	public void closeWindow(){
		popup_window.close();
	}
	public void disposeAll(){
		// Runs before dispose because dispose nulls mv. This line re-enables the parent border
		// pane that the popup leaves to be restored here.
		mv.getMainClass().getParentBP().setDisable(false);
		if(langMenuCntrlr!=null){
			langMenuCntrlr.dispose();
		}
		dispose();
	}
	
	/** Releases acquired resource by nullifying references. */
	public void dispose(){
		// After this, closeWindow would throw NullPointerException and gettoggle, appButton_1 and
		// getLibView return null.
		hbx_1=null;mv=null;applyBTN=null;cancelBTN=null;englishRDB=null;arabicRDB=null;group=null;
		popup_window=null;langMenuCntrlr=null;lib_vw_control=null;lib_View=null;
	}
	


}
