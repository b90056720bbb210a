/*
 * Drives a whole-book text search and feeds its results to the reader's list box. startSearching
 * clears earlier results, creates a DummyWebWindow and calls loadChapter for chapter 0. Each
 * loadChapter looks up the chapter's file on a background Task and, on success, hands it to the
 * window, which adds hits to the shared list, calls setListData and then calls loadChapter for the
 * next index. The chain ends in closeBrowserWindow once the index passes the last chapter or the
 * cancel flag is set, and that method restores the search box controls.
 */
package ael.readerview.EPUBreader.Normal_Layout.booktextsearch;

import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.utilities.FXOptionPane;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

/**
   *   Runs the search chapter by chapter and fills the result list box.
   */
   
public class SearchedListDatas
{
	private EPUB_ReadController epubReadOntrol;
	private SearchBoxController searchBoxControl;
	private MainView mv;
	/**
	 * Set by the search box's cancel action, read by DummyWebWindow and loadChapter, and cleared
	 * by startSearching.
	 */
	private boolean isCancel;
	private String searchString,curUrlS;
	private PageNavigationNode pgNavNode;
	private Task<Void > searchTask;
	/**
	 * Zero-based index of the chapter being searched; DummyWebWindow stamps it on each hit and
	 * adds one to move on.
	 */
	private int curPage;
	private ArrayList<SearchNodeData> list;
	/**
	 * Display strings built by setListData; closeBrowserWindow treats an empty list as no match.
	 */
	private ArrayList<Object> alDisplay;
	private DummyWebWindow dummyWindow;

    public SearchedListDatas(SearchBoxController boxControl)
	{
		searchBoxControl=boxControl;
		epubReadOntrol=boxControl.getreadController();
		mv=epubReadOntrol.getMainVIewClass();
		list = new ArrayList<>();
		alDisplay = new ArrayList<>();
    }

	/**
     *     Starts a new search for the given text from the first chapter
     */
	public void startSearching(String ss)
	{
		// Clearing both lists before the first chapter keeps hits from the previous search out of
		// the new results.
		list.clear();
		alDisplay.clear();
		searchString=ss;
		dummyWindow=new DummyWebWindow(searchString,this);
		// The flag is cleared before loadChapter(0); a cancel left over from the previous search
		// would otherwise end this one at once.
		setCancel(false);
		loadChapter(0);
    }

	/**
     *     Loads the given chapter into the hidden web window, or ends the search
     *     when all chapters are done or it was cancelled
     */
	public void loadChapter(final int curChapNo)
	{
		try
		{
			curPage=curChapNo;
			// Ends the chain: for a book with 5 chapters, indexes 0 to 4 are loaded and the call
			// with 5 closes the window.
			if(curChapNo>=mv.cv.pgNavVC.size() || isCancel() )
			{
				closeBrowserWindow();
				return ;
			}
			// The call method runs on the daemon thread and only resolves the chapter's file; the
			// succeeded handler runs on the JavaFX application thread, where the web view may be
			// touched, and starts the load there.
			searchTask=new Task<Void>()
		    {
				@Override
				protected Void call() throws Exception
				{
					pgNavNode=mv.cv.pgNavVC.get(curChapNo);
					curUrlS=pgNavNode.getFile();
					return null;
				}
			};
			searchTask.setOnSucceeded(new EventHandler<WorkerStateEvent>()
			{
				public void handle(WorkerStateEvent ev)
				{
					dummyWindow.browser(curUrlS);
					System.out.println("sucessfully completed searchProgress()");
				}
			});
			// On failure or cancellation only a message is printed; no further chapter is loaded
			// and closeBrowserWindow is not called from these handlers.
			searchTask.setOnFailed(new EventHandler<WorkerStateEvent>()
			{
				public void handle(WorkerStateEvent ev)
				{
					System.out.println("Failed completed searchProgress()");
				}
			});
			searchTask.setOnCancelled(new EventHandler<WorkerStateEvent>()
			{
				public void handle(WorkerStateEvent ev)
				{
					System.out.println("Cancelled completed searchProgress()");
				}
			});
			Thread t = new Thread(searchTask);
			t.setDaemon( true );
			t.start();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
     *     Disposes the hidden web window and resets the search box controls
     */
	public void closeBrowserWindow()
	{
		try
		{
			dummyWindow.dispose();
			dummyWindow=null;
        	// alDisplay is filled only by setListData, which runs only for chapters with hits, so
        	// an empty list means no chapter matched; the list box is then emptied and a message
        	// is shown.
        	if(alDisplay.size()==0)
        	{
        	   epubReadOntrol.getListBox().getItems().clear();
			   FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("No matching"),mv.cv.langFileHM.get("Warning"),mv.cv);
           	   searchBoxControl.gettextField().requestFocus();
		       searchBoxControl.gettextField().selectAll();
        	}
	    	// The button now reads "Clear", so SearchBoxController.CloseWindow clears the results
	    	// on the next press instead of cancelling.
	    	searchBoxControl.getCloseBTN().setText(mv.cv.langFileHM.get("Clear"));
		    searchBoxControl.getLoadWindow().setVisible(false);
		    searchBoxControl.gettextField().setDisable(false);
       		searchBoxControl.getSearchBTN().setDisable(false);
			// The searched text is saved to the shared view state whenever the search ends,
			// including after a cancel.
			mv.cv.searchedText=searchString;
	    }
		catch(Exception e)
		{
			System.out.println(e+" Exception in Searched ListData");
		}
    }

	/**
     *     Builds the display texts of the found results and shows them in the list box
     */
    public void setListData()
	{
		alDisplay.clear();
		for(int z=0;z<list.size();z++)
		{
			SearchNodeData searchNodeObj=list.get(z);
			String searchtxt=searchNodeObj.getContent();
			int chaptrNm=searchNodeObj.getChapterIndex();
			int Pagenum=searchNodeObj.getPageno();
			// Newlines become spaces so each result's text stays on one line above its chapter and
			// page line.
			searchtxt=searchtxt.replaceAll("\n", " ");
			String str;
			// Texts of 20 or more characters are cut to their first 19 plus "...", so a
			// 30-character hit shows 19 characters; the chapter is shown as index plus one, so
			// index 0 displays as "Chapter : 1".
			if(searchtxt.length()>=20)
			{
				str=searchtxt.substring(0,19)+"...\n"+" Chapter : "+(chaptrNm+1)+"               "+"Page No:"+Pagenum;
			}
			else
			{
				 str=searchtxt+"\n"+"Chapter : "+(chaptrNm+1)+"                "+"Page No :"+Pagenum;
			}
			alDisplay.add(str);
		}
		ObservableList<Object> data=FXCollections.observableArrayList(alDisplay);
    	epubReadOntrol.getListBox().setDatas(data);
    }

    /**
     *       Returns the reference of the MainView class
     */
	public MainView getMainView()
	{
	   return mv;
	}

	/**
     *       Returns the reference of the EPUB_ReadController class
     */
	public EPUB_ReadController getEpubControl()
	{
		return epubReadOntrol;
	}

	/**
     *       Returns the index of the chapter being searched
     */
	public int getCurPage()
	{
		return curPage;
	}
	public ArrayList<SearchNodeData> getList()
	{
		return list;
	}
	public Task<Void> getTasK()
	{
		return searchTask;
	}
	public boolean isCancel()
	{
		return isCancel;
	}
	public void setList(ArrayList<SearchNodeData> list)
	{
		this.list=list;
	}
	public void setCurPage(int curPage)
	{
		this.curPage=curPage;
	}
	public void setCancel(boolean isCancel)
	{
		this.isCancel=isCancel;
	}
	/**
	 * Drops all references and sets the lists to null after clearing them, so this object cannot
	 * run another search afterwards.
	 */
	public void disposeSearchprocess()
	{
		alDisplay.clear();
		list.clear();
		dummyWindow=null;
		epubReadOntrol=null;
		mv=null;
		pgNavNode=null;
		alDisplay=null;
		list=null;
		searchTask=null;
		epubReadOntrol=null;
		searchBoxControl=null;
		pgNavNode=null;
		searchString=null;
	}
}
