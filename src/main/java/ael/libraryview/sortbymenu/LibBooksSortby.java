/*
 * Builds and shows the sort-by popup for the library view: three radio buttons share one toggle
 * group, with apply and cancel buttons below them in this VBox. The constructor reads the stored
 * settings, preselects the matching option and tags each option with the number the controller
 * parses on apply. A LibBooksSortbyController created here listens to both buttons and calls back
 * through the getters. disposeAll re-enables the main border pane, detaches that controller and
 * then nulls every field, so the instance cannot be used after it.
 */
package ael.libraryview.sortbymenu;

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
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class LibBooksSortby extends VBox
{
	private MainView mv;
	private Button_1 applyBTN,cancelBTN;
	private RadioButton_1 TitleRDB,authorRDB,RecentRDB;
	private ToggleGroup group;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private LibBooksSortbyController libsortCntrlr;
	private InsertLIbDatas app_Lib_setng;
	/**
	 * Settings row read once in getDbdata; it may be null, and selectRDB treats null like sort
	 * value 0.
	 */
	private LibSettingsNode dbVal;
	
	private LibraryViewController lib_Vw_Cntrol;
	public LibBooksSortby(LibraryViewController control)
	{
		this.lib_Vw_Cntrol = control;
		this.mv = this.lib_Vw_Cntrol.getLib_View().getmain();
		hbx_1 = new HBox();
		applyBTN = new Button_1();
		cancelBTN = new Button_1();
		TitleRDB = new RadioButton_1();
		authorRDB = new RadioButton_1();
		RecentRDB = new RadioButton_1();
		app_Lib_setng = new InsertLIbDatas();
		group	= new ToggleGroup();
		// Created only after both buttons exist, because the controller's constructor registers
		// its mouse handler on them at once.
		libsortCntrlr = new LibBooksSortbyController(this.mv,this);
		popup_window = new PopupWindow(mv.cv.langFileHM.get("sort_by"),mv.getMainClass().getParentWindow());
		create_UI();
	}
	
	private void create_UI()
	{	
		// Runs first because selectRDB reads dbVal to choose the preselected option.
		getDbdata();
		SetText();
		setUserData();
		selectRDB();
		setSize();
		setDesignValues();
		sortByProperties();
	}
	
	private void sortByProperties()
	{
		hbx_1.setPadding(new Insets(0,0,5,0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN,cancelBTN);
		
		setPadding(new Insets(20,30,5,30));
		setSpacing(15);
		getChildren().addAll(TitleRDB,authorRDB,RecentRDB,hbx_1);
		
		popup_window.setOrientations(this.mv.cv.appLanugSet);
	}
	
	private void SetText()
	{
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		TitleRDB.setTextRDB(mv.cv.langFileHM.get("Title"));
		authorRDB.setTextRDB(mv.cv.langFileHM.get("Author"));
		RecentRDB.setTextRDB(mv.cv.langFileHM.get("Recently Read"));
	}
	
	private void getDbdata()
	{
		dbVal = app_Lib_setng.getAppLanguage();
	}
	
	private void setUserData()
	{
		// The controller passes these strings to Integer.parseInt on apply, and they match the
		// stored values that selectRDB maps back: 0 is title, 1 is author and 2 is recently read.
		TitleRDB.setUsearData("0");
		authorRDB.setUsearData("1");
		RecentRDB.setUsearData("2");
	}
	
	private void setSize()
	{
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		popup_window.setSize(350,190);
	}
	
	private void selectRDB()
	{
		TitleRDB.setToggleGroup(group);
		authorRDB.setToggleGroup(group);
		RecentRDB.setToggleGroup(group);
		// Null settings or value 0 select Title, and 1 selects Author; any other number, such as 2
		// or 7, falls through to Recently Read.
		if(dbVal == null || dbVal.getSortBy() == 0)
		{
			TitleRDB.setSelected(true);
		}
		else
		{
			if(dbVal.getSortBy() == 1)	{	authorRDB.setSelected(true);	}
			else	{	RecentRDB.setSelected(true);	}
		}
		
	}
	
	private void setDesignValues()
	{
		popup_window.showWindow(this);
	}
	
	public Button_1 appButton_1()
	{
		return applyBTN;
	}
	public Button_1 canButton_1()
	{
		return cancelBTN;
	}
	public ToggleGroup gettoggle()
	{
		return group;
	}
	public LibraryView getLibVieww()
	{
		return lib_Vw_Cntrol.getLib_View();
	}
	public void closeWindow()
	{
		popup_window.close();
	}
	
	public void disposeAll()
	{
		// The controller's dispose runs while the buttons are still set, because it removes its
		// handler from them; only after that does dispose null the fields.
		mv.getMainClass().getParentBP().setDisable(false);
		if(libsortCntrlr!= null)
		{
			libsortCntrlr.dispose();
		}
		dispose();
	}
	
	public void dispose()
	{
		hbx_1 = null;
		mv = null;
		applyBTN = null;
		cancelBTN = null;
		TitleRDB = null;
		authorRDB = null;
		RecentRDB = null;
		group = null;
		popup_window = null;
		libsortCntrlr = null;
		lib_Vw_Cntrol  = null;
		dbVal = null;
		app_Lib_setng = null;
	}
}
