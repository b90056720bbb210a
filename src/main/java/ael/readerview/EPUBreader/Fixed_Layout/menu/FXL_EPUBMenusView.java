/*
 * Builds the side menu of the fixed-layout EPUB reader: seven Menu items labelled from the
 * language map, stacked in the menu list inherited from Library and handed to the Reader. The
 * constructor creates the items, then the controller, which attaches click handlers to them, and
 * only then calls setController on each. menuList refills the list and rebuilds the pane on every
 * call. dispose tears down the controller before the menus.
 */
package ael.readerview.EPUBreader.Fixed_Layout.menu;

import ael.customdesign.Menu;
import ael.libraryview.Library;
import ael.main.MainView;
import ael.reader.Reader;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * Menus View class to display the menus  
 */
public class FXL_EPUBMenusView extends Library 
{
	/**
	 * Built in the constructor with this view; getEpubMenuController exposes it.
	 */
	private FXL_EPUBMenusController mnuViwCntroler;		
	/**
	 * Public so the controller can attach handlers to these items and compare click sources
	 * against them.
	 */
	public Menu searchMenu  ;
	public Menu TOCMenu ;
	public Menu zoomMenu;
	public Menu shareMenu ;
	public Menu pageViewMenu ;
	public Menu autoPlayMenu ;
	public Menu syncSettngMenu ;
	
	private MainView mainView ;
	private Reader reader ;
	private FXL_EPUB_Read_Controller epubControlr ;
		
	public FXL_EPUBMenusView(FXL_EPUB_Read_Controller control, Reader read) 
	{
		super();		
		
		epubControlr=control;		
		mainView=epubControlr.getMainVIewClass() ;		
		reader=read;
		
		searchMenu = new Menu (mainView.txtSettings) ;
		TOCMenu = new Menu (mainView.txtSettings) ;
		zoomMenu = new Menu (mainView.txtSettings) ;
		shareMenu = new Menu (mainView.txtSettings) ;
		pageViewMenu = new Menu (mainView.txtSettings) ;
		autoPlayMenu= new Menu (mainView.txtSettings) ;
		syncSettngMenu = new Menu (mainView.txtSettings) ;
				
		// Has to follow the seven Menu constructions: the controller's constructor adds a handler
		// to every menu field and would hit null otherwise.
		mnuViwCntroler=new FXL_EPUBMenusController(this);
		
		searchMenu.setController();
		TOCMenu.setController();
		zoomMenu.setController();
		shareMenu.setController();
		pageViewMenu.setController();
		autoPlayMenu.setController();
		syncSettngMenu.setController();
		

	} 	

	/**
	 * Method for displaying the menu list
	 * @return the menu container
	 */
	public VBox  menuList() 
	{
		// Each label is looked up in langFileHM by key, and every item uses the same 23, 23 size
		// arguments.
		searchMenu.createMenu( "search1.png", mainView.cv.langFileHM.get("Search"), 23, 23) ;
		TOCMenu.createMenu( "toc.png", mainView.cv.langFileHM.get("TOC"), 23, 23) ;
		zoomMenu.createMenu( "font.png", mainView.cv.langFileHM.get("zoom"), 23, 23) ;
		shareMenu.createMenu( "share.png", mainView.cv.langFileHM.get("Share"), 23, 23) ;
		pageViewMenu.createMenu( "page_view.png", mainView.cv.langFileHM.get("pageFlipType"), 23, 23) ;
		autoPlayMenu.createMenu( "auto_play.png", mainView.cv.langFileHM.get("Autoplay"), 23, 23) ;
		syncSettngMenu.createMenu( "Sync.png", mainView.cv.langFileHM.get("Sync setting"), 23, 23) ;

		// Clearing first lets menuList run repeatedly without adding the same Menu nodes twice.
		getMenuList().getChildren().clear() ;
		
		getMenuList().getChildren().addAll(searchMenu,
				TOCMenu, 
				zoomMenu, 
				shareMenu, 
				pageViewMenu,								
				autoPlayMenu,
				syncSettngMenu) ;	
		
		// Sync setting shows only for a live book: with liveBook 0 the list keeps six items,
		// otherwise seven.
		if (mainView.cv.liveBook == 0)
			getMenuList().getChildren().remove(syncSettngMenu) ;
		
		return buildLibMenus () ;
	}

	/**
	 * Build menu view
	 * @return the menu container
	 */
	private VBox buildLibMenus() 
	{	
		// Wraps the menu list in the menu list pane with a dark background and a 210 wide
		// preferred width. It gives the Reader the same pane it returns, so both hold one node.
		getMenuListPane().getChildren().clear() ;
		getMenuListPane().setStyle("-fx-background-color:#434547;");
		
		getMenuListPane().getChildren().add(getMenuList()) ;
	    getMenuListPane().setPrefWidth(210) ;
	    // The height follows the content.
	    getMenuListPane().setPrefHeight(Region.USE_COMPUTED_SIZE) ;
	    
	    
	    reader.setmenuVBox(getMenuListPane());
	    
	 return 	getMenuListPane();
	}
	
	public MainView getMainView() {
		return mainView;
	}
	public FXL_EPUB_Read_Controller getEpubreadcntrol() {
		return epubControlr;
	}
	public FXL_EPUBMenusController getEpubMenuController()
	{
		return mnuViwCntroler ;
	}
	/**
	 * Disposes the menu fields it checks for null, then nulls those fields, so a second call skips
	 * them.
	 */
	private void disposeReaderMenus(){
		
		if(searchMenu!=null) 
		{
		searchMenu.dispose() ;
		}
		if(zoomMenu!=null) 
		{
		zoomMenu.dispose() ;
		}
		if(TOCMenu!=null) 
		{
		TOCMenu.dispose() ;
		}
		if(shareMenu!=null) 
		{
		shareMenu.dispose() ;
		}
		if(pageViewMenu!=null) 
		{
		pageViewMenu.dispose() ;
		}
		if(syncSettngMenu!=null) 
		{
		syncSettngMenu.dispose() ;
		}
		searchMenu=null;
		TOCMenu=null;
		pageViewMenu=null;
		syncSettngMenu=null;
		zoomMenu = null ;
		shareMenu = null ;
	}
	
	@Override
	public void dispose()
	{		
		// The controller goes first: its handler removal reads the menu fields that
		// disposeReaderMenus nulls next.
		mnuViwCntroler.disposeControl();
		disposeReaderMenus();
		zoomMenu = null ;
		shareMenu = null ;
		epubControlr=null;
		reader=null;
		mnuViwCntroler=null;
		mainView=null;
	}
	
	
		
}
