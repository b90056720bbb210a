/*
 * Drives a whole-book text search over every fixed-layout chapter and shows the matches in the
 * reader's list box. startSearching resets the results, creates the hidden FXL_DummyWebWindow and
 * calls loadChapter(0). Each loadChapter reads the chapter's file on a background thread and then
 * hands it to the window, whose load listener calls loadChapter again with the next index. The
 * chain ends in closeBrowserWindow when the index passes the last chapter or the cancel flag is
 * set. That method restores the search box and shows a message if nothing matched.
 */
package ael.readerview.EPUBreader.Fixed_Layout.booktextsearch;

import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.utilities.FXOptionPane;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

public class FXL_SearchedListDatas {

    private String curUrlS, searchString;
    private int curPage;
    private boolean isCancel;
    private ArrayList<Object> searchResults;
    /**
     * The live list FXL_DummyWebWindow appends each match to; searchResults holds the formatted
     * strings built from it.
     */
    private ArrayList<FXL_SearchNodeData> list;
    private Task<Void> searchTask;
    private MainView mv;
    private FXL_EPUB_Read_Controller epubReadOntrol;
    private FXL_DummyWebWindow dummyWindow;
    private PageNavigationNode pgNavNode;
    private FXL_SearchBoxController searchBoxControl;

    public FXL_SearchedListDatas(FXL_SearchBoxController boxControl) {
        searchBoxControl = boxControl;
        epubReadOntrol = boxControl.getreadController();
        mv = epubReadOntrol.getMainVIewClass();
        list = new ArrayList<FXL_SearchNodeData>();
        searchResults = new ArrayList< Object>();
    }

    public void startSearching(String ss) {
        list.clear();
        searchResults.clear();
        searchString = ss;
        dummyWindow = new FXL_DummyWebWindow(searchString, this);
        // The cancel flag is reset before the first chapter starts, so loadChapter(0) does not
        // stop at once.
        setCancel(false);
        loadChapter(0);
    }

    public void loadChapter(final int curChapNo) {
        try {
            // curPage is set before the end check, so the window can read which chapter it is
            // working on.
            curPage = curChapNo;
            // With an empty pgNavVC, loadChapter(0) closes the search at once and the "No
            // matching" message is shown.
            if (curChapNo >= mv.cv.pgNavVC.size() || isCancel()) {
                closeBrowserWindow();
                return;
            }
            searchTask = new Task< Void>() {
                @Override
                protected Void call() throws Exception {
                    pgNavNode = mv.cv.pgNavVC.get(curChapNo);
                    curUrlS = pgNavNode.getFile();
                    return null;
                }
            };
            searchTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
                @Override
                public void handle(WorkerStateEvent ev) {
                    dummyWindow.browser(curUrlS);
                }
            });
            // On failure or cancellation a message is printed to the console and no further
            // chapter is requested.
            searchTask.setOnFailed(new EventHandler<WorkerStateEvent>() {
                @Override
                public void handle(WorkerStateEvent ev) {
                    System.out.println("Failed completed searchProgress()");
                }
            });
            searchTask.setOnCancelled(new EventHandler<WorkerStateEvent>() {
                @Override
                public void handle(WorkerStateEvent ev) {
                    System.out.println("Cancelled completed searchProgress()");
                }
            });
            Thread t = new Thread(searchTask);
            t.setDaemon(true);
            t.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void closeBrowserWindow() {
        try {
            dummyWindow.dispose();
            dummyWindow = null;
            // searchResults is filled only by setListData, so empty here means no chapter produced
            // a match; the list box is cleared and the text is selected for editing.
            if (searchResults.size() == 0) {
                epubReadOntrol.getListBox().getItems().clear();
                FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get("No matching"), mv.cv.langFileHM.get("Warning"), mv.cv);
                searchBoxControl.gettextField().requestFocus();
                searchBoxControl.gettextField().selectAll();
            }
            // These steps run whether or not anything matched, setting the close button's label to
            // "Clear", hiding the loading indicator and enabling input again.
            searchBoxControl.getCloseBTN().setText(mv.cv.langFileHM.get("Clear"));
            searchBoxControl.getLoadWindow().setVisible(false);
            searchBoxControl.gettextField().setDisable(false);
            searchBoxControl.getSearchBTN().setDisable(false);
            // The last search term is kept on the shared mv.cv object.
            mv.cv.searchedText = searchString;
        }catch (Exception e) {
            System.out.println(e + " Exception in Searched ListData");
        }        
    }

    /**
     * Each result becomes two lines, a text snippet and a chapter label. Content arriving from the
     * window is already wrapped in "..." on both sides.
     */
    public void setListData() {
        searchResults.clear();
        for (int z = 0; z < list.size(); z++) {
            FXL_SearchNodeData searchNodeObj = list.get(z);
            String searchtxt = searchNodeObj.getContent();            
            int chaptrNm = searchNodeObj.getChapterIndex();            			
            searchtxt = searchtxt.replaceAll("\n", " ");
            String str;
            // For "...hello world foo bar..." (25 chars) in chapter index 2, the first 19 chars
            // "...hello world foo " get "..." added, followed by "Chapter : 3" and "Page No:3".
            // Both labels use the chapter index plus one, not the stored page number.
            if (searchtxt.length() >= 20) {
                str = searchtxt.substring(0, 19) + "...\n "+ "Chapter : " + (chaptrNm + 1) +"               "+ "Page No:" + (chaptrNm + 1);
            }else{
                str = searchtxt +"\n" + "Chapter : " + (chaptrNm + 1) +"                "+ "Page No :" + (chaptrNm + 1);
            }                                
            searchResults.add(str);
        }
        ObservableList<Object> data = FXCollections.observableArrayList(searchResults);
        epubReadOntrol.getListBox().setDatas(data);       
        
    }

    public MainView getMainView() {
        return mv;
    }

    public FXL_EPUB_Read_Controller getEpubControl() {
        return epubReadOntrol;
    }

    public int getCurPage() {
        return this.curPage;
    }

    public ArrayList<FXL_SearchNodeData> getList() {
        return list;
    }

    public Task<Void> getTasK() {
        return searchTask;
    }

    public boolean isCancel() {
        return this.isCancel;
    }   

    public void setList(ArrayList<FXL_SearchNodeData> list) {
        this.list = list;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    /**
     * The flag is checked by the window before each occurrence and by loadChapter before each
     * chapter, so a cancel takes effect at the next such check.
     */
    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }
    /**
     * Clears the lists and then drops every reference, so this object cannot search again after
     * this call.
     */
    public void disposeSearchprocess() {
        searchResults.clear();
        list.clear();
        dummyWindow = null;
        epubReadOntrol = null;
        mv = null;
        pgNavNode = null;
        searchResults = null;
        list = null;
        searchTask = null;
        epubReadOntrol = null;
        searchBoxControl = null;
        pgNavNode = null;
        searchString = null;
    }
}
