/*
 * Routes primary-button clicks on the EPUB reader's side menu items to their actions. At
 * construction, one MouseHandler instance is registered for MOUSE_CLICKED on all ten Menu fields
 * of the EPUBMenusView. mouseHandler finds the clicked item by comparing the event source with
 * each field and then opens the matching panel or view. disposeControl removes that same handler
 * instance, so it must run while the menu fields are still set.
 */
package ael.readerview.EPUBreader.Normal_Layout.menu;

import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.EPUBreader.Normal_Layout.RTL.EPUB_RTL_View;
import ael.readerview.EPUBreader.Normal_Layout.booktextsearch.SearchBoxController;
import ael.readerview.EPUBreader.Normal_Layout.fontstyle.EPUB_FontStlye;
import ael.readerview.EPUBreader.Normal_Layout.tab.TabView;
import ael.readerview.EPUBreader.Normal_Layout.textalignment.EPUB_TextAlignView;
import ael.readerview.EPUBreader.Normal_Layout.theme.EPUB_ThemeView;
import ael.readerview.EPUBreader.Normal_Layout.zoom.EPUB_ZoomView;
import ael.readerview.MediaShareView;
import ael.readerview.SyncSetting.SyncSettingView;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class EPUBMenusViewController{
	private MouseHandler mh;
	private EPUBMenusView menusView;
	private MainView mv;
	private EPUB_ReadController epubReadCntr;
	private SearchBoxController SearchBoxControl;
	
	public EPUBMenusViewController(EPUBMenusView menusvw){
		menusView=menusvw;
		mv=menusView.getMainView();
		epubReadCntr=menusView.getEpubreadcntrol();
		// The search controller is fetched once, here, and then reused for every click on the
		// search item.
		SearchBoxControl=epubReadCntr.getSearchWindow();
		mh=new MouseHandler();
		addMouseListener(mh);	
	}
	/**
	 * Forwards every event to mouseHandler, so that one instance can be registered and later
	 * removed on all items.
	 */
	private class MouseHandler implements EventHandler<MouseEvent>{
		@Override
		public void handle(MouseEvent me){
			mouseHandler(me);
		}
	}
	/**
	 * Ignores events with no source and anything other than a primary-button click. The source is
	 * checked against each menu field in turn, and the first match decides the action.
	 */
	private void mouseHandler(MouseEvent me){
		double readPerc;
		Object obj=me.getSource();
		if (obj==null)
		    	return;
		if(me.getEventType()== MouseEvent.MOUSE_CLICKED){
			if(me.getButton()==MouseButton.PRIMARY){
				
				if(obj.equals(menusView.searchMenu)){
					// The menu box is emptied and refilled with the note pane and the search box,
					// so whatever panel it held before is replaced. The box is then placed on the
					// right of the renderer pane.
					epubReadCntr.getEPUBReaderView().getReader().getMenuHBX().getChildren().clear();
					epubReadCntr.getEPUBReaderView().getReader().getMenuHBX().getChildren().addAll(
								epubReadCntr.getEPUBReaderView().getReader().getbk_addNoteBP(),SearchBoxControl.getSearMenuVBox());
						epubReadCntr.getEPUBReaderView().getReader().getrendererBP().setRight(epubReadCntr.getEPUBReaderView().getReader().getMenuHBX());
						
						// to perform reload on search pane open
						epubReadCntr.getReadEPUB_Book().reload_WebView();
				}else if(obj.equals(menusView.gotoMenu)){
					// the goto menu has no action
				}else if(obj.equals(menusView.TOCMenu)){
					// This branch and the other view branches below build a new view from the read
					// controller on each click. No reference to the view is kept here.
					new TabView(epubReadCntr);	
				}else if(obj.equals(menusView.fontsizeMenu)){
					new EPUB_ZoomView(epubReadCntr);
				}else if(obj.equals(menusView.fontStyleMenu)){
					new EPUB_FontStlye(epubReadCntr);
				}else if(obj.equals(menusView.textAlignMenu)){
					new EPUB_TextAlignView(epubReadCntr);
				}else if(obj.equals(menusView.themeMenu)){
					new EPUB_ThemeView(epubReadCntr);
				}else if(obj.equals(menusView.shareMenu)){
					// Page 45 of the book's 300 gives 15, which appears in the message as "15.0".
					readPerc=(mv.cv.bkCurPageNo*100)/mv.cv.bkTotPageNo;
					// The percentage from the line above is joined with the book title into the
					// text passed to the share view.
					String s="I have completed "+Double.toString(readPerc)+" percent of reading this "+mv.cv.bkTitleS+" book";
					new MediaShareView(mv,s);	
				}else if(obj.equals(menusView.RTLMenu)){
					new EPUB_RTL_View(epubReadCntr);
				}else if(obj.equals(menusView.syncSettngMenu)){
					new SyncSettingView(mv);	
				}
			}
		}
	}
	/**
	 * The same handler instance goes on every item, and removeMouseListener must get that same
	 * instance for the removal to take effect.
	 */
	private void addMouseListener(EventHandler<MouseEvent> eh){
		menusView.searchMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.TOCMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.gotoMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.fontsizeMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.fontStyleMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.themeMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.textAlignMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.shareMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.RTLMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.syncSettngMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}
	private void removeMouseListener(EventHandler<MouseEvent> eh){
		menusView.searchMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.TOCMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.gotoMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.fontsizeMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.fontStyleMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.themeMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.textAlignMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.shareMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.RTLMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		menusView.syncSettngMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}
	
	public SearchBoxController getSearchBoxControl() {
		return SearchBoxControl;
	}
	
	/**
	 * Listeners are removed before mh is cleared, because removal needs the exact handler that was
	 * added.
	 */
	public void disposeControl(){
		removeMouseListener(mh);
		mh=null;
		mv=null;
		menusView=null;
		epubReadCntr=null;
		epubReadCntr=null;
	}
	
}
