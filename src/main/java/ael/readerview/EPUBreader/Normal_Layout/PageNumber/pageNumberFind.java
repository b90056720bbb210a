/*
 * Works out the page layout of the whole book by loading each chapter in turn into a hidden
 * DummyWindow. loadChapter reads the chapter's file path on a daemon thread and, on success, hands
 * the path to the window. The window's load callback records the page counts here through the
 * setters and lists, then calls loadChapter with the next index. When the index reaches the
 * chapter count, the page entries, the per-chapter counts and the total go to
 * ReadEPUBfile.setSlider. setCancel(true) only takes effect at the next loadChapter call, which
 * then disposes everything.
 */
package ael.readerview.EPUBreader.Normal_Layout.PageNumber;

import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.ReadEPUBfile;

import java.util.ArrayList;

import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

public class pageNumberFind {
	private String curUrlS;
	private int index;
	private int curChapIndex;
	private int totPages;
	private int firstPage;
	private int lastPage;
	private boolean isCancel;
	private Task<Void> findTask;
	private ArrayList<Integer> totPagelist;
	private ArrayList<String> pageInfo;
	private MainView mv;
	private String curChapname;
	private ReadEPUBfile readEpubFile;
	private DummyWindow dummywindow;
	private PageNavigationNode pgNavNode;
	
	public pageNumberFind(ReadEPUBfile control){
		readEpubFile = control;
		mv = control.getmainClass();
		// The lists and counters are set before loadChapter starts the chain, because the window's
		// load callback adds to them.
		dummywindow = new DummyWindow(this);
		totPagelist = new ArrayList<Integer>();
		pageInfo = new ArrayList<String>();
		firstPage = 1;
		lastPage = 0;
		isCancel = false;
		index = 0;
		totPages = 0;
		curChapIndex = 0;
		loadChapter(curChapIndex);
	}
	
	/**
	 * There are three cases: cancelled, which tears everything down; chapters left, which loads
	 * the next one; or all chapters done, which hands the results to the slider.
	 */
	public void loadChapter(int chapIndex){
		curChapIndex = chapIndex;
		if(isCancel){
			disposeDummyWindow();
			dispose();
		}else if(curChapIndex < mv.cv.pgNavVC.size()){
			curChapname = getChapter(curChapIndex);
			// The background task only reads the navigation entry. onSucceeded runs on the JavaFX
			// application thread, so the WebView load starts on that thread.
			findTask = new Task<Void>() { //Runnable to run in background
				@Override
				protected Void call() throws Exception {
					pgNavNode = mv.cv.pgNavVC.get(curChapIndex);
					curUrlS = pgNavNode.getFile();
					return null;
				}
			};

			findTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
				public void handle(WorkerStateEvent ev) {
					dummywindow.browser(curUrlS);
				}
			});
			findTask.setOnFailed(new EventHandler<WorkerStateEvent>() {
				public void handle(WorkerStateEvent ev) {
					dispose();
				}
			});
			findTask.setOnCancelled(new EventHandler<WorkerStateEvent>() {
				public void handle(WorkerStateEvent ev) {
					disposeDummyWindow();
					dispose();
				}
			});
			// A daemon thread keeps a pending lookup from holding the JVM open at exit.
			Thread t = new Thread(findTask);
			t.setDaemon(true);
			t.start();		
		}else{
			disposeDummyWindow();
			// The lists go to setSlider as they are. dispose later clears this object's reference
			// to totPagelist but not to pageInfo.
			readEpubFile.setSlider(pageInfo,totPagelist,totPages);
		}
	}

	
	private void disposeDummyWindow(){
		dummywindow.dispose();
		dummywindow = null;
	}
	
	
	/**
	 * Finds the chapter's href in the TOC URL list and uses the title at the same position, or
	 * three spaces if it is not found. Commas are stripped, so "Part 1, Intro" becomes "Part 1
	 * Intro", because the name is also the last field of each page entry.
	 */
	private String getChapter(int chapIndex){
		 PageNavigationNode pgNavNd = mv.cv.pgNavVC.get(chapIndex);
		 String src = pgNavNd.getHrefVal();
		 String name;
	   	 int index = mv.cv.tocChapUrlAL.indexOf(src);
	   	 if(index>=0){
	    	name = (mv.cv.tocChapTileAL.get(index)).toString();
	    	 
	     }else{
	    	 name = "   ";
	     }
	   	 if(name.contains(",")){
	   		name = name.replaceAll(",", "");
	   	 }
	   	    return name;
   }
	
	public MainView getMainView(){
		return mv;
	}
	
	public ReadEPUBfile getReadControl(){
		return readEpubFile;
	}
	public int getCurChapIndex(){
		return curChapIndex;
	}
	
	public int getTotalPages(){
		return totPages;
	}
	
	public int getFirstPages(){
		return firstPage;
	}
	public int getLastPages(){
		return lastPage;
	}
	
	public int getIndex(){
		
		return index;
	}
	public ArrayList<String> getPageInfoarrayList(){
		return pageInfo;
	}
	
	public Task<Void> getFindtask(){
		return findTask;
	}
	
	public ArrayList<Integer> getTotPageList(){
		return totPagelist;
	}
	
	public String getCurChapname(){
		return curChapname;
	}
	
	public boolean isCancel(){
		return isCancel;
	}
	
	public void setCancel(boolean iscan){
		isCancel = iscan;
	}
	public void setCurChapIndex(int curChap){
		 curChapIndex = curChap;
	}
	
	public void setTotalPages(int totalPage){
		 totPages = totalPage;
	}
	
	public void setIndex(int ind){
		 index = ind;
	}
	public void setFirstPage(int ind){
		firstPage = ind;
	}
	
	public void setLastPage(int ind){
		lastPage = ind;
	}
	
	/**
	 * The null check lets dispose run after disposeDummyWindow has already released and cleared
	 * the window, as it does on the cancel path.
	 */
	public void dispose(){
		if(dummywindow!=null) {
		dummywindow.dispose();
		dummywindow = null;
		}
		findTask = null;
		totPagelist = null;
		mv = null;
		readEpubFile = null;
		pgNavNode  = null;
	}
}
