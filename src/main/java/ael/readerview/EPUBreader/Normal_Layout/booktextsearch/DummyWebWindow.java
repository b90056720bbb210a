/*
 * Searches the book one chapter at a time in an off-screen web view. SearchedListDatas creates one
 * instance per search and calls browser with each chapter file. When that page finishes loading,
 * the window applies the reader's font scale and theme, counts the hits and turns each into a
 * SearchNodeData in the shared list. It then refreshes the list box and asks SearchedListDatas to
 * load the next chapter. Control loops between browser and loadChapter until the chapters run out
 * or the search is cancelled, and dispose then releases the popup and the web view.
 */
package ael.readerview.EPUBreader.Normal_Layout.booktextsearch;

import ael.browser.Web_View;
import ael.main.MainView;
import ael.utilities.Script;
import ael.utilities.SearchString;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Popup;
import javafx.stage.Stage;

/**
   *   Loads chapters in a hidden web view and collects the occurrences of the searched text.
   */
   
public class DummyWebWindow
{
	private Web_View webvw;
    private WebView webview;
    private WebEngine webEngine;
    private BorderPane bp;
    private Popup popup;
    private Stage stage;
    /**
     * Height and width of the reader's current page, read once in the constructor; they size the
     * hidden web view and are also passed as the popup's position.
     */
    private Double ht,wt;
    private MainView mv;
    private SearchedListDatas searchView;
    private SearchNodeData snd;
    private Script script;
    private String url, searchTxt;
    private SearchString ss;
    /**
     * Guards the load listener so that only the first SUCCEEDED state of a chapter's load runs the
     * search.
     */
    private boolean stateChange;
    public DummyWebWindow(String txt,SearchedListDatas process)
    {
    	searchTxt=txt;
    	searchView=process;
    	mv=process.getMainView();
        ht=process.getEpubControl().getEPUBReaderView().getPage().getHeight();
        wt=process.getEpubControl().getEPUBReaderView().getPage().getWidth();
        script = new Script();
        ss = new SearchString();

        popup=new Popup();
		webvw=new Web_View(mv);
		webview=webvw.getWebView();
		webEngine=webvw.getWebEngine();
		webview.setPrefSize(wt,ht);
		bp=new BorderPane();
		// The pane is hidden, so the popup carries the web view without the user seeing it.
		bp.setVisible(false);
		bp.setCenter(webview);
		showDummyWebWindow();
    }

	/**
     *       Shows the invisible web view in a popup over the parent window.
     */	

    private void showDummyWebWindow()
    {
		stage=mv.getMainClass().getParentWindow();
    	popup.getContent().add(bp);
        // Popup.show takes screen coordinates, so the popup is placed at the point (wt, ht) rather
        // than being sized by these values.
        popup.show(stage, wt,ht);
        popup.setAutoHide(true);
    }

    /**
     *       Loads the given chapter, adds its search hits to the SearchedListDatas list
     *       and then moves on to the next chapter.
     */	

	public void browser(String s)
	{
		url=s;
		webvw.loadURL(url);
		webview=webvw.getWebView();
		webEngine=webvw.getWebEngine();
		// Reset before each load. The first SUCCEEDED state after it runs the search, and later
		// state notifications are ignored; the listener then removes itself, so each chapter's load
		// has only its own.
		stateChange=false;
		webEngine.getLoadWorker().stateProperty().addListener(
			new ChangeListener<Worker.State>() {
				public void changed(ObservableValue ov, Worker.State oldState, Worker.State newState) {
					if (newState == Worker.State.SUCCEEDED && !stateChange)
					{
						stateChange=true;
						ov.removeListener(this);
						int m=0;
						script = new Script();
        				ss = new SearchString();
        				try
						{
							// The chapter gets the reader's font scale, theme and page settings
							// before the hits are counted; a failure in any of these steps or in
							// the count leaves m at 0, so the chapter yields no results.
							webview.setFontScale(mv.cv.fontSize);
							script.setThemeMode(webEngine, mv.cv.themeIndex);
							script.browserPageSetting(webEngine);
        					m = ss.getOccurence(searchTxt,webEngine);
        				}
        				catch(Exception e)
        				{
        					m=0;
        				}

        				if(m!=0)
        				{
            				String Content,pgno_content,pageno;
            				int i=0,pageNo=0;
            				while(i<m)
            				{
            					// Once cancelled, the remaining hits are skipped but i still
            					// advances, so the loop ends and the following loadChapter call
            					// sees the cancel flag and closes the search.
            					if(!searchView.isCancel())
            					{
		                			snd=new SearchNodeData();
	                     			String pagInfo=ss.getOccurenceText(searchTxt,webEngine,i);
			            			// Splits the hit text at its last capital P: for a text such
			            			// as "quick brown fox P:12", Content is "quick brown fox ",
			            			// pgno_content is "P:12" and pageno is the part after the last
			            			// colon, "12".
			            			int pageno_index=pagInfo.lastIndexOf("P");
	     		           			Content=pagInfo.substring(0,pageno_index);
	        		       			pgno_content=pagInfo.substring(pageno_index);
	                 	   			pageno=pgno_content.substring(pgno_content.lastIndexOf(":")+1);
	                       			try
	                       			{
					           			// When the number cannot be parsed, pageNo keeps the value
					           			// from the previous hit, or 0 for the chapter's first hit.
					           			pageNo=Integer.parseInt(pageno);
					       			}
		        					catch(Exception e)
					       			{
		                				System.out.println(e+"  Page NUmber Type Casting");
		        					}
		        					// Each result records the chapter index SearchedListDatas is
		        					// on; SearchBoxController.loadtoLocation later uses it to
		        					// reopen that chapter.
		        					snd.setChapterIndex(searchView.getCurPage());
                      				snd.setContent("..."+Content+"...");
                     				snd.setPageno(pageNo);
					           		snd.setPgnoContent(pgno_content);
                    				searchView.getList().add(snd);
                   				}
				           		i++;
                			}
       						// The list box is rebuilt from the whole accumulated list after each
       						// chapter with hits, so results from earlier chapters stay visible.
       						searchView.setListData();
        				}
        				popup.hide();
        				// Continues the chain with the next index; when that index passes the last
        				// chapter, loadChapter disposes this window instead of loading.
        				searchView.loadChapter(searchView.getCurPage()+1);
					}
				}
			}
        );
	}


	public double getWidth()
	{
		return wt;
	}

	public double getHeight()
	{
		return ht;
	}

	public Stage getStage()
	{
		return stage;
	}

	/**
	 * Called from SearchedListDatas.closeBrowserWindow when the search ends; afterwards the web
	 * view is gone, so browser cannot run again on this instance.
	 */
	public void dispose()
	{
		popup.hide();
		webvw.dispose();
		webvw=null;
		stage=null;
		webEngine=null;
		webview=null;
		script=null;
		url=null;
		snd=null;
		ss = null;
		searchView=null;
	}
}
