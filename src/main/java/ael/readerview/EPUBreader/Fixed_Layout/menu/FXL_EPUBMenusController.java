/*
 * Dispatches primary-button clicks on the fixed-layout reader's seven side-menu items to the view
 * or action each one opens. The constructor takes the main view, the read controller and its
 * search box controller from the menus view, then registers one shared MouseHandler for
 * MOUSE_CLICKED on every menu. The handler forwards each event to mouseHandler, which finds the
 * branch by comparing the event source with the view's public menu fields. disposeControl detaches
 * that same handler instance, so it has to run while those menu fields are still set.
 */
package ael.readerview.EPUBreader.Fixed_Layout.menu;

import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.readerview.EPUBreader.Fixed_Layout.PageFlip.FXL_EPUB_PageFlip_View;
import ael.readerview.EPUBreader.Fixed_Layout.autoplay.FXL_AutoplayController;
import ael.readerview.EPUBreader.Fixed_Layout.booktextsearch.FXL_SearchBoxController;
import ael.readerview.EPUBreader.Fixed_Layout.tab.FXL_TabView;
import ael.readerview.EPUBreader.Fixed_Layout.zoom.FXL_EPUB_ZoomViewController;
import ael.readerview.MediaShareView;
import ael.readerview.SyncSetting.SyncSettingView;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * Menus Controller class for managing the menus 
 */
public class  FXL_EPUBMenusController {

	/**
	 * The one handler instance added to every menu; keeping it is what lets removeMouseListener
	 * detach it later.
	 */
	private MouseHandler mh;
	private FXL_EPUBMenusView menusView;	
	private MainView mv ;
	private FXL_EPUB_Read_Controller epubReadCntr;
	private FXL_SearchBoxController SearchBoxControl ;
	 

	/**
	 * The view's seven menu fields must already be assigned, because addMouseListener dereferences
	 * each of them here.
	 */
	public FXL_EPUBMenusController(FXL_EPUBMenusView menusvw) {
		
		menusView=menusvw;
		mv=menusView.getMainView();
		epubReadCntr=menusView.getEpubreadcntrol();
		// Cached once; getSearchBoxControl hands back this same reference, and searchMenuFn places
		// its VBox.
		SearchBoxControl=epubReadCntr.getSearchWindow();		
		
		mh = new MouseHandler();
		addMouseListener(mh);
		
	}
	
	private class MouseHandler implements EventHandler<MouseEvent> {

		
		
		@Override
		public void handle(MouseEvent me) {
			
			mouseHandler(me);
		}
    }	

/**
 * Handle events on each menu view
 * @param me the mouse event
 */
	private void mouseHandler(MouseEvent me)
	{
		Object obj = me.getSource() ;
		// A click with no source has no menu to match, so it is ignored.
		if (obj == null)
			return ;				
		
             /**
		 * Open zoom  menu view on mouse click  
		 */		 
		if(me.getEventType() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseButton.PRIMARY)
		{
			// Each click runs at most one branch, picked by matching the source with a menu field.
			if (obj.equals(menusView.zoomMenu)) 
			{					
				// The zoom, page-flip and TOC branches call disableMenus before opening their
				// view; the share, sync and autoplay branches open theirs without it.
				epubReadCntr.disableMenus();				
				new FXL_EPUB_ZoomViewController(epubReadCntr) ;
				
			} /**
			 * Open share menu view on mouse click  
			 */
			else if(obj.equals(menusView.shareMenu))
			{
				// Multiplying before dividing keeps the percentage whole-page based: at page 30 of
				// 120 this gives 3000 / 120 = 25, stored as a double.
				double readPerc = (mv.cv.curPageNo* 100 )/mv.cv.totPageNo  ;					
					String s = "I have completed " + Double.toString(readPerc) + " percent of reading this " + mv.cv.bkTitleS + " book" ;
					new MediaShareView(mv,s) ;
				
			} /**
			 * Open Sync setting menu view on mouse click  
			 */
			else if(obj.equals(menusView.syncSettngMenu))
			{
				 new SyncSettingView(mv);
			} /**
			 * Open page view menu view on mouse click  
			 */
			else if(obj.equals(menusView.pageViewMenu))
			{				
				epubReadCntr.disableMenus();
				new FXL_EPUB_PageFlip_View(epubReadCntr);	
				
			}/**
			 * Open search box menu view on mouse click  
			 */
			else if(obj.equals(menusView.searchMenu)) 
			{			
				// Search opens no window; it swaps the reader's right-hand panel instead.
				searchMenuFn();
				
			}/**
			 * Open book tab menu view on mouse click  
			 */
			else if(obj.equals(menusView.TOCMenu))
			{
				epubReadCntr.disableMenus();
				new FXL_TabView(epubReadCntr);
			}/**
			 * Open AutoPlay menu view on mouse click  
			 */
			else if(obj.equals(menusView.autoPlayMenu))
			{
				new FXL_AutoplayController(epubReadCntr) ;
			}

		}
	}

	/**
	 * Rebuilds the reader's menu HBox as the add-note pane followed by the search box VBox, docks
	 * that HBox on the right of the renderer BorderPane, then enables scrolling in the book. The
	 * clear is needed because a second search click would otherwise add the same nodes again,
	 * which JavaFX rejects as duplicate children.
	 */
	private void searchMenuFn() 
	{	
		epubReadCntr.getEPUBReaderView().getReader().getMenuHBX().getChildren().clear();	
		epubReadCntr.getEPUBReaderView().getReader().getMenuHBX().getChildren().addAll(
											epubReadCntr.getEPUBReaderView().getReader().getbk_addNoteBP(),
											SearchBoxControl.getSearMenuVBox());
			
		epubReadCntr.getEPUBReaderView().getReader().getrendererBP().setRight(
															epubReadCntr.getEPUBReaderView().getReader().getMenuHBX());		
		epubReadCntr.getReadEPUB_Book().enableScroll();
	}

	/**
	 * Only MOUSE_CLICKED is registered, so mouseHandler's type check in practice only filters out
	 * non-primary buttons.
	 */
	private void addMouseListener(EventHandler<MouseEvent> eh)
	{
		menusView.searchMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.TOCMenu.addEventHandler(MouseEvent.MOUSE_CLICKED,   eh) ;
		menusView.zoomMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.shareMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.pageViewMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.autoPlayMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.syncSettngMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
	}
	
	/**
	 * Must receive the same instance passed to addMouseListener; JavaFX removes nothing for a
	 * handler that was never added.
	 */
	private void removeMouseListener(EventHandler<MouseEvent> eh)
	{
		menusView.searchMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.TOCMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED,   eh) ;
		menusView.zoomMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.shareMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.pageViewMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.autoPlayMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
		menusView.syncSettngMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh) ;
	 
	}
	
	  
		public FXL_SearchBoxController getSearchBoxControl() {
			return SearchBoxControl;
		}



	/**
	 * After this, the handler is detached and the view references are gone; epubReadCntr and
	 * SearchBoxControl stay set, so getSearchBoxControl still returns the cached controller.
	 */
	public void disposeControl()
	{		
		removeMouseListener(mh) ;
		mh = null ;
		mv=null;
		menusView=null;
	}


}
