/*
 * Builds the side menu for the EPUB reader. The constructor creates ten Menu items that share the
 * main view's settings text, and creates the controller that attaches click handling to them. It
 * then calls setController on each item. menuList gives each item its icon and localized label,
 * fills the shared menu list and wraps it in a styled pane that goes to the reader. dispose
 * detaches the controller's handlers before it releases the menus and references.
 */
package ael.readerview.EPUBreader.Normal_Layout.menu;

import ael.customdesign.Menu;
import ael.libraryview.Library;
import ael.main.MainView;
import ael.reader.Reader;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;

import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class EPUBMenusView extends Library {
	private EPUBMenusViewController mnuViwCntroler;
	
	public Menu searchMenu;
	public Menu TOCMenu;
	public Menu gotoMenu;
	public Menu fontsizeMenu;
	public Menu fontStyleMenu;
	public Menu textAlignMenu;
	public Menu themeMenu;
	public Menu shareMenu;
	public Menu RTLMenu;
	public Menu syncSettngMenu;
	
	private MainView mainView;
	private Reader reader;
	private EPUB_ReadController epubControlr;
	
	/**
	 * The main view comes from the read controller, and every Menu below is built from that view's
	 * txtSettings, so the controller must already hold its main view.
	 */
	public EPUBMenusView(EPUB_ReadController control,Reader read){
		epubControlr=control;
		mainView=control.getMainVIewClass();
		reader=read;
		
		searchMenu=new Menu(mainView.txtSettings);
		TOCMenu=new Menu(mainView.txtSettings);
		gotoMenu=new Menu(mainView.txtSettings);
		fontsizeMenu=new Menu(mainView.txtSettings);
		fontStyleMenu=new Menu(mainView.txtSettings);
		textAlignMenu=new Menu(mainView.txtSettings);
		themeMenu=new Menu(mainView.txtSettings);
		shareMenu=new Menu(mainView.txtSettings); 
		RTLMenu=new Menu(mainView.txtSettings);
		syncSettngMenu=new Menu(mainView.txtSettings); 
		
		// The controller must be created only after all ten menus exist, because its constructor
		// registers a click handler on each menu field and would fail on a null field.
		mnuViwCntroler=new EPUBMenusViewController(this);
		
		searchMenu.setController();
		TOCMenu.setController();
		gotoMenu.setController();
		fontsizeMenu.setController();
		fontStyleMenu.setController();
		textAlignMenu.setController();
		themeMenu.setController();
		shareMenu.setController();
		RTLMenu.setController();
		syncSettngMenu.setController();
	}
	
	/**
	 * Can be called more than once, because the list is cleared before it is refilled, so earlier
	 * entries are not duplicated. Each label is looked up in the language map by its English key,
	 * at a fixed icon size of 23 by 23.
	 */
	public VBox menuList(){
		searchMenu.createMenu("search1.png", mainView.cv.langFileHM.get("Search"), 23, 23);
		TOCMenu.createMenu("toc.png", mainView.cv.langFileHM.get("TOC"), 23, 23);
		gotoMenu.createMenu("go_to_icon.png", mainView.cv.langFileHM.get("Goto"), 23, 23);
		fontsizeMenu.createMenu("font.png", mainView.cv.langFileHM.get("Font Size"), 23, 23);
		fontStyleMenu.createMenu("FileType.png", mainView.cv.langFileHM.get("Font Style"), 23, 23);
		textAlignMenu.createMenu("text_alignment.png", mainView.cv.langFileHM.get("Text alignment"), 23, 23);
		themeMenu.createMenu("themes.png", mainView.cv.langFileHM.get("Theme"), 23, 23);
		shareMenu.createMenu("share.png", mainView.cv.langFileHM.get("Share"), 23, 23);
		RTLMenu.createMenu("rtl.png", mainView.cv.langFileHM.get("RTL"), 23, 23);
		syncSettngMenu.createMenu("Sync.png", mainView.cv.langFileHM.get("Sync setting"), 23, 23);
		
		
		getMenuList().getChildren().clear();
		// The sync setting item appears only when liveBook is exactly 1. Any other value gives the
		// shorter list.
		if(mainView.cv.liveBook==1){
			getMenuList().getChildren().addAll(searchMenu,TOCMenu,fontsizeMenu,fontStyleMenu,textAlignMenu,themeMenu,shareMenu,RTLMenu,syncSettngMenu);	
		}
		else{
			getMenuList().getChildren().addAll(searchMenu,TOCMenu,fontsizeMenu,fontStyleMenu,textAlignMenu,themeMenu,shareMenu,RTLMenu);	
		}
		return buildLibMenus();
	}
	
	/**
	 * Reuses the inherited pane: it clears it, sets a dark background and a preferred width of
	 * 270, then puts the menu list inside. The same pane is both handed to the reader and
	 * returned.
	 */
	private VBox buildLibMenus(){
		getMenuListPane().getChildren().clear();
		getMenuListPane().setStyle("-fx-background-color:#434547;");
		getMenuListPane().getChildren().add(getMenuList());
		getMenuListPane().setPrefWidth(270);
		// The height follows the content.
		getMenuListPane().setPrefHeight(Region.USE_COMPUTED_SIZE);
		reader.setmenuVBox(getMenuListPane());
		return getMenuListPane();
	}

	public MainView getMainView() {
		return mainView;
	}
	
	public EPUB_ReadController getEpubreadcntrol() {
		return epubControlr;
	}
	
	public EPUBMenusViewController getEpubMenuController() {
		return mnuViwCntroler;
	}
	
	/**
	 * Each menu is disposed only when its field is still set, and then every field is cleared.
	 */
	private void disposeReaderMenus(){
		if(searchMenu!=null)
			searchMenu.dispose();
		if(TOCMenu!=null)
			TOCMenu.dispose();
		if(fontsizeMenu!=null)
			fontsizeMenu.dispose();
		if(fontStyleMenu!=null)
			fontStyleMenu.dispose();
		if(textAlignMenu!=null)
			textAlignMenu.dispose();
		if(shareMenu!=null)
			shareMenu.dispose();
		if(gotoMenu!=null)
			gotoMenu.dispose();
		if(themeMenu!=null)
			themeMenu.dispose();
		if(RTLMenu!=null)
			RTLMenu.dispose();
		if(syncSettngMenu!=null)
			syncSettngMenu.dispose();
		
		searchMenu=null;
		TOCMenu=null;
		gotoMenu=null;
		fontsizeMenu=null;
		fontStyleMenu=null;
		textAlignMenu=null;
		shareMenu=null;
		themeMenu=null;
		RTLMenu=null;
		syncSettngMenu=null;
	}
	@Override
	public void dispose() {
		// The controller's listeners are removed first because removeMouseListener reads the menu
		// fields. After disposeReaderMenus those fields are null.
		mnuViwCntroler.disposeControl();
		disposeReaderMenus();
		TOCMenu=null;
		gotoMenu=null;
		fontsizeMenu=null;
		shareMenu=null;
		epubControlr=null;
		reader=null;
		mnuViwCntroler=null;
		mainView=null;
	}
}
