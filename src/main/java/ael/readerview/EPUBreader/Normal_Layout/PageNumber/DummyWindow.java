/*
 * Counts a chapter's pages in a hidden WebView that has the size of the reader's current page. The
 * constructor puts the WebView in an invisible BorderPane inside a popup shown over the parent
 * window. browser loads one chapter URL. On the first successful load it applies the font scale,
 * theme and page settings, then asks the script for the page count and records it in the owning
 * pageNumberFind. It then calls loadChapter for the next index, so the two classes drive each
 * other chapter by chapter until pageNumberFind disposes this window.
 */
package ael.readerview.EPUBreader.Normal_Layout.PageNumber;

import ael.browser.Web_View;
import ael.main.MainView;
import ael.utilities.Script;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Popup;
import javafx.stage.Stage;

public class DummyWindow {
	private String url;
	private Double ht;
	private Double wt;
	private boolean stateChange;
	private Popup popup;
	private Stage stage;
	private BorderPane bp;
	private WebView webview;
	private WebEngine webEngine;
	private pageNumberFind pageFunction;
	private Web_View webvw;
	private Script script;
	private MainView mv;

	public DummyWindow(pageNumberFind process){
		pageFunction = process;
		mv = process.getMainView();
		
		// Width and height are taken once, from the reader page's size at construction, so every
		// chapter is measured at that size.
		ht =  process.getReadControl().getreaderview().getPage().getHeight();
		wt =  process.getReadControl().getreaderview().getPage().getWidth();
		script = new Script();
		popup = new Popup();
		webvw = new Web_View(mv);
		webview = webvw.getWebView();
		webEngine = webvw.getWebEngine();
		webview.setPrefSize(wt,ht);
		bp = new BorderPane();
		bp.setVisible(false);
		bp.setCenter(webview);
		showDummyWebWindow();
	}
	
	private void showDummyWebWindow(){
		stage = mv.getMainClass().getParentWindow();
		popup.getContent().add(bp);
		// popup.show takes a screen position, so the width and height here also serve as the
		// popup's x and y.
		popup.show(stage,wt,ht);
		popup.setAutoHide(true);
	}
	
	public void browser(String s) {
		url = s;
		webview = webvw.getWebView();
		webEngine = webvw.getWebEngine();
		webvw.loadURL(url);
		stateChange = false;
		// stateChange ensures that only the first SUCCEEDED state after this load is handled; the
		// listener then removes itself, so each chapter's load has only its own.
		webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>(){
			@Override
			public void changed(final ObservableValue ov,final Worker.State oldState,final Worker.State newState){
				// stateChange and the self-removal make sure only the first SUCCEEDED state is
				// handled, which keeps a chapter from being counted twice.
				if (newState == Worker.State.SUCCEEDED && !stateChange){  
					stateChange = true;
					ov.removeListener(this);
					// After a cancel, the count is skipped but loadChapter is still called below,
					// so pageNumberFind sees the flag and disposes.
					if(!pageFunction.isCancel()){
					script = new Script();
					int m = 0;
					try{
						webview.setFontScale(mv.cv.fontSize);
						script.setThemeMode(webEngine,mv.cv.themeIndex);
						script.browserPageSetting(webEngine);
						m = script.getTotalPages(webEngine);
					}catch(Exception e){
						// If any script or setting step throws, the chapter counts as one page.
						m = 1;
					}
					pageFunction.getTotPageList().add(m);
					for (int i = 0; i < m; i++) {
						pageFunction.setIndex(pageFunction.getIndex()+1);
						// Adds one entry per page in the form
						// "chapterIndex-pageNumber-chapterName". For example, chapter 2 with 3
						// pages adds "2-1-Name", "2-2-Name" and "2-3-Name" and raises index by 3.
						pageFunction.getPageInfoarrayList().add(""+pageFunction.getCurChapIndex()+"-"+(i+1)+"-"+pageFunction.getCurChapname());
					}
					pageFunction.setTotalPages(pageFunction.getTotalPages()+m);
					// Progress is the number of chapters done over the chapter count. For example,
					// chapter index 4 of 10 gives 5/10 = 0.5.
					pageFunction.getReadControl().getReader().getProgressbar().setProgress((pageFunction.getCurChapIndex()+1.0)/mv.cv.pgNavVC.size());
					}
					pageFunction.loadChapter(pageFunction.getCurChapIndex()+1);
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
	
	/**
	 * The popup is hidden before the Web_View is disposed and the references are cleared.
	 */
	public void dispose(){
		popup.hide();
		webvw.dispose();
		webvw = null;
		stage = null;
		webEngine =null; 
		webview = null;
		script = null;
		url = null;
		pageFunction = null;
	}
	
}
