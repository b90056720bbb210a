/*
 * Shows a fixed-layout EPUB in a JavaFX WebView, either one page at a time or as a left/right
 * pair. readEpubPages fills cv.bkPagesHM, a map from href to navigation node, and opens the last
 * visited page through loadIntoBrowser and createBrowser. getFXLPageUrl then picks the page
 * indices fpage and sPage and builds the frame document in srcUrl. The WebView is created once,
 * and its load listener runs after every successful load: it applies settings, media overlay,
 * highlights, the slider and the page labels, and then unlocks the UI. Most state is shared
 * through CommonVariables cv, so the map must be filled before any page is loaded.
 */
package ael.readerview.EPUBreader.Fixed_Layout;

import ael.BookSetting.BookSettings;
import ael.browser.Web_View;
import ael.extractor.PageNavigationNode;
import ael.highlight.GetHighLightData;
import ael.highlight.HighLightNode;
import ael.main.MainView;
import ael.mediaOverlay.MediaOverlay;
import ael.reader.Reader;
import ael.readerview.BackPageInfo;
import ael.readerview.OpenBook;
import ael.security.datasource.CommonVariables;
import ael.utilities.HighlightScript;
import ael.utilities.Script;
import ael.utilities.SearchString;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.TreeView;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

/**
 * Holds the current page pair (fpage, sPage) and the flags that the WebView load listener reads
 * and clears after each load.
 */
public class FXL_ReadEPUBfile {

	private String curUrlID; //Current Resource url
	private String srcUrl;
	/**
	 * Files of the left and right pages; for a right-to-left book getFXLPageUrl swaps them, so the
	 * higher page appears on the left.
	 */
	private String firstpgSource;
	private String secondpgSource;
	private String SearchTxt; //Search String
	/**
	 * False from the start of createBrowser until the finally block of the load listener;
	 * isWebVwLoadCompleted exposes it.
	 */
	private boolean loadWebViewFn; //-For doc load completed 
	/**
	 * Set by readEpubPages when any navigation node reports itself as a cover.
	 */
	private boolean isContainCoverImg;
	/**
	 * True when dual-page mode is showing a single page (cover, index 0, or the fallback in
	 * getFXLPageUrl); setSlider then leaves out the second-page label.
	 */
	private boolean isCoverPg;
	/**
	 * Starts true, so the first successful load reloads the page exactly once before the flag is
	 * cleared.
	 */
	private boolean defaultReloadFn;
	/**
	 * Set through setSearchFn and cleared by the next load, which runs the search for SearchTxt.
	 */
	private boolean searchFn;
	/**
	 * Set in the constructor for right-to-left books; the first load flips the footer and page
	 * label orientation and then clears it.
	 */
	private boolean forRtlFn;
	/**
	 * One-shot request, set by setisEnablePlayAudio, to start audio playback after the next load.
	 */
	private boolean isEnablePlayAudio;

	private int txtAlignIndex;
	private int fntStyleIndx;
	/**
	 * Zero-based indices into cv.pgNavVC of the left/only page and the second page; sPage is 0
	 * whenever only one page is shown.
	 */
	private int fpage;
	private int sPage;

	private MediaOverlay mediaOverLay;
	private WebView webview; //-Webview component of JAVAFX
	private WebEngine webEngine; //-Engine of the WebView

	private MainView mv;
	private CommonVariables cv; //-Variable Class 
	private Reader reader; //-Reader Object
	private GetHighLightData highLightData;//For highlight
	private FXL_EPUBReaderView epubReadView;  //-Controlling Event,operation Class object
	private Web_View webViewObj;
	private HighlightScript highLightScript;
	private Script script;
	private BookSettings bkSettingsObj;
	private FXL_Document getHtmlContent;
	private SearchString searchString;

	private TreeView<String> treeview; //-Content Style TocList Component;
	/**
	 * Used as a stack: entries are appended at the end, and the last one feeds the "Back to page"
	 * label.
	 */
	public ArrayList<BackPageInfo> backInfoPagelist; //-Back Button Array List contains BackPageInfo objects 

	/**
	 * Takes the main view, shared variables, reader and TOC tree from the opened book, and copies
	 * the book's right-to-left flag into cv.isRTL.
	 */
	public FXL_ReadEPUBfile(OpenBook bk){
		this.mv=bk.getMainViewClass();
		this.cv=mv.cv;	
		this.reader=bk.getrReader();	
		this.treeview=bk.getTreeView();
		this.highLightScript=new HighlightScript();
		this.highLightData=new GetHighLightData(mv);
		searchString=new  SearchString();
		epubReadView=new FXL_EPUBReaderView(reader,this);
		bkSettingsObj=new BookSettings();

		script=new Script();
		backInfoPagelist=new ArrayList<BackPageInfo>();
		getHtmlContent=new FXL_Document(cv); 
		mediaOverLay=new MediaOverlay(mv);
		isContainCoverImg=false;
		isCoverPg=false;
		defaultReloadFn=true;
		epubReadView.setTitleText(cv.bkTitleS);
		if(cv.bookRTL){
			cv.isRTL=true;
			forRtlFn=true;
		}else{
			cv.isRTL=false;
		}
	}//end Constructor


	//=====================================================================================
	//   Read Epub pages and set into HashMap, then load the last visited chapter
	//=========================================================================
	public void readEpubPages()  {
		PageNavigationNode pgNavNode;
		PageNavigationNode pgNavNd;
		String s1 = null;
		String s2 = null;

		// Cleared first so entries from an earlier book do not stay in the map; font size and
		// theme are also reset to their start values.
		cv.bkPagesHM.clear();
		cv.fontSize=1;
		cv.fontIncrSize=5;
		cv.theme="fff";
		cv.themeIndex=1;
		//-add data into HashMap in HTML view;
		for (int z = 0; z < cv.pgNavVC.size(); z++)
		{
			// Keyed by href; if two nodes share an href, the later one replaces the earlier one in
			// the map.
			pgNavNode = cv.pgNavVC.get(z);
			s1 = pgNavNode.getHrefVal();
			cv.bkPagesHM.put(s1, pgNavNode);
			if(pgNavNode.isCover()) 
				isContainCoverImg=true;
		
		}				
		// cv.lastVisitedChapter must be a valid index into cv.pgNavVC, or get throws.
		pgNavNd = cv.pgNavVC.get(cv.lastVisitedChapter);
		s2 = pgNavNd.getHrefVal();		
		cv.curChapIndex=pgNavNd.getIndex();			
		cv.curPageNo=cv.lastVistedPg;
		// A stored page number of 0 is treated as page 1, since page numbers start at 1.
		if(cv.curPageNo==0)
		{
			cv.curPageNo=1;
		}

		// Each navigation node counts as one page, so the total is simply the node count.
		cv.totPageNo=cv.pgNavVC.size();	
		loadIntoBrowser(s2);
		
		// The WebView is created later, inside the Platform.runLater task of createBrowser, so it
		// can still be null here on a first open; the focus and scroll step is then skipped.
		if(webview!=null)
		{
			webview.requestFocus();
			
			script.pageNavigation(webEngine,webview.getWidth(),cv.curPageNo,0);
		}
	}//end Function
	//===========================================================================
	//  Differentiate Resource and chapter url on the basis Of Chapter  Navigation
	//===========================================================================
	 public void loadIntoBrowser(String src) {
		// src must be a key of cv.bkPagesHM, or getFile is called on null.
		curUrlID=src;
		PageNavigationNode pgNavNodes = cv.bkPagesHM.get(src);
		cv.curUrlS=pgNavNodes.getFile();	
		//-look up the chapter title from the TOC url list;
		int index = cv.tocChapUrlAL.indexOf(src);
	  	if(index>=0) {
	  		cv.chapTitleS=cv.tocChapTileAL.get(index).toString();
				if (cv.curUrlS != null) {
					createBrowser(cv.curUrlS);
					
				}
		}
		else
		{
			 cv.chapTitleS = src;
			 createBrowser(cv.curUrlS);
		
		 }
	}
	 //=========================================================
	 //Load DoubleFixedlayoutFxl file into web browser 
	 //========================================================
	 public void createBrowser(final String urlStr){	
     // What gets loaded is decided by cv.curChapIndex through getFXLPageUrl, which sets srcUrl,
     // fpage and sPage before the UI task runs.
     loadWebViewFn=false;
     getFXLPageUrl(cv.curChapIndex);
     cv.fontSize=1;
     // The wait cursor and the disabled parent pane stay in place until the load listener's
     // finally block restores them.
     mv.getMainClass().getParentScene().setCursor(Cursor.WAIT);
     mv.getMainClass().getParentBP().setDisable(true);

			Platform.runLater(new Runnable() {
	    		@Override
	    		public void run() {
	    			mv.getMainClass().getParentScene().setCursor(Cursor.WAIT);
	    	    	// Created only once, so the load listener below is also added only once and
	    	    	// serves every later load.
	    	    	if(webview==null)  //-check if webView is created or not;
	    			{
	    	    		webViewObj=new Web_View(mv,cv,getThis()); //-create WebView Object
	    	    		webview=webViewObj.getWebView();
	    				webEngine=webViewObj.getWebEngine();

	    	    		//-For document Load Completion on it:
	    				webEngine.getLoadWorker().stateProperty().addListener(
	    						new ChangeListener<Worker.State>() 
	    						{ 
	    							// Runs on each state change of the load worker; all the work
	    							// happens only on SUCCEEDED.
	    							public void changed(ObservableValue ov, Worker.State oldstate, Worker.State newState)
	    					    	{
	    								if (newState == Worker.State.SUCCEEDED) 
	    								{
	    									try{
	    										epubReadView.callWebViewEvent();
	    								
	    										bookProperties();	
	    										// The media overlay is read for the current page
	    										// pair; an sPage of 0 stands for a single page.
	    										mediaOverLay.readSmilFile(fpage,sPage,cv.isRTL);
	    										script.getTagName(webEngine);	
	    										
	    										// Set again after each successful load, so the
	    										// document that just loaded can call the read
	    										// controller as window.java_code1.
	    										JSObject obj1 = (JSObject) webEngine.executeScript("window");  
	    										obj1.setMember("java_code1", epubReadView.getEPUB_ReadController()); 
	    										
	    										if(searchFn){ searchStrings(SearchTxt);  searchFn=false; }
	    										if(forRtlFn) 
	    										{ 
	    											reader.getFooter().nodeOrientationProperty().set(	NodeOrientation.RIGHT_TO_LEFT);	
	    											reader.getPageInfoLBL().nodeOrientationProperty().set(NodeOrientation.RIGHT_TO_LEFT);
	    											forRtlFn=false;
	    										}
	    										highLight();	
	    										webview.setZoom(1);
	    										setSlider();
	    										displayPageNo();
	    										deafult_webview_check();
	    										reader.setPlayLabel();
	    										// reload_WebView starts a new asynchronous load; the
	    										// flag is cleared before that load's listener runs,
	    										// so the reload happens only once.
	    										if(defaultReloadFn){ reload_WebView();  defaultReloadFn=false; }
	    										
	    										epubReadView.setDragEvent();  
	    										epubReadView.setBookMarkImage();
	    						      	if(isEnablePlayAudio) {
	    						      		enableNextPlay(); isEnablePlayAudio=false;
	    						      	}
	    										// Enabling first and then calling
	    										// enable_DisableAudioLbl leaves the play label
	    										// disabled when the page has no media entries.
	    										reader.enableAudioPlayLBL();	
	    										enable_DisableAudioLbl();
	    										reader.setArrowImgLbl();
	    									}catch(Exception e){ e.printStackTrace(); }
	    									finally{
	    												loadWebViewFn=true;
	    												setReequestFocus();										
	    												mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
	    												mv.getMainClass().getParentBP().setDisable(false);
	    												reader.getpgnavPanee().setDisable(false);	
	    												webview.setStyle("-fx-background-color: #64676e;");	
	    									}
	    								}
	    				     	}
	    				 });
	    				// These set-up calls run only when the WebView is first created.
	    				epubReadView.setWebView(webview);
	    				epubReadView.setEpupPage();
	    			  epubReadView.set_theme(cv.theme); 
	    	    	}
	    	    setReequestFocus();
	    		// A book that needs no decrypting is loaded from a file, so the page's scripts and images load;
	    		// one that does is loaded from a string holding its scripts and image pages (DecryptFile put in the
	    		// images and styles of its other pages).
	    		String pageFile=getHtmlContent.writePage(srcUrl);
	    		if(pageFile==null) webViewObj.loadContent(getHtmlContent.inlineFiles(srcUrl)); else webViewObj.loadURL(pageFile);
	    		}
	    	});
		}
	//----------------------------------------------------------------------------------------------------	 
	 private void enable_DisableAudioLbl(){
		 // Only disables the label; enabling it again is left to reader.enableAudioPlayLBL in the
		 // load listener.
		 if(getMediaOverLay().getMediaList().size()==0)
			 reader.getPlayAudioLbl().setDisable(true);
	 }
	//==================================================================================================
	// -request Focus On Reader root:
	//==================================================================================================
	public void setReequestFocus()
	{
	
		// Posted to the FX thread so the focus request is applied after the UI work already
		// queued.
		Platform.runLater(new Runnable() {
    		@Override
    		public void run() {
    			  reader.getRoot().requestFocus();	
    	}
    });
		}
	//============================================================================
	//  Call By When Searching of special string is Need
	//============================================================================
	public void searchStrings(final String txt) {		
		Platform.runLater(new Runnable() {
    		@Override
    		public void run() {
    			// The search script is built from the text with an empty second argument and run
    			// in the loaded page; webEngine must already exist.
    			String script=searchString.searchCallingFun(txt,"");
    			webEngine.executeScript(script);
    		}
    	});
	}	//end function
	//----------------------------------------------------------------------------------------------------------------------
	//  Enable Scorlling when the webview is default When Reload the chapter
	//----------------------------------------------------------------------------------------------------------------------
	public void enableScroll(){		
		Platform.runLater(new Runnable() {
			@Override
			public void run() 
			{ 
				script.FXL_enableScroll(webEngine); 
			}
		});
	}//end Function
	//----------------------------------------------------------------------------------------------------------------------
	//  Start audio play through the read controller
	//----------------------------------------------------------------------------------------------------------------------
	public void enableNextPlay(){		
		Platform.runLater(new Runnable() {
			@Override
			public void run() 
			{ 
				epubReadView.getEPUB_ReadController().playFunction(); 
			}
		});
	}//end Function
	//===========================================================================
	//   Highlight Function
	//===========================================================================
	public void highLight(){
		Platform.runLater(new Runnable() {
			@Override
			public void run() 
			{ 
				// Stored highlights are keyed by page index, so both pages of a pair are
				// processed, or only fpage when sPage is 0.
				if(sPage==0)
					setHighlightedtext(fpage);
				else
				{
					setHighlightedtext(fpage);
					setHighlightedtext(sPage);
				
				}
			}
		});
	}//end Function
	
	public void checkWebViewDocument(){
		
	}
	//---------------------------------------------------------------------------
	// Set the Slider ans nav Botton Position
	//---------------------------------------------------------------------------
	public void setSlider()
	{     
		// The slider spans all pages and sits on the one-based number of the right or only page;
		// for example fpage 3 and sPage 4 give the value 5.
		reader.getSlider().setMax(cv.pgNavVC.size());
		if(sPage==0) reader.getSlider().setValue(fpage+1);
		else reader.getSlider().setValue(sPage+1);
		reader.setpageNumbrInfo();

		reader.getTotPageLabel().setText(cv.pgNavVC.size()+"");
		reader.getBackInfoLabel().setText("");
		reader.getpgnavHBx().getChildren().clear();
		setbackinfoLabeltext();	      
		reader.getpageInfoHBX().getChildren().clear();
		reader.getpageInfoHBX().setAlignment(Pos.CENTER);
		
		// Three layouts: single mode shows "n of N", dual mode adds the hyphen and the second page
		// ("4 - 5 of N"), and a cover shown alone in dual mode shows one number.
		if(cv.isSinglePage){
			reader.getpageInfoHBX().getChildren().addAll(reader.getPageInfoLBL(),reader.getOfLabel(), reader.getTotPageLabel(),
				  							   reader.getNavArrowLBL());
		}else if(!isCoverPg){
			reader.getpageInfoHBX().getChildren().addAll(reader.getPageInfoLBL(),  reader.getHiphenLabel(),
												  reader.getDispLabel(),reader.getOfLabel(),
												  reader.getTotPageLabel(),reader.getNavArrowLBL());
	    	
		}else{
			reader.getpageInfoHBX().getChildren().addAll(reader.getPageInfoLBL(), reader.getOfLabel(), reader.getTotPageLabel(),
		 		   							   reader.getNavArrowLBL());
		}
		reader.getpgnavHBx().getChildren().addAll(reader.getSlider(),reader.getpageInfoHBX());

	}//end Function
	//-------------------------------------------------------------------------------------------------------------------------
	//  Set the back to page label from the last entry of the back list
	//-------------------------------------------------------------------------------------------------------------------------
	public void setbackinfoLabeltext(){
		// With no back entries the jump box is hidden; otherwise the label shows the page saved in
		// the last entry, with a hand cursor.
		if(backInfoPagelist.size()==0){
			reader.getBackInfoLabel().setText("");
			reader.getBackInfoLabel().setCursor(Cursor.DEFAULT);	
			reader.getJumpHBX().setVisible(false);
			}
		else{
			reader.getJumpHBX().setVisible(true);
			BackPageInfo bnf=backInfoPagelist.get(backInfoPagelist.size()-1);		
			reader.getBackInfoLabel().setCursor(Cursor.HAND);
			reader.getBackInfoLabel().setText(cv.langFileHM.get("Back to page ")+ bnf.getCurChapPageno());
		}
	}//end Function
	//------------------------------------------------------------------------------------------------------------
	//  Show book Page no and pages left in single / dual view
	//------------------------------------------------------------------------------------------------------------
	public void displayPageNo(){
		int pg=0;
		// With totPageNo 10, page 5 shows "5" followed by the "Pages left" text, page 9 shows "1"
		// with "Page left", and page 10 shows "Lastpage"; a page above the total leaves the label
		// unchanged.
		if (cv.curPageNo < cv.totPageNo - 1)
		{
			pg = cv.totPageNo - cv.curPageNo;
			if (pg > 1)
			{
				reader.getremainingChapLbl().setText(String.valueOf((cv.totPageNo - cv.curPageNo))+cv.langFileHM.get("Pages left"));
			}
		}
		else if (cv.curPageNo == cv.totPageNo - 1)
		{
			reader.getremainingChapLbl().setText(String.valueOf((cv.totPageNo - cv.curPageNo))+cv.langFileHM.get("Page left"));
		}
		else if (cv.curPageNo == cv.totPageNo)
		{
			reader.getremainingChapLbl().setText(cv.langFileHM.get("Lastpage"));	
		}
			// In single mode the page label follows cv.curPageNo.
			if(cv.isSinglePage){
				reader.getPageInfoLBL().setText(mv.cv.curPageNo+"");
			}
	}//end Function
	//=============================================================================
	//Book Setting
	//=============================================================================
	public void bookProperties()
	{
		// The current cv values are stored into the settings object first and then read back into
		// cv and the index fields, so this order must be kept.
		setBookSettings();
		getBookSettings();
	}//end Function
	public void getBookSettings()
	{
		cv.fontSize=bkSettingsObj.getFontsize();
		cv.txtAlign=bkSettingsObj.getTextAlign();
		txtAlignIndex=bkSettingsObj.getTextAlignIndex();
		cv.fontUrl=bkSettingsObj.getFontUrl();	
		cv.fontFamily=bkSettingsObj.getFontFamily();
		fntStyleIndx=bkSettingsObj.getFontStyleIndex();
	}//end Function

	//----------------------------------------------------------------------------------------
	//  Store the current book properties into the book settings object
	//----------------------------------------------------------------------------------------
	public void setBookSettings()
	{
		bkSettingsObj.setFontsize(cv.fontSize);
		bkSettingsObj.setTextAlign(cv.txtAlign);
		bkSettingsObj.setTextAlignIndex(txtAlignIndex);
		bkSettingsObj.setFontUrl(cv.fontUrl);
		bkSettingsObj.setFontFamily(cv.fontFamily);
		bkSettingsObj.setFontStyleIndex(fntStyleIndx);

	}//end Function
	//--------------------------------------------------------------------------------
	//  Set bookPageno and Target page No. When TOC are clicked
	//---------------------------------------------------------------------------------
	public void setBookPage(String chapName)
	{
		int pos;
		String t2=null;
		PageNavigationNode pgnn;
		// An anchored link is looked up by the part before '#', so "ch3.xhtml#p2" finds
		// "ch3.xhtml"; the page number is the node index plus one.
		if(chapName.contains(".html#")||chapName.contains(".htm#")||chapName.contains(".xhtml#"))
		{
			pos=chapName.indexOf("#");					
			String hrefVal=chapName.substring(0,pos);
			curUrlID=hrefVal;
			cv.chapTitleS=hrefVal;
			pgnn = cv.bkPagesHM.get(hrefVal);
			cv.curChapIndex=pgnn.getIndex();
			cv.curPageNo=cv.curChapIndex+1;
			cv.curUrlS=pgnn.getFile()+chapName.substring(pos,chapName.length());					
			loadIntoBrowser(curUrlID);
		}
		else
		{
			try{
				// An href that is not in the map makes pgnn null, and the resulting exception ends
				// the call without loading anything.
				pgnn = cv.bkPagesHM.get(chapName);
				t2=pgnn.getHrefVal();
				cv.curChapIndex=pgnn.getIndex();
				cv.curPageNo=cv.curChapIndex+1;
				// For content that is not EPUB the page number is forced to 1.
				if(!cv.isEpub)cv.curPageNo=1;
				if(cv.curPageNo==0)cv.curPageNo=1;		
				loadIntoBrowser(t2);
			}catch(Exception e){ return; }
		}		
	}//end Function


	//====================================================================================
	//	Reload the current chapter into the WebView
	//====================================================================================
	public void reload_WebView()
	{	
		// Reloads the node at cv.curChapIndex after sizing the page to the renderer width, so the
		// frame is laid out for the current window size.
		PageNavigationNode pgnn = mv.cv.pgNavVC.get(mv.cv.curChapIndex);
		epubReadView.getPage().setPrefWidth(reader.getrendererBP().getWidth());
		loadIntoBrowser(pgnn.getHrefVal().toString());	
		
		webview.requestFocus();
	}//end Function

	//==========================================================================
	//SetBookPageInfoList
	//==========================================================================
	public void backInfoListSetting()
	{
		// Saves the chapter index, the page number and the total page count at this moment, then
		// refreshes the back label.
		BackPageInfo bnf=new BackPageInfo();
		bnf.setChapterIndex(cv.curChapIndex);
		bnf.setCurChapPageno(cv.curPageNo);
		bnf.setTotBookPageno(cv.totPageNo);
		backInfoPagelist.add(backInfoPagelist.size(), bnf);
		setbackinfoLabeltext();
	}//end Function
	//===================================================================================
	//--Double View---------------------------------------------------------------------
	public void setFirstpgSource(String src){ this.firstpgSource=src; }
	//----------------------------------------------------------------------------------	
	public void setSecongpgSource(String src){ this.secondpgSource=src; }
	//-----------------------------------------------------------------------------------
	public String getFirstSource(){ return firstpgSource; }
	//-----------------------------------------------------------------------------------
	public String getSecondSource(){ return secondpgSource; }
	//-----------------------------------------------------------------------------------
	public WebEngine getWebEngine(){ return webEngine; }
	//-----------------------------------------------------------------------------------
	//get page file url for the given href
	//-----------------------------------------------------------------------------------
	private String getcurUrls(String src)
	{
		// Throws if src is not in the map; getFXLPageUrl relies on its catch block for such
		// failures.
		PageNavigationNode pgNavNodes = cv.bkPagesHM.get(src);
		return pgNavNodes.getFile();	
	}//end Function
	//====================================================================================
	//  Get Html Apge Url;
	//====================================================================================
	private void getFXLPageUrl(int curChapIndex){

	PageNavigationNode pgNavNode1 = null;
	PageNavigationNode pgNavNode2 = null;
	FXL_FindFixedlayoutSize size1=null;
	FXL_FindFixedlayoutSize size2=null;

	try{ 
		//-FIRST PG NUMBER POSITION
		   pgNavNode1 = cv.pgNavVC.get(curChapIndex);
		   size1=new FXL_FindFixedlayoutSize(getcurUrls(pgNavNode1.getHrefVal()),cv);
		
		   // Single-page mode always shows the page at curChapIndex alone.
		   if(cv.isSinglePage){
			   fpage=curChapIndex;
				 sPage=0;
				 firstpgSource=getcurUrls(pgNavNode1.getHrefVal());
				 singlePage(size1,curChapIndex);
				 
		   }else{
		   	   // In dual mode, index 0 and cover pages are shown alone, and every other page is
		   	   // paired with an odd index on the left.
		   	   if(!pgNavNode1.isCover() && curChapIndex!=0){
				     isCoverPg=false;
				    // Index 3 gives pages 3 and 4, and index 4 also gives 3 and 4; the labels show
				    // the one-based numbers 4 and 5.
				    if(curChapIndex%2==1){ 
				    	      fpage=curChapIndex;
				    	        sPage=curChapIndex+1;
				    	        pgNavNode1=cv.pgNavVC.get(fpage);
						        // If the odd index is the last page (index 5 of 6 nodes), getting
						        // sPage throws, and the catch block shows that page alone.
						        pgNavNode2=cv.pgNavVC.get(sPage);
				    }
				    else{
				    	    fpage=curChapIndex-1;
				    	     sPage=curChapIndex;
				    	    pgNavNode1= cv.pgNavVC.get(fpage);
						    pgNavNode2 = cv.pgNavVC.get(sPage);
				    }
				    reader.getPageInfoLBL().setText((fpage+1)+"");
				    reader.getDispLabel().setText((sPage+1)+"");
				   
				    size1=new FXL_FindFixedlayoutSize(getcurUrls(pgNavNode1.getHrefVal()),cv);
				    size2=new FXL_FindFixedlayoutSize(getcurUrls(pgNavNode2.getHrefVal()),cv);
				    
					// In right-to-left books the second page's file goes into the left slot of the
					// frame.
					if(!cv.isRTL){ 
							firstpgSource=getcurUrls(pgNavNode1.getHrefVal());
						    secondpgSource=getcurUrls(pgNavNode2.getHrefVal());
					}else{
							firstpgSource=getcurUrls(pgNavNode2.getHrefVal());
							secondpgSource=getcurUrls(pgNavNode1.getHrefVal());	
					}
					
				    // Both pages' sizes and body styles are passed in so the frame can lay out
				    // each fixed-layout page.
				    srcUrl=getHtmlContent.getDoubleL_FXL_Frame(firstpgSource,
				    										     secondpgSource,
				    										     size1.getWidth(),
				    										     size1.getHeight(),
				    										     size2.getWidth(),
				    										     size2.getHeight(),
				    										     size1.getBodyStyles(),
				    										     size2.getBodyStyles());
		    
		   }else{
					 fpage=curChapIndex;
					 sPage=0;
					 firstpgSource=getcurUrls(pgNavNode1.getHrefVal());
					 singlePage(size1,curChapIndex);
					 isCoverPg=true;
		     }
		}
   } catch(Exception e) {
	                          // Fallback for any failure above: the page at curChapIndex is shown
	                          // alone and marked as a single page in dual view.
	                          fpage=curChapIndex;
									  sPage=0;
				firstpgSource=getcurUrls(pgNavNode1.getHrefVal());
				 		    singlePage(size1,curChapIndex);
				 		    isCoverPg=true;
   }
}//end Function
	//------------------------------------------------------------------------------------------------
	private void singlePage(FXL_FindFixedlayoutSize size,int curChapIndex){
			// Builds the one-page frame from firstpgSource, which must already be set, and shows
			// the one-based page number.
			srcUrl=getHtmlContent.getSingleL_FXL_Frame(firstpgSource,
			    										size.getWidth(),
			    										size.getHeight(),
			    										size.getBodyStyles());
			
			reader.getPageInfoLBL().setText((curChapIndex+1)+"");
	}//end Function
//------------------------------------------------------------------------------------------------
	/**
	 *  Set To Default Chap pages
	 */
	private void deafult_webview_check(){

		if(webview!=null)
		{
			// Caps the current page number at the total page count.
			if (cv.curPageNo > cv.totPageNo)
			{
				cv.curPageNo = cv.totPageNo;
			}
		}  
	}
	//Get Highlight Color For Display
	private void setHighlightedtext(int chapIndx){
		// Yellow is used whenever a stored highlight has a null or empty color.
		String color="yellow";

		ArrayList<HighLightNode> node = highLightData.getHghlghtdData_ByChapindx(chapIndx);
		for(int i=0;i<node.size();i++){
			color=node.get(i).getColor();
			if(color==null){ color="yellow";}
			else if(color.length()==0){ color="yellow"; }
		
				
			highLightScript.HighLight(getWebEngine());
			// Each stored range is selected first, because the underline and highlight scripts
			// wrap the current selection in a span with the stored id.
			highLightScript.makeSelectionBetweenEnds(webEngine, node.get(i).getStartPos(),node.get(i).getEndPos());
			validateSelectedtext();
			
			// A note marked "underline" is underlined; anything else gets a background highlight.
			if(node.get(i).getIs_Addnote().equalsIgnoreCase("underline")){
				  highLightScript.underLineSelection(webEngine,node.get(i).getSpan_id(),color);	
			
			}else{
			         highLightScript.highLightSelection(webEngine,node.get(i).getSpan_id(),color);
			}
			   // With theme index 3, underlined text is set to white, while highlighted text is
			   // set to black with opacity applied.
			   if(cv.themeIndex==3){
				  
			      if(node.get(i).getIs_Addnote().equalsIgnoreCase("underline"))
			    	    highLightScript.setFontColor(webEngine, node.get(i).getSpan_id(),"white");
				  else{
					         highLightScript.setFontColor(webEngine,node.get(i).getSpan_id(),"black");
					         highLightScript.setOpacity(webEngine,node.get(i).getSpan_id()); 
				  }
			   }
				
		}
	}//end function

	//-------------------------------------------------------------------------------------------------------------
	private String getWindowSelectedText(){
		// Runs the DOM selection call in the page and returns its trimmed text.
		return webEngine.executeScript("window.getSelection().toString().trim()").toString().trim();
	}
	//-----------------------------------------------------------------------------------------------------------
	private void validateSelectedtext(){
		// Only a non-empty selection is passed on to be adjusted.
		String selectedtext=getWindowSelectedText().trim();
		if(selectedtext!=null){
			if(selectedtext.length()!=0){
				createPopupmenu();
			}
		}
	}

	private void createPopupmenu(){
		String pos;
		String selection=getWindowSelectedText();
		if(selection!=null){
			if(selection.length()!=0){
				HighlightScript hgtScrpt=new HighlightScript();
				// The script returns offsets as "start,end", which are split at the comma.
				pos = hgtScrpt.getHighlightedTextSelection(webEngine);		
				String start = pos.substring(0, pos.indexOf(","));
				String end = pos.substring(pos.indexOf(",") + 1);
				// A selection that spans lines is cut at its first newline: for "120,180" and the
				// text "abc\ndef", end becomes 120+3=123.
				if(selection.contains("\n")){
					end=Integer.toString(Integer.parseInt(start)+selection.indexOf("\n"));
				}
				hgtScrpt.makeSelectionBetweenEnds(webEngine, Integer.parseInt(start), Integer.parseInt(end));
				hgtScrpt=null;
			}
		}
		
		
	
	}//end function
	
	//Get first and second page index
	public int getFpage(){ return fpage; }
	/**
	 * Zero-based page indices; sPage is 0 when a single page is shown.
	 */
	public int getSpage(){ return sPage;}
	//---------------------------------------------------------------------------------
	public void setisEnablePlayAudio(boolean flag){ isEnablePlayAudio=flag;}
	/**
	 * Used together with setSearchTxt; the search runs after the next successful load and the flag
	 * is then cleared.
	 */
	public void setSearchFn(Boolean searchFn) { this.searchFn = searchFn; }

	public void setSearchTxt(String searchTxt) { SearchTxt = searchTxt; }


	public TreeView<String> getTOC_Content(){ return treeview; }
	public MainView getMainViewClass(){  return mv;	}
	public boolean isContainCoverImg(){  return isContainCoverImg; }
	public boolean isCoverImg(){  return isCoverPg; }
	public boolean isWebVwLoadCompleted(){ return loadWebViewFn; }
	public MediaOverlay getMediaOverLay(){ return mediaOverLay; }
	
	/**
	 * Lets the anonymous Runnable in createBrowser pass this reader object, since inside it "this"
	 * is the Runnable.
	 */
	private FXL_ReadEPUBfile getThis() { return this; }	
	 /**
	  * Disposes the WebView wrapper, the read view and the reader, then drops all references; any
	  * later call on this object will fail, so call it last.
	  */
	 public void dispose()
		{
		 webViewObj.dispose();
		 epubReadView.dispose();
		 reader.dispose();
		 
		 webview=null;
		 webEngine=null;
		 treeview=null;
		 backInfoPagelist=null;

		 highLightData=null;
		 mv=null;
		 cv=null;
		 reader=null;	
		 epubReadView=null;
		 webViewObj=null;
		 script=null;
		 highLightScript=null;
		 searchString=null;
 		 bkSettingsObj=null;
		 webViewObj=null;
	    
		}
	

}//end Class
