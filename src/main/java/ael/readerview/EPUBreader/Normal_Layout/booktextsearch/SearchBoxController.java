package ael.readerview.EPUBreader.Normal_Layout.booktextsearch;

import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.utilities.FXOptionPane;
import ael.utilities.SearchString;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
   *   Handles the user actions of the book text search box.
   */
   
public class SearchBoxController extends SearchMenuView
{
	private MouseHandler mh;
	private KeyHandler keyh;
	private EPUB_ReadController EPub_Read_control;
	private int index;
   	private String SearchText;
   	private SearchNodeData searchNode;
	private SearchMenuView searchBxView;
	private MainView mv;
	private SearchedListDatas LoadListview;
	private SearchString searchStringScript;
	public SearchBoxController(EPUB_ReadController epubControl)
	{
		// EPub_Read_control must be set before SearchedListDatas is built, because its constructor
		// calls getreadController().
		super(epubControl);
		EPub_Read_control=epubControl;
		searchBxView=this;
		mv=epubControl.getMainVIewClass();
		LoadListview=new SearchedListDatas(this);
		mh=new MouseHandler();
		addMouseListener(mh);
		keyh=new KeyHandler();
		addKeyListener(keyh);
	}

	private class MouseHandler implements EventHandler<MouseEvent>
	{

		public void handle(MouseEvent me)
		{
			mouseHandler(me);
		}
	}


	private class KeyHandler implements EventHandler<KeyEvent>
	{

		public void handle(KeyEvent ke)
		{
			keyHandler(ke);
		}
	}


	/**
     *       Handles primary clicks on the search button, the close button and the result list.
     */
	private void mouseHandler(MouseEvent me)
	{

		Object obj=me.getSource();
		if(obj==null)
		{
			return;
		}
		// One handler serves three sources. The event source picks the action.
		if((me.getEventType()==MouseEvent.MOUSE_CLICKED) && (me.getButton()==MouseButton.PRIMARY))
		{
			if(obj.equals(getSearchBTN()))
			{
				processingRequest();
			}
			else if(obj.equals(getCloseBTN()))
			{
				CloseWindow();
			}
			else if(obj.equals(EPub_Read_control.getListBox()))
			{
				loadtoLocation();
			}
		}
	}


	/**
     *       Starts the search on Enter and closes it on Escape in the text field.
     */
	private void keyHandler(KeyEvent ke)
	{
		try
		{
			Object obj=ke.getSource();
			KeyCode code=ke.getCode();
			if(obj==null)
			{
				return;
			}
			if(obj.equals(gettextField()))
			{
				if(code==KeyCode.ENTER)
				{
					processingRequest();
				}
				else if(code==KeyCode.ESCAPE)
				{
					CloseWindow();
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
   			Clears the results when the button reads "Clear", otherwise cancels the running search.
	  */
	private void CloseWindow()
	{
		// The button reads "Cancel" while a search runs and "Clear" after closeBrowserWindow. The
		// check compares against the localized "Clear" text.
		if(getCloseBTN().getText().equalsIgnoreCase(mv.cv.langFileHM.get("Clear")))
		{
			EPub_Read_control.getListBox().getItems().clear();
			gettextField().setText("");
			mv.cv.searchedText="";
			gettextField().requestFocus();
			gettextField().selectAll();
			EPub_Read_control.getReadEPUB_Book().reload_WebView();
		}
		else
		{
			// The cancel flag is read by the hit loop and by loadChapter, which then closes the
			// hidden window and restores the controls. Cancelling the task only stops the short
			// chapter lookup.
			LoadListview.setCancel(true);
			LoadListview.getTasK().cancel();
			gettextField().requestFocus();
			gettextField().selectAll();
		}
	}

	/**
	 * Trims and lowercases the text, then starts the search. Empty text, text containing a quote
	 * and text of 3 characters or fewer are refused. "abc" is refused and "abcd" starts.
	 */
	public void processingRequest()
	{
		String str=null;
		str=gettextField().getText().trim().toLowerCase();
		searchStringScript = new SearchString();
		try
		{
			// Old highlights are removed before validation, so even a refused search clears them.
			// A script failure here is ignored.
			EPub_Read_control.getReadEPUB_Book().getWebEngine().executeScript(searchStringScript.removeHighlights());
		}catch(Exception e)
		{

		}
		if(str==null || str.length()==0)
		{
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("Please enter searching words"),mv.cv.langFileHM.get("Warning"),mv.cv);
      		gettextField().requestFocus();
		}
		else
		{
			if(str.contains("'"))
			{
				FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("Please remove the ' symbol"),mv.cv.langFileHM.get("Warning"),mv.cv);
				return;
			}
			if(str.length()<=3)
			{
				FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("Please enter the character length above 3"),mv.cv.langFileHM.get("Warning"),mv.cv);
				return;
			}
			else
			{
				SearchText=str;
				// These controls stay disabled until closeBrowserWindow restores them.
				getCloseBTN().setText(mv.cv.langFileHM.get("Cancel"));
				getLoadWindow().setVisible(true);
				gettextField().setDisable(true);
				getSearchBTN().setDisable(true);
				LoadListview.startSearching(str);
			}
		}
	}

	/**
     *  Called when a search result in the list box is clicked; sets the chapter and page of that result
     *
     */
	private void loadtoLocation()
	{
		// The list box entries are built in the same order as LoadListview.getList(), so the
		// selected index picks the matching result. The index is -1 when nothing is selected.
		index=EPub_Read_control.getListBox().getSelectionModel().getSelectedIndex();
		if(index>=0)
		{
			searchNode=LoadListview.getList().get(index);
			EPub_Read_control.getReadEPUB_Book().setDbCurPageNo(searchNode.getPageno());
			mv.cv.curChapIndex=searchNode.getChapterIndex();
			mv.cv.curPageNo=searchNode.getPageno();
			LoadWebView();
		}
	}

	/**
     *  Loads the html page of the selected search result in the web view
     *
     */
	private void LoadWebView()
	{
		EPub_Read_control.getReadEPUB_Book().setSearchFn(true);
		EPub_Read_control.getReadEPUB_Book().setSearchTxt(SearchText);
		// The load also sets the book's page number from the result's page.
		EPub_Read_control.getReadEPUB_Book().setfindpageNoFN(true);
		// pgNavVC is indexed by the same chapter index stored with each result.
		PageNavigationNode pgnn=mv.cv.pgNavVC.get(mv.cv.curChapIndex) ;
		EPub_Read_control.getReadEPUB_Book().loadIntoBrowser(pgnn.getHrefVal());
	}

	/**
     *  Adds the mouse listener to the search buttons and the result list
 	  */
	public void addMouseListener(EventHandler<MouseEvent> eh)
	{
		getSearchBTN().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getCloseBTN().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		EPub_Read_control.getListBox().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	public void removeMouseListener(EventHandler<MouseEvent> eh)
	{
		getSearchBTN().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getCloseBTN().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		EPub_Read_control.getListBox().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	private void addKeyListener(EventHandler<KeyEvent> kh)
	{
		gettextField().addEventHandler(KeyEvent.KEY_PRESSED, kh);
	}

	private void removeKeyListener(EventHandler<KeyEvent> kh)
	{
		gettextField().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
	}

	/**
     *       Returns the reference of the EPUB_ReadController class
     */
	public EPUB_ReadController getreadController()
	{
		return EPub_Read_control;
	}

	/**
     *       Returns the reference of the SearchMenuView class
     */
	public SearchMenuView searchView()
	{
		return searchBxView;
	}

	/**
     *       Stops the search process, removes the listeners and releases the references
     */
	public void dispose()
	{
		// Search data is released first, then the listeners are removed, and the menu is disposed
		// last.
		LoadListview.disposeSearchprocess();
		removeMouseListener(mh);
		removeKeyListener(keyh);
		mh=null;
		LoadListview=null;
		searchStringScript=null;
		mv=null;
		searchBxView=null;
		DisposeSearChMenu();
	}
}
