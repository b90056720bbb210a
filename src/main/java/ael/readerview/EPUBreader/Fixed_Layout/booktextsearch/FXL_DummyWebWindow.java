/*
 * Searches one chapter at a time in a hidden web view and feeds the matches back to
 * FXL_SearchedListDatas. That class calls browser with a chapter file; the decrypted HTML is
 * loaded, and on the first successful load the matches are counted, and each is turned into an
 * FXL_SearchNodeData that is appended to the shared result list. After each chapter it calls
 * searchView.loadChapter for the next index, so the search advances through this load listener
 * until loadChapter stops it. The cancel flag, current chapter index and result list all live in
 * searchView.
 */
package ael.readerview.EPUBreader.Fixed_Layout.booktextsearch;

import ael.browser.Web_View;
import ael.main.MainView;
import ael.utilities.DecryptFile;
import ael.utilities.SearchString;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Popup;
import javafx.stage.Stage;

public class FXL_DummyWebWindow {
    private String searchTxt,encryptdStr;
    private Double ht,wt;
    private boolean stateChange;
    private Popup popup;
    private Stage stage;
    private BorderPane bp;
    private FXL_SearchedListDatas searchView;
    private Web_View webvw;
    private SearchString ss;
    private WebView webview;
    private WebEngine webEngine;
    private DecryptFile df;
    private FXL_SearchNodeData snd;
    private MainView mv;
    public FXL_DummyWebWindow(String txt,FXL_SearchedListDatas process){
     searchTxt= txt;
     searchView = process;
     mv   = process.getMainView();
     df = new DecryptFile(mv.cv);
     // The hidden view takes the reader page's size so the text it lays out matches the visible
     // page.
     ht = process.getEpubControl().getEPUBReaderView().getPage().getHeight();
     wt = process.getEpubControl().getEPUBReaderView().getPage().getWidth();
     ss = new SearchString();
     popup = new Popup();
     webvw       = new Web_View(mv);
     webview     = webvw.getWebView();
     webEngine   = webvw.getWebEngine();
     webview.setPrefSize(wt, ht);
     bp = new BorderPane();
     // The pane is invisible, so showing the popup puts the web view in a window without
     // displaying it to the user.
     bp.setVisible(false);
     bp.setCenter(webview);
     showDummyWebWindow();
    }
    private void showDummyWebWindow(){
        stage  = new Stage();
        // The popup is owned by the main application window, and the width and height are passed
        // to show as its screen position.
        stage = mv.getMainClass().getParentWindow();
        popup.getContent().add(bp);
        popup.show(stage, wt, ht);
        popup.setAutoHide(true);
    }
    public void browser(String s){
        // The chapter file is decrypted to an HTML string and loaded as content rather than by
        // URL.
        encryptdStr = df.getHtmlContntFrmURL(s);
        webvw.loadContent(encryptdStr);
        webview = webvw.getWebView();
        webEngine = webvw.getWebEngine();
        // Reset for each chapter, so only the first SUCCEEDED of this load is handled and later
        // state changes are ignored; the listener then removes itself, so each chapter's load has
        // only its own.
        stateChange = false;     
        webEngine.getLoadWorker().stateProperty().addListener(
        new ChangeListener<Worker.State>() {
                @Override
                public void changed(ObservableValue ov, Worker.State oldState,
                        Worker.State newState) {
                    if (newState == Worker.State.SUCCEEDED && !stateChange) {
                        stateChange = true;
                        ov.removeListener(this);
                        // If counting throws, m is treated as 0 and the chapter adds nothing, but
                        // the search still moves on to the next chapter below.
                        int m = 0;
                        ss = new SearchString();
                        try{
                            m = ss.getOccurence(searchTxt, webEngine);
                        }catch(Exception e){
                            m = 0;
                        }
                        if(m!=0){
                        int pageNo=0;
                             for (int i = 0; i <m; i++) {
                                // Once cancelled, the remaining occurrences are skipped, but the
                                // list is still redrawn and loadChapter is still called, and
                                // loadChapter then ends the search.
                                if(!searchView.isCancel()){
                                snd = new FXL_SearchNodeData();                                 						
                                String pagInfo = ss.getOccurenceText(searchTxt, webEngine, i);
                                // The occurrence text is split at its last "P": for "foo bar
                                // Page:12" the content is "foo bar ", pageno_content is "Page:12"
                                // and the number after the last ":" is 12.
                                int pageno_index = pagInfo.lastIndexOf("P");
                                String Content = pagInfo.substring(0, pageno_index);
                                String pageno_content = pagInfo.substring(pageno_index);
                                String pageno = pageno_content.substring(pageno_content.lastIndexOf(":")+1);
                                try{
                                // If parsing fails, pageNo keeps the previous occurrence's value,
                                // or 0 for the first one.
                                pageNo = Integer.parseInt(pageno);
                                }catch(Exception e){}
                                snd.setChapterIndex(searchView.getCurPage());
                                snd.setContent("..."+Content+"...");
                                snd.setPageno(pageNo);
                                snd.setPgnoContent(pageno_content);
                                searchView.getList().add(snd);                                                   
                               }
                            }
                             // This rebuilds the whole displayed list from all chapters found so
                             // far, not only this chapter's matches.
                             searchView.setListData();
                         }
                        popup.hide();
                        // getCurPage still holds this chapter's index because loadChapter sets it
                        // before loading.
                        searchView.loadChapter(searchView.getCurPage()+1);
                    }
                }
        });
    }
    public double getWidth(){
        return wt;
    }
    public double getHeight(){
        return ht;
    }
    public Stage getStage(){
        return stage;
    }
    public void dispose() {
        popup.hide();
        webvw.dispose();
        webvw = null;
        popup = null;
        stage = null;
        webEngine = null;
        webview = null;
        snd = null;
        ss = null;
        searchView = null;
    }
 }
