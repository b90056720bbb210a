/*
 * Builds and wires the application's shared state once the window is shown. The constructor runs a
 * fixed sequence: create helpers, run the version check, create database tables, set static
 * values, restore login status, apply authentication, load the language map, copy the window size,
 * register window handlers, show any server message, then check the Java runtime. cv, loginStatus,
 * dbCon and txtSettings are public, and other classes read them through this object. dispose
 * clears them on shutdown.
 */
package ael.main;

import ael.app.settings.App_Lib_SettingsTable;
import ael.bookmark.BookMarkTable;
import ael.highlight.CreateHightlightTable;
import ael.languagefiles.ArabicLanguageFile;
import ael.languagefiles.EnglishLanguageFile;
import ael.languagefiles.PerstionLanguageFile;
import ael.libraryview.BookInformationTable;
import ael.libraryview.LibraryBooksTable;
import ael.libraryview.LibraryView;
import ael.readerview.EPUBreader.Normal_Layout.PageNumber.pageInfoTable.CreateBookPageInfoTable;
import ael.readerview.Readersetting.Create_APP_Reader_settingTable;
import ael.security.CheckVersion;
import ael.security.LibBooksAuthentication;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;
import ael.security.login.LoginStatus;
import ael.security.login.LoginTable;
import ael.utilities.CheckJavaVersion;
import ael.utilities.FXOptionPane;
import ael.utilities.InsertLIbDatas;
import ael.utilities.OpenBrowser;
import ael.utilities.TextSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import org.apache.commons.codec.binary.Base64;

public class MainView {

	/**
	 * Shared state handed to dialogs; its langFileHM is looked up by English phrase keys to get
	 * the text shown to the user.
	 */
	public CommonVariables cv;
	public LoginStatus loginStatus;
	public DBConnection dbCon;
	public TextSettings txtSettings;

	private InsertLIbDatas appLang;
	private LibraryView libView;
	private BookInformationTable bookInfo;
	private BookMarkTable bkMarktable;
	private App_Lib_SettingsTable appLibSettngTable;
	private LoginTable logintable;
	private LibraryBooksTable libBooksTable;
	private Create_APP_Reader_settingTable appreaderSett;
	private CreateHightlightTable highlightTable;
	private CreateBookPageInfoTable bookInfotable;
	private LibBooksAuthentication authendicate;
	
	private DefaultAppMessage defAppmsg;
	
	private CheckJavaVersion checkJavaVersion;

	private Main main;
	private MainViewController mvControler;

	public MainView(Main m) {
		main = m;
		try {
			//create all objects
			InstanceCreation();
			
			// check the app version 
			new CheckVersion(getMainViewClass());
			
			//create db tables
			createTables();
			
			setOtherData();

			// check user loging
			loginStatus.setLoginStatus();

			//apply bussiness rules
			authendicate.checkAuthentication();

			// Runs before every step that shows a dialog, because defAppmsg and checkJDKVersion
			// take their titles and text from cv.langFileHM.
			setLanguages();

			//set default 
			defaultVariableSetup();

			//handler all the events
			mvControler = new MainViewController(getMainClass(), getMainViewClass());
			// Listeners start only now, so any size change before this point reaches cv only
			// through defaultVariableSetup.
			mvControler.eventHandler();
			
			// show the message
			defAppmsg.checkCurrentVersionAPI();
			
			checkJDKVersion();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void InstanceCreation() {
		cv = new CommonVariables();
		loginStatus = new LoginStatus();
		dbCon = new DBConnection();
		txtSettings = new TextSettings();
		authendicate = new LibBooksAuthentication(getMainViewClass());
		appLang = new InsertLIbDatas();

		bookInfo = new BookInformationTable();
		bkMarktable = new BookMarkTable() ;
		appLibSettngTable = new App_Lib_SettingsTable();
		logintable = new LoginTable();
		libBooksTable = new LibraryBooksTable();
		appreaderSett = new Create_APP_Reader_settingTable();
		highlightTable = new CreateHightlightTable();

		bookInfotable = new CreateBookPageInfoTable();
		checkJavaVersion = new CheckJavaVersion();
		
		defAppmsg = new DefaultAppMessage(getMainViewClass());
	}

	/**
	 * If the OS name lacks XP and the runtime check fails, the user is asked whether to open a
	 * download page, and the main window closes whatever the answer. If the OS name contains XP,
	 * only a notice is shown and the app continues.
	 */
	private void checkJDKVersion(){
		if(!CommonValues.osName.contains("XP")){
			if(!checkJavaVersion.checkJavaVersion()){
				System.out.println("You Java Runtime version is not up-to-date");
				FXOptionPane.Response response = FXOptionPane.showConfirmDialog(main.getParentWindow(), cv.langFileHM.get("You Java Runtime version is not up-to-date"),cv.langFileHM.get("Alert"),cv);
				if(response == FXOptionPane.Response.YES){
					new OpenBrowser("http://www.oracle.com/technetwork/java/javase/downloads/jre8-downloads-2133155.html");
				}
				// Stage.close() does not raise WINDOW_CLOSE_REQUEST, so the close handler in
				// MainViewController does not run for this close.
				main.getParentWindow().close();
			}
		}else{
			System.out.println("Windows XP is not fully compatible with Prirator Reader");
			FXOptionPane.showMessageDialog(main.getParentWindow(), cv.langFileHM.get("Windows XP is not fully compatible with Prirator Reader"),cv.langFileHM.get("Alert"),cv);
		}
		
	}
	
	private void setOtherData(){
		// Stores three values decoded from Base64 constants in static fields of CommonValues.
		CommonValues.key = new String(Base64.decodeBase64(new String("QUVT").getBytes()));
		CommonValues.value = new String(Base64.decodeBase64(new String("c2FtcGxlREFUQTY1NDMyMQ==")));
		CommonValues.bKey =new String(Base64.decodeBase64(new String("ZmVkY2JhOTg3NjU0MzIxMA==")));
	}
	
	/**
	 * Seeds cv with the window size held by Main and resets the found flag and the found-book
	 * count to their empty state.
	 */
	private void defaultVariableSetup(){
		cv.appHight = main.getWindowHight();
		cv.appWidth = main.getWindowWidth();
		
		cv.isFound = false;
		cv.totBooksFound = 0;
	}

	private void create_Error_Log(){
		AppPath apppath = new AppPath();
		String logF = apppath.getExeLocation() + "/log.txt";
		String timeStamp = txtSettings.getCurrentTimeStamp();

		try{    
			System.setOut(new PrintStream(new File(logF)).append(" Time="+timeStamp)); 
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}

		apppath = null;
	}

	/**
	 * Reads the stored language choice through appLang and replaces cv.langFileHM: 1 loads
	 * EnglishLanguageFile, 2 ArabicLanguageFile, 3 PerstionLanguageFile. Any other value leaves
	 * the cleared map in place, so it has no entries.
	 */
	public void setLanguages(){
		cv.appLanugSet = appLang.getAppLanguage(cv);
		cv.appLanugName = appLang.getAppLanguageName(cv);

		cv.langFileHM.clear();

		if(cv.appLanugName == 1){
			EnglishLanguageFile eng_langF = new EnglishLanguageFile();
			cv.langFileHM = eng_langF.getLanguageFile();
			eng_langF = null;
		}else if(cv.appLanugName == 2){
			ArabicLanguageFile arb_langF = new ArabicLanguageFile();
			cv.langFileHM = arb_langF.getLanguageFile();
			arb_langF = null;
		}else if(cv.appLanugName == 3){
			PerstionLanguageFile perstion_langF = new PerstionLanguageFile();
			cv.langFileHM = perstion_langF.getLanguageFile();
			perstion_langF = null;
		}
	}

	/*
	 * create Library view Object 
	 */
	public void showLibraryView(){
		// Disposes the previous LibraryView before creating a new one, so repeated calls keep a
		// single live view; the new view then loads its books.
		if(libView != null ){
			libView.dispose();
		}
		libView = null;
		libView = new LibraryView(getMainViewClass());
		libView.showLibraryBooks();
	}

	/*
	 * get main class object
	 */
	public Main getMainClass(){
		return main;
	}

	/*
	 *  get MainView Class Object
	 */
	public MainView getMainViewClass(){
		return this;
	}

	/*
	 * create Tables
	 */
	private void createTables(){
		logintable.createLoginTable();
		appLibSettngTable.createAppLibSettingTable();
		libBooksTable.createLibraryBooksTableInDB();
		bookInfo.creatBookInformationTable();
		bkMarktable.createBookmarkTableInDB();
		appreaderSett.createAppReaderSettingTable();
		highlightTable.createHightlightTable();
		
		bookInfotable.createBookInfoTable();
	}

	/*
	 * get  Library View Object
	 */
	public LibraryView getLibraryView(){
		return libView;
	}

	public void setLibView(LibraryView libView) {
		this.libView = libView;
	}

	public InsertLIbDatas getAppLibdata() {
		return appLang;
	}


	/**
	 * Called from MainViewController during shutdown after the stage is closed; it disposes
	 * appLang and Main before clearing its own references.
	 */
	public void dispose(){
		appLang.dispose();
		main.dispose();
		appLang = null;
		cv = null;
		loginStatus = null;
		libView = null;
		mvControler = null;
		dbCon = null;
		txtSettings = null;
		logintable = null;
		libBooksTable = null;
		appLibSettngTable = null;
		bookInfo = null;
		bkMarktable = null;
	}
}
