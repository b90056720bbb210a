package ael.readerview.EPUBreader.Fixed_Layout.booktextsearch;

import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.readerview.EPUBreader.Normal_Layout.booktextsearch.SearchMenuView;
import ael.utilities.FXOptionPane;
import ael.utilities.SearchString;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * Search panel of the fixed-layout reader and its actions: search the book's pages for a text,
 * list the hits in the read controller's list box, and open the page of a clicked hit with the
 * hits marked, on the reflowable reader's search panel. It is built with the read controller,
 * before any web view exists, so the constructor only builds the panel.
 */
public class FXL_SearchBoxController extends SearchMenuView
{
	private FXL_EPUB_Read_Controller readControl;
	private MainView mv;
	private FXL_SearchedListDatas listDatas;
	private String SearchText;
	private MouseHandler mh;
	private KeyHandler keyh;

	public FXL_SearchBoxController(FXL_EPUB_Read_Controller control)
	{
		super(control.getMainVIewClass(),control.getListBox());
		readControl=control;
		mv=control.getMainVIewClass();
		// readControl must be set first: the list builder asks for it.
		listDatas=new FXL_SearchedListDatas(this);
		mh=new MouseHandler();
		addMouseListener(mh);
		keyh=new KeyHandler();
		gettextField().addEventHandler(KeyEvent.KEY_PRESSED,keyh);
	}

	private class MouseHandler implements EventHandler<MouseEvent>
	{
		public void handle(MouseEvent me)
		{
			if(me.getEventType()!=MouseEvent.MOUSE_CLICKED || me.getButton()!=MouseButton.PRIMARY) return;
			Object obj=me.getSource();
			if(obj==getSearchBTN()) processingRequest();
			else if(obj==getCloseBTN()) CloseWindow();
			else if(obj==readControl.getListBox()) loadtoLocation();
		}
	}

	private class KeyHandler implements EventHandler<KeyEvent>
	{
		public void handle(KeyEvent ke)
		{
			if(ke.getCode()==KeyCode.ENTER) processingRequest();
			else if(ke.getCode()==KeyCode.ESCAPE) CloseWindow();
		}
	}

	/**
	 * "Clear" empties the list and the text and reloads the page without marks; "Cancel" (while a
	 * search runs) stops the search.
	 */
	private void CloseWindow()
	{
		if(getCloseBTN().getText().equalsIgnoreCase(mv.cv.langFileHM.get("Clear")))
		{
			readControl.getListBox().getItems().clear();
			gettextField().setText("");
			mv.cv.searchedText="";
			gettextField().requestFocus();
			readControl.getReadEPUB_Book().reload_WebView();
		}
		else
		{
			listDatas.setCancel(true);
			if(listDatas.getTasK()!=null) listDatas.getTasK().cancel();
			gettextField().requestFocus();
			gettextField().selectAll();
		}
	}

	/**
	 * Trims and lowercases the text and starts the search. Empty text, text with a quote and text
	 * of 3 characters or fewer are refused.
	 */
	public void processingRequest()
	{
		String str=gettextField().getText().trim().toLowerCase();
		try
		{
			// Marks of an earlier search go first, even when this text is refused.
			readControl.getReadEPUB_Book().getWebEngine().executeScript(new SearchString().removeHighlights());
		}catch(Exception e){ }
		if(str.length()==0)
		{
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("Please enter searching words"),mv.cv.langFileHM.get("Warning"),mv.cv);
			gettextField().requestFocus();
		}
		else if(str.contains("'"))
		{
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("Please remove the ' symbol"),mv.cv.langFileHM.get("Warning"),mv.cv);
		}
		else if(str.length()<=3)
		{
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("Please enter the character length above 3"),mv.cv.langFileHM.get("Warning"),mv.cv);
		}
		else
		{
			SearchText=str;
			// FXL_SearchedListDatas.closeBrowserWindow gives these back when the search ends.
			getCloseBTN().setText(mv.cv.langFileHM.get("Cancel"));
			getLoadWindow().setVisible(true);
			gettextField().setDisable(true);
			getSearchBTN().setDisable(true);
			listDatas.startSearching(str);
		}
	}

	/**
	 * Opens the page of the clicked hit; the list rows are in the order of the hit list. A page
	 * index is one less than its page number.
	 */
	private void loadtoLocation()
	{
		int index=readControl.getListBox().getSelectionModel().getSelectedIndex();
		if(index<0 || index>=listDatas.getList().size()) return;
		FXL_SearchNodeData node=listDatas.getList().get(index);
		mv.cv.curChapIndex=node.getChapterIndex();
		mv.cv.curPageNo=node.getChapterIndex()+1;
		readControl.getReadEPUB_Book().setSearchFn(true);
		readControl.getReadEPUB_Book().setSearchTxt(SearchText);
		PageNavigationNode pgnn=mv.cv.pgNavVC.get(mv.cv.curChapIndex);
		readControl.getReadEPUB_Book().loadIntoBrowser(pgnn.getHrefVal());
	}

	private void addMouseListener(EventHandler<MouseEvent> eh)
	{
		getSearchBTN().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		getCloseBTN().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		readControl.getListBox().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
	}

	private void removeMouseListener(EventHandler<MouseEvent> eh)
	{
		getSearchBTN().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		getCloseBTN().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		// The list box belongs to the read controller and outlives this panel.
		readControl.getListBox().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
	}

	public FXL_EPUB_Read_Controller getreadController()
	{
		return readControl;
	}

	public void dispose()
	{
		listDatas.disposeSearchprocess();
		removeMouseListener(mh);
		gettextField().removeEventHandler(KeyEvent.KEY_PRESSED,keyh);
		getSearMenuVBox().getChildren().remove(readControl.getListBox());
		listDatas=null;
		mh=null;
		keyh=null;
	}
}
