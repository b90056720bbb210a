/*
 * Shows an EPUB book in a JavaFX WebView one chapter at a time and keeps the page counters, slider
 * and labels in step. readEpubPages builds an href-to-node map and opens the last visited chapter.
 * loadIntoBrowser resolves an href to a file, and createBrowser loads it on the FX thread,
 * building the WebView once along with a load listener. After each successful load that listener
 * applies the display settings, then acts on boolean flags that callers set beforehand (search,
 * reload, fragment link, bookmark, page counting) and clears most of them. Positions live in the
 * shared cv fields, and totPageList turns a chapter page into a book page.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import ael.BookSetting.BookSettings;
import ael.browser.Web_View;
import ael.extractor.PageNavigationNode;
import ael.highlight.GetHighLightData;
import ael.highlight.HighLightNode;
import ael.main.MainView;
import ael.mediaOverlay.MediaOverlay;
import ael.reader.Reader;
import ael.readerview.BackPageInfo;
import ael.readerview.EPUBreader.Normal_Layout.PageNumber.pageInfoTable.BookInfoNode;
import ael.readerview.EPUBreader.Normal_Layout.PageNumber.pageInfoTable.InsertPageNumberInfo;
import ael.readerview.EPUBreader.Normal_Layout.PageNumber.pageNumberFind;
import ael.readerview.EPUBreader.Normal_Layout.booktextsearch.SearchNodeData;
import ael.readerview.OpenBook;
import ael.security.EncryptDecryptD;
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
import javafx.scene.control.TreeView;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

public class ReadEPUBfile  {
	
	/**
	 * curUrlID is the href last passed to loadIntoBrowser; hashUrlID is the fragment id the next
	 * load should scroll to.
	 */
	private String 						curUrlID, 			hashUrlID, 			SearchTxt;
	/**
	 * Page count per chapter index, filled by setSlider; while it is null, findCurpage and
	 * findCurpages return 0.
	 */
	private Integer[]					totPageList;
	private String  					bookInfo,			pageDetails;
	/**
	 * Most of these flags are one-shot: a caller sets one before a load, and the load listener or
	 * reload_WebView acts on it once and clears it, so it affects only the next successful load.
	 */
	private boolean 					hashUrl,			LTR_OverFlow,		searchFn,			reloadFn,		DBpageNumbrFn,			pageNumberFn,			incfn,			forRtlFn,		defaultFn,			 
				 						isEnablepageFndFn,	findtotPagFn,		anLoadBL,			bkMarkLocaBL,	findpageNoFN,			isenableDBpageFn;
	public boolean 						loadWebViewFn,		windowReload,		isEnablePlayAudio;
	private MediaOverlay				mediaOverLay;
	/**
	 * dbCurPageNo and dbTotPageNo hold a saved page and the chapter page count it was saved under;
	 * the bookmark and annotation paths rescale with them, so dbTotPageNo must be non-zero
	 * whenever those flags are set.
	 */
	private int					        dbCurPageNo,		dbTotPageNo,		dupCurpage,		txtAlignIndex,	fntStyleIndx,			anIndex,				bkMarkedIndex;
	
	private WebView	                    webview;
	private WebEngine	                webEngine;
	private TreeView<String> 			treeview;
	/**
	 * One SearchNodeData per stored page-info entry, rebuilt by setSlider on each count.
	 */
	private ArrayList<SearchNodeData> 	arraylist;
	/**
	 * Used as a stack of positions to jump back to; its last element is the one offered on the
	 * back label.
	 */
	public ArrayList<BackPageInfo> 		backInfoPagelist;
	private GetHighLightData			highLightData;
	private MainView                    mv;
	private CommonVariables             cv;
	private Reader                      reader;
	private EPUBReaderView              epubReadView;
	private Web_View                    webViewObj;
	private Script                      script;
	private HighlightScript             highLightScript;
	private SearchString searchString;
	private BookSettings bkSettingsObj;
	private InsertPageNumberInfo insertInfo;
	private pageNumberFind pageNumberFind;
	private BookInfoNode bkInfonode;

	/**
	 * Takes the shared view objects from OpenBook and sets the starting flags. defaultFn makes the
	 * first load run reload_WebView.
	 */
	public ReadEPUBfile(OpenBook bk) {
		mv         = bk.getMainViewClass();
		cv         = mv.cv;
		reader     = bk.getrReader();
		treeview   = bk.getTreeView();
		bkSettingsObj = new BookSettings();
		script        = new Script();
		highLightScript = new HighlightScript();
		searchString    = new SearchString();
		backInfoPagelist  = new ArrayList<BackPageInfo>();
		epubReadView   = new EPUBReaderView(reader, this);
		epubReadView.setTitleText(cv.bkTitleS);
		highLightData  = new GetHighLightData(mv);
		arraylist	   = new ArrayList<SearchNodeData>();
		mediaOverLay   = new MediaOverlay(mv);
		insertInfo	   = new InsertPageNumberInfo();
		cv.isMediaOverlayCssFound = false;
		hashUrl        = false;
		LTR_OverFlow   = false;
		searchFn       = false;
		reloadFn 	   = false;
		incfn		   = false;
		findtotPagFn   = false;
		defaultFn      = true;
		txtAlignIndex  = 0;
		fntStyleIndx   = 0;
		bkMarkLocaBL   = false;
		anLoadBL	   = false;
		findpageNoFN   = false;
		forRtlFn       = false;
		windowReload   = false;
		// The book's reading direction is copied into cv.isRTL, and forRtlFn turns the footer
		// right-to-left on every load.
		if(cv.bookRTL) {
			cv.isRTL       = true;
			forRtlFn       = true;
		}
		else {
			cv.isRTL      = false;
		}
		
		// A stored page-count row means the first reload reuses it (isenableDBpageFn); no row
		// means a fresh count (isEnablepageFndFn).
		bkInfonode		= insertInfo.getDbData(cv.bkIDS);
		if(bkInfonode == null) {
			isEnablepageFndFn = true;
		}else {
			isenableDBpageFn = true;
		}
	}
	
	public void readEpubPages() {
		String pageHref = null;
		String chapHref = null;
		// The map is cleared first so that entries from a previously opened book cannot satisfy a
		// lookup.
		cv.bkPagesHM.clear();
		for(int i = 0; i < cv.pgNavVC.size(); i++) {
			PageNavigationNode pgNavNode = cv.pgNavVC.get(i);
			pageHref = pgNavNode.getHrefVal();
			cv.bkPagesHM.put(pageHref, pgNavNode);
			try {
				// Links in the page reach setBookPage %-decoded (Web_View), so the decoded href finds the chapter too.
				cv.bkPagesHM.putIfAbsent(java.net.URLDecoder.decode(pageHref, "UTF-8"), pgNavNode);
			} catch (Exception e) {
			}
		}
		
		// open the last visited chapter
		PageNavigationNode pgNavNd = cv.pgNavVC.get(cv.lastVisitedChapter);
		// cv.lastVisitedChapter is a position in pgNavVC, and the node's own index becomes the
		// current chapter.
		chapHref = pgNavNd.getHrefVal();
		cv.curChapIndex = pgNavNd.getIndex();
		cv.curPageNo = cv.lastVistedPg;
		loadIntoBrowser(chapHref);
		
		// createBrowser defers its work through Platform.runLater, so on a first open webview can
		// still be null here; this step is then skipped, and the load listener positions the page
		// instead.
		if(webview != null) {
			// Set focus to WebView
			webview.requestFocus();
			script.pageNavigation(webEngine, webview.getWidth(), cv.curPageNo, 0);
		}	
	}	
	
	/**
	 * load chapter url into webbrowser
	 * @param src chapter href
	 */
	public void loadIntoBrowser(final String src) {
		// Records the href, maps it to its file and takes the chapter title from the TOC lists,
		// then loads the file.
		curUrlID = src;
		PageNavigationNode pgNavNodes = cv.bkPagesHM.get(src);
		// An href missing from the map leaves cv.curUrlS as it was, so the previously shown file
		// is loaded again.
		if(pgNavNodes != null) {
			cv.curUrlS = pgNavNodes.getFile();
		}
		int index = cv.tocChapUrlAL.indexOf(src);
		// An href found in the TOC loads only when a file is known; an href not in the TOC uses
		// the href as its title and loads anyway.
		if (index >= 0) {
			cv.chapTitleS = cv.tocChapTileAL.get(index).toString();
			if(cv.curUrlS != null) {
				createBrowser(cv.curUrlS);
			}
		} else {
			cv.chapTitleS = src;
			createBrowser(cv.curUrlS);
		}
	}//loadIntoBrowser()
	
	public void createBrowser(final String urlStr) {
		// Stays false until the listener has finished a successful load, whether or not that load
		// threw.
		loadWebViewFn = false;
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				dupCurpage = cv.curPageNo;
				mv.getMainClass().getParentScene().setCursor(Cursor.WAIT);
				
				// create the web view on first load
				if (webview == null) {
					
					webViewObj   = new Web_View(mv, cv, getThis());
					webview      = webViewObj.getWebView();
					webEngine    = webViewObj.getWebEngine();
					// Registered only once, together with the WebView, so this one listener
					// handles every later loadURL.
					webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
						
						@Override
						public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState) {

							// Only SUCCEEDED runs the setup; every state change still resets the
							// arrow label and the focus.
							if (newState == Worker.State.SUCCEEDED) {
								  try {
									  bookProperties();
									  mediaOverLay.readSmilFile(cv.curChapIndex, 0, true);
									  webview.setFontScale(cv.fontSize);
									  script.setThemeMode(webEngine, mv.cv.themeIndex);	
									  script.browserPageSetting(webEngine);
									  script.getTagName(webEngine);
								      // A newly loaded document gets a new window object, so the
								      // controller has to be exposed to page JavaScript again as
								      // java_code1 after every load.
								      JSObject windowObj = (JSObject) webEngine.executeScript("window");
								      windowObj.setMember("java_code1", epubReadView.getEPUB_ReadController());
										
									  
									  if(mv.cv.txtAlign != null) {
										  script.setTextAlignment(webEngine, mv.cv.txtAlign);
									  }
									  
									  // The flags are handled in order: a page reset to 1, a saved
									  // page, a fragment, last page, then rescaled bookmark and
									  // annotation pages. When several are set, the later one
									  // decides cv.curPageNo.
									  if(getIncfn()) {	
										 cv.curPageNo = 1;
										 incfn = false;
									  }
									  
									  if(mv.cv.fontFamily != null) {
										  script.changeFontStyle(webEngine, mv.cv.fontFamily, mv.cv.fontUrl);
									  }
									  
									  if(reloadFn) {
										  cv.curPageNo = dbCurPageNo;
										  reloadFn = false;
									  }
									  
									  // The chapter's total is read here, before any step below
									  // uses cv.totPageNo.
									  dispTotalPgNo();
									  
									  if(searchFn) {
										  mv.cv.curPageNo = dbCurPageNo;
										  String script = searchString.searchCallingFun(SearchTxt, mv.cv.txtAlign);
										  webEngine.executeScript(script);
										  searchFn = false;
									  }
									  // Set Audio play button
									  
									  reader.setPlayLabel();
									  reader.enableAudioPlayLBL();
									  enable_DisableAudioLbl();
									  
									  // This comes before the pageNumberFn check because
									  // storeDBPageInfoData may set pageNumberFn, which makes a
									  // fresh count start in this same pass.
									  if(DBpageNumbrFn) {
										  storeDBPageInfoData();
										  DBpageNumbrFn = false;
									  }
									  
									  if(pageNumberFn) {
										  pageNumberFind = new pageNumberFind(getThis());
										  reader.setLoadinglabel();
										  // Shows one chapter's share as done, e.g. 1/20 = 0.05
										  // for a 20-chapter book.
										  reader.getProgressbar().setProgress(1.0/cv.pgNavVC.size());
										  pageNumberFn = false;
									  }
									  
									  setHighlightedtext();
									  
									  if(hashUrl) {
										  // The fragment's element id is turned into the page it
										  // sits on within the chapter.
										  cv.curPageNo = Integer.parseInt(script.getCurrpageOftagID(webEngine, hashUrlID));
										  hashUrl = false;
										  hashUrlID = "";
									  }
									  
									  cv.docScrollH = script.getDocScrollHeight(webEngine);
								      
									  // Jumps straight to the chapter's last page and navigates
									  // there before the rest of the steps.
									  if(LTR_OverFlow) {
										  cv.curPageNo = cv.totPageNo;
										  script.pageNavigation(webEngine, webview.getWidth(), cv.curPageNo, 0);
										  epubReadView.setBookMarkImage();
										  LTR_OverFlow = false;
									  }
									  
									  if(fntStyleIndx > 1) {
										 script.changeFontStyle(webEngine, cv.fontFamily, cv.fontUrl);
									  }
									  
									  if(bkMarkLocaBL) {
										// The saved page is scaled to the new chapter length, e.g.
										// page 6 saved under 12 pages, now 20 pages: 6*20/12 = 10.
										cv.curPageNo = (dbCurPageNo * cv.totPageNo) / dbTotPageNo;
										bkMarkLocaBL = false;
									  }
									  
									  if(anLoadBL) {
										  cv.curPageNo = (dbCurPageNo * cv.totPageNo) / dbTotPageNo;
										  anLoadBL = false;
									  }
									  
									  if(forRtlFn) {
										  reader.getFooter().nodeOrientationProperty().set(NodeOrientation.RIGHT_TO_LEFT);
										  reader.getPageInfoLBL().nodeOrientationProperty().set(NodeOrientation.RIGHT_TO_LEFT);
									  }
									  
									  reader.setPlayLabel();
									  
									  // Reloads the chapter and cancels any running count while
									  // keeping the stored table; the cancel sets pageNumberFn, so
									  // the reload counts again.
									  if(windowReload) {
										  reload_WebView();
										  cancelPageNoFindTask(false);
										  windowReload = false;
									  }
									  
									  if(findpageNoFN) {
										  cv.bkCurPageNo = findCurpage(cv.curPageNo, mv.cv.curChapIndex);
										  findpageNoFN = false;
									  }
									  
									  // True only for the first load after construction. It
									  // installs drag handling and reloads once through
									  // reload_WebView, which is where the stored-count or
									  // fresh-count flag is switched on.
									  if(defaultFn) {
										  epubReadView.setDragEvent();
										  reload_WebView();
										  defaultFn = false;
									  }
									  
									  // add for continous play
									  if(isEnablePlayAudio) {
										  enableNextPlay();
										  isEnablePlayAudio = false;
									  }
									  
									  // The page is clamped and navigated last, after every flag
									  // has had its say on cv.curPageNo.
									  displayPageNo();
									  epubReadView.setBookMarkImage();
									  deafult_webview_reload();
									  enable_DisableAudioLbl();
									  
								  } catch (Exception e) {
									  e.printStackTrace();
									  mv.cv.curPageNo = 1;
									  mv.cv.totPageNo = 1;
									  displayPageNo();
									  epubReadView.setBookMarkImage();
								  }
							    loadWebViewFn = true;
								mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
								reader.getpgnavPanee().setDisable(false);
							}	  
							reader.setArrowImgLbl();
							reader.getRoot().requestFocus();
						}
						
						
					});
					
					epubReadView.setWebView(webview);
					epubReadView.setEpupPage();
					epubReadView.set_theme(cv.theme);
				}
				webViewObj.loadURL(urlStr);
			}
		});
	}//createBrowser()
	
	/**
	 * Only ever disables the play label, when the chapter has no media entries; enabling is left
	 * to reader.
	 */
	private void enable_DisableAudioLbl() {
		if(getMediaOverLay().getMediaList().size() == 0) {
			  reader.getPlayAudioLbl().setDisable(true);
		  }
	}
	
	/**
	 * Queued with runLater, so playback starts after the current load handler has returned.
	 */
	public void enableNextPlay() {
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				epubReadView.getEPUB_ReadController().playFunction();
			}
		});
		
	}
	
	/**
	 * Stored counts are reused only when the view's width and height both match exactly the size
	 * they were counted at.
	 */
	private void storeDBPageInfoData() {
		if ((webview.getHeight() == bkInfonode.getHeight()) && (webview.getWidth() == bkInfonode.getWidth())) {
			setSlider(bkInfonode.getbKInfoList(), bkInfonode.getPageIngoList(), bkInfonode.getTotpage());
		} else {
			// Counted for another size: count again, right after this in the same load.
			pageNumberFn = true;
		}
	}

	
	/**
	 * Moves the one-time constructor flags onto the per-load flags, then reloads the current
	 * chapter so the listener acts on them.
	 */
	public void reload_WebView() {
		PageNavigationNode pgnn = mv.cv.pgNavVC.get(mv.cv.curChapIndex);
		if (isenableDBpageFn) {
			DBpageNumbrFn = true;
			isenableDBpageFn = false;
		}
		if(isEnablepageFndFn) {
			pageNumberFn = true;
			isEnablepageFndFn = false;
		}
		loadIntoBrowser(pgnn.getHrefVal().toString());
		
		epubReadView.getPage().setPrefWidth(reader.getrendererBP().getWidth() - 385.0);
		webview.requestFocus();
	}
	
	/**
	 * Keeps the page inside the chapter when the page count is now smaller. A count of 0 (a page
	 * laid out before the view has its size) says nothing, and leaves the page as it is.
	 */
	private void deafult_webview_reload()  {
		if (webview != null) {
			if(cv.curPageNo > cv.totPageNo && cv.totPageNo > 0) {
				cv.curPageNo = cv.totPageNo;
			}
			script.pageNavigation(webEngine, webview.getWidth(), cv.curPageNo, 0);
		}
	}
	
	private void dispTotalPgNo() {
		try {
			// On failure the previous cv.totPageNo is kept.
			cv.totPageNo = script.getTotalPages(webEngine);
		} catch(Exception e) {
		}
	}
	
	private void defaultReaderViewSetting() {
		// The book page of the page shown, now that the chapter counts are known.
		cv.bkCurPageNo = findCurpage(cv.curPageNo, mv.cv.curChapIndex);
		reader.getSlider().setValue(cv.bkCurPageNo);
		// Once the book counts are known, the running page finder is no longer needed.
		if (pageNumberFind != null) {
			pageNumberFind.dispose();
			pageNumberFind = null;
		}
		reader.setpageNumbrInfo();
		reader.getPageInfoLBL().setText(mv.cv.bkCurPageNo+"");
		reader.getTotPageLabel().setText(mv.cv.bkTotPageNo+"");
		reader.getBackInfoLabel().setText("");
		// Rebuilds the navigation bar with the slider and page labels, replacing the progress bar
		// that cancelPageNoFindTask put there.
		reader.getpgnavHBx().getChildren().clear();
		setbackinfoLabeltext();
		reader.getpageInfoHBX().getChildren().clear();
		reader.getpageInfoHBX().setAlignment(Pos.CENTER);
		reader.getpageInfoHBX().getChildren().addAll(reader.getPageInfoLBL(), reader.getOfLabel(), reader.getTotPageLabel(), reader.getNavArrowLBL());
		reader.getpgnavHBx().getChildren().addAll(reader.getSlider(), reader.getpageInfoHBX());
	}
	
	/**
	 * Joins either the strings (flag true) or the integers with "~~", e.g. {5, 8} gives "5~~8". An
	 * empty array gives " ".
	 */
	private String arrayToString(String[] stringarray, boolean flag, Integer[] intarray) {
		String str = " ";
		if (flag) {
			for (int i = 0; i < stringarray.length; i++) {
				if (i == 0)
					str = stringarray[i];
				else
					str = str + "~~" + stringarray[i];
			}
			
			return str;
		} else {
			for (int i = 0; i < intarray.length; i++) {
				if (i == 0)
					str = intarray[i] + "";
				else
					str = str + "~~" + intarray[i];
			}
			return str;
		}
	}
	
	/**
	 * Writes the current cv values into the settings object and reads them back into cv and the
	 * index fields. It then applies a font scale only above 0.5 and a text alignment only if it is
	 * non-empty.
	 */
	public void bookProperties() {
		setBookSettings();
		getBookSettings();
		
		if(cv.fontSize > 0.5) {
			webview.setFontScale(cv.fontSize);
		}
		
		if(cv.txtAlign != null  && cv.txtAlign.length() > 0) {
			script.setTextAlignment(webEngine, cv.txtAlign);
		}
	}
	
	public void getBookSettings() {
		cv.fontSize = bkSettingsObj.getFontsize();
		cv.txtAlign = bkSettingsObj.getTextAlign();
		txtAlignIndex = bkSettingsObj.getTextAlignIndex();
		cv.fontUrl = bkSettingsObj.getFontUrl();
		cv.fontFamily = bkSettingsObj.getFontFamily();
		fntStyleIndx = bkSettingsObj.getFontStyleIndex();
	}
	
	/**
	 * True when (pageNo, curchap) maps to the book page now shown in cv.bkCurPageNo.
	 */
	public boolean checkBeforeBookSettings(int pageNo, int curchap) {
		boolean result = false;
		int DBCurPage = findCurpages(pageNo, curchap);
		if(DBCurPage == cv.bkCurPageNo) {
			result = true;
			return result;
		}
		return result;
	}
	
	public void setBookSettings() {
		  bkSettingsObj.setFontsize(cv.fontSize);
		  bkSettingsObj.setTextAlign(cv.txtAlign);
		  bkSettingsObj.setTextAlignIndex(txtAlignIndex);
		  bkSettingsObj.setFontUrl(cv.fontUrl);
		  bkSettingsObj.setFontFamily(cv.fontFamily);
		  bkSettingsObj.setFontStyleIndex(fntStyleIndx);
	}
	
	public void displayPageNo() {
		// With totPageNo 10: page 5 shows "5" + Pages left, page 9 shows "1" + Page left, and page
		// 10 shows Lastpage. A page beyond the total leaves the label unchanged.
		if (cv.curPageNo < cv.totPageNo-1) {

			// number of pages left
			int pg = cv.totPageNo - cv.curPageNo;
			if (pg > 1) {
				reader.getremainingChapLbl().setText((cv.totPageNo - cv.curPageNo) + cv.langFileHM.get("Pages left"));
			}

		} else if (cv.curPageNo == cv.totPageNo-1) {
			reader.getremainingChapLbl().setText((cv.totPageNo - cv.curPageNo) + cv.langFileHM.get("Page left"));
		} else if (cv.curPageNo == cv.totPageNo) {
			reader.getremainingChapLbl().setText(cv.langFileHM.get("Lastpage"));
		}
		reader.getPageInfoLBL().setText(cv.bkCurPageNo+"");
		reader.getSlider().setValue(cv.bkCurPageNo);
	}
	
	public void setBookPage(String chapName) {
		String href = null;
		// A fragment link such as "ch2.xhtml#sec3" is split at its first '#' into href "ch2.xhtml"
		// and hashUrlID "sec3". The href must be a key in bkPagesHM.
		if (chapName.contains(".html#") || chapName.contains(".htm#") || chapName.contains(".xhtml#")) {

			int pos = chapName.indexOf("#");
			String hrefVal = chapName.substring(0, pos);
			curUrlID = hrefVal;
			cv.chapTitleS = hrefVal;
			PageNavigationNode pgnn = cv.bkPagesHM.get(hrefVal);
			cv.curChapIndex = pgnn.getIndex();
			cv.curUrlS = pgnn.getFile() + chapName.substring(pos, chapName.length());
			hashUrlID = chapName.substring(pos + 1, chapName.length());
			hashUrl = true;
			// findpageNoFN makes the next load recompute cv.bkCurPageNo from the new chapter and
			// page.
			findpageNoFN = true;
			loadIntoBrowser(curUrlID);
		} else {
			// A name that is not in the map leaves href null and the chapter index unchanged.
			PageNavigationNode pgnn = cv.bkPagesHM.get(chapName);
			if (pgnn != null) {
				href = pgnn.getHrefVal();
				cv.curChapIndex = pgnn.getIndex();
			}
			// A chapter opened without a fragment starts at its first page.
			cv.curPageNo = 1;
			findpageNoFN = true;
			loadIntoBrowser(href);
		}
	}
	
	/**
	 * Drops the back-jump history, asks for a fresh count on the next load, optionally empties the
	 * stored table, and swaps the navigation bar for the progress bar before stopping any running
	 * finder.
	 */
	public void cancelPageNoFindTask(boolean emptyTable) {
		backInfoPagelist.clear();
		pageNumberFn = true;
		if (emptyTable) {
			insertInfo.deleteAllDatas();
		}
		reader.getpgnavHBx().getChildren().clear();
		reader.getpgnavHBx().getChildren().add(reader.getProgressbar());
		if (pageNumberFind != null) {
			pageNumberFind.getFindtask().cancel();
			pageNumberFind.setCancel(true);
			pageNumberFind = null;
		}
		
	}
	
	public void closePageNumberFind() {
		if(pageNumberFind != null) {
			   pageNumberFind.getFindtask().cancel();
			   pageNumberFind.setCancel(true);
			   pageNumberFind = null;
		}
	}
	
	/**
	 * Turns a finished count into the slider range, the per-chapter page list and the search
	 * entries, stores it, and refreshes the page labels.
	 */
	public void setSlider(ArrayList<String> infoArray, ArrayList<Integer> totPage, int totalpagecount) {
		int len = infoArray.size();
	
		String[] pageInfo = new String[len];
		pageInfo = infoArray.toArray(new String[infoArray.size()]);
		
		
		totPageList = new Integer[totPage.size()];
		totPageList = totPage.toArray(totPageList);
		// A recount replaces the entries of the previous count.
		arraylist.clear();
		for (int i = 0; i < pageInfo.length; i++) {
			String[] parts = new String[pageInfo[i].split("~~").length];
			// Each entry is split on "-" into chapter index, page number and chapter name, e.g.
			// "3-12-Intro" gives index 3, page 12 and "Intro". An entry needs at least three
			// parts.
			parts = pageInfo[i].split("-");
			if (parts[2] == null) {
				parts[2] = "";
			}
			
			SearchNodeData snd = new SearchNodeData();
			snd.setChapname(parts[2]);
			snd.setPageno(Integer.parseInt(parts[1]));
			snd.setChapterIndex(Integer.parseInt(parts[0]));
			arraylist.add(snd);

		}

		cv.bkTotPageNo = totalpagecount;
		bookInfo = arrayToString(pageInfo, true, null);
		pageDetails = arrayToString(null, false, totPageList);
		reader.getSlider().setMax(totalpagecount);
		reader.enableAudioPlayLBL();
		enable_DisableAudioLbl();
		// The joined strings are stored encrypted together with the current view size, and
		// storeDBPageInfoData compares against that size before reusing them.
		insertInfo.InsertOrUpdateDB(EncryptDecryptD.encrypt(bookInfo),
				                    EncryptDecryptD.encrypt(pageDetails),
				                    cv.bkIDS,
				                    webview.getWidth(),
				                    webview.getHeight(),
				                    cv.bkTotPageNo);
		defaultReaderViewSetting();
		epubReadView.getPage().requestLayout();
	}
	
	public void setbackinfoLabeltext() {
		// With an empty history the jump box is hidden; otherwise the newest entry's book page is
		// offered.
		if (backInfoPagelist.size() == 0) {
			reader.getJumpHBX().setVisible(false);
			reader.getBackInfoLabel().setText("");
			reader.getBackInfoLabel().setCursor(Cursor.DEFAULT);
		} else {
			reader.getJumpHBX().setVisible(true);
			BackPageInfo bnf = backInfoPagelist.get(backInfoPagelist.size() - 1);
			reader.getBackInfoLabel().setCursor(Cursor.HAND);
			reader.getBackInfoLabel().setText(cv.langFileHM.get("Back to page ") + bnf.getTotBookPageno());
		}

	}
	
	/**
	 * Pushes the current chapter, chapter page and book page as the newest back-jump entry.
	 */
	public void backInfoListSetting() {
		BackPageInfo bnf = new BackPageInfo();
		bnf.setChapterIndex(cv.curChapIndex);
		bnf.setCurChapPageno(cv.curPageNo);
		bnf.setTotBookPageno(cv.bkCurPageNo);
		backInfoPagelist.add(backInfoPagelist.size(), bnf);
		setbackinfoLabeltext();
	}
	
	/**
	 * The book page is the sum of all earlier chapters' counts plus the page in this chapter, e.g.
	 * counts [10, 8, 12], chapter 2, page 3: 10+8+3 = 21. curChapIndex must be below the list
	 * length.
	 */
	public int findCurpage(int curpag, int curChapIndex) {
		int currPgNo = 0;
		if (totPageList != null) {
			for (int i = 0; i <= curChapIndex; i++) {
				if (i != curChapIndex)
					curpag += totPageList[i]; // Cumulative adding

			}

			currPgNo = curpag;
			return currPgNo;
		} else {
			return currPgNo;
		}
	}
	
	/**
	 * Re-applies the stored highlights and underlines of the current chapter
	 * once the page is loaded, selecting each stored range and wrapping it.
	 */
	private void setHighlightedtext(){
		String color = "yellow";
		ArrayList<HighLightNode> node = highLightData.getHghlghtdData_ByChapindx(cv.curChapIndex);
		for(int i=0;i<node.size();i++){
			color = node.get(i).getColor();

			// A missing or empty stored colour falls back to yellow.
			if (color==null){
				color= "yellow";
			}
			else if(color.length() == 0){
				color= "yellow";
			}
			
			highLightScript.HighLight(getWebEngine());
			// Each stored range is selected in the page, then trimmed, then wrapped in a span with
			// its stored id as an underline or a highlight.
			highLightScript.makeSelectionBetweenEnds(webEngine, 
					node.get(i).getStartPos() ,
					node.get(i).getEndPos());
			validateSelectedtext();
			if(node.get(i).getIs_Addnote().equalsIgnoreCase("underline")) {
				highLightScript.underLineSelection(webEngine,node.get(i).getSpan_id(), color);
			} else {
				highLightScript.highLightSelection(webEngine,node.get(i).getSpan_id(), color);
			}
			
			// set font color 
			if(cv.themeIndex == 3) {
				if(node.get(i).getIs_Addnote().equalsIgnoreCase("underline")) {
					highLightScript.setFontColor(webEngine, node.get(i).getSpan_id(), "white");
				} else {
					highLightScript.setFontColor(webEngine, node.get(i).getSpan_id(), "black");
					highLightScript.setOpacity(webEngine, node.get(i).getSpan_id());
				}
			}
			
		}
      }
	

	private String getWindowSelectedText(){
    	// Returns the page's current selection, trimmed both in JavaScript and in Java.
    	return webEngine.executeScript("window.getSelection().toString().trim()").toString().trim();
	}
	
	private void validateSelectedtext() {
		String selectedtext = getWindowSelectedText().trim();
		
		if(selectedtext != null && selectedtext.length() != 0){
			createPopupmenu();
		}
        
 }
	
	/**
	 * Reads the selection's "start,end" offsets from the page and selects again, ending at the
	 * first line break, e.g. start 40 with "ab\ncd" gives end 42.
	 */
	private void createPopupmenu() {
		String selection = getWindowSelectedText();
		if (selection == null || selection.length() == 0) {
			return;
		}
		
		HighlightScript hgtScrpt = new HighlightScript();
		String pos = hgtScrpt.getHighlightedTextSelection(webEngine);
		String start = pos.substring(0, pos.indexOf(","));
		String end = pos.substring(pos.indexOf(",") + 1);
		// a multi-line selection is cut at its first line break
		if ((selection.contains("\n"))) {
		 String offset = Integer.toString((Integer.parseInt(start)+ selection.indexOf("\n")));
		 end = offset;
		}
		hgtScrpt.makeSelectionBetweenEnds(webEngine, Integer.parseInt(start), Integer.parseInt(end));
		hgtScrpt = null;
	}
	
	
	/**
	 * Same sum as findCurpage: earlier chapters' counts plus the page within this chapter, or 0
	 * before any count.
	 */
	public int findCurpages(int curpag, int curChapIndex) {
		int KCurPageNo = 0;
		if (totPageList != null) {
			for (int i = 0; i <= curChapIndex; i++) {
				if (i != curChapIndex)
					curpag += totPageList[i]; // Cumulative adding

			}
			KCurPageNo = curpag;
			
			return KCurPageNo;
		} else {
			
			return KCurPageNo;
		}
	}

	public ArrayList<SearchNodeData> getArrayList() {
		return arraylist;

	}

	public Reader getReader() {
		return reader;
	}
	
	
	 private ReadEPUBfile getThis(){

		  return this;

	  }
	
	public WebEngine getWebEngine() {
		return webEngine;
	}

	public String getCurUrlID() {
		return curUrlID;
	}
	
		public Boolean getBkMarkLocaBL() {
		return bkMarkLocaBL;
	}

	public int getAnIndex() {
		return anIndex;
	}

	public Boolean getLTR_OverFlow() {
		return LTR_OverFlow;
	}
	
	public int getBkMarkedIndex() {
		return bkMarkedIndex;
	}

	public Boolean getIncfn() {
		return incfn;
	}

	public String getSearchTxt() {
		return SearchTxt;
	}
	
	public Boolean getSearchFn() {
		return searchFn;
	}

	public Boolean getpageNumberFn() {
		return pageNumberFn;
	}
	
	/**
	 * Marks the next load to scroll to this element id and to recompute the book page.
	 */
	public void setHasURLId(String url) {
		hashUrl = true;
		findpageNoFN = true;
		hashUrlID = url;
	}

	public Boolean getReloadFn() {
		return reloadFn;
	}
	
	public Boolean getAnLoadBL() {
		return anLoadBL;
	}
	public int getDbCurPageNo() {
		return dbCurPageNo;
	}
	
	public int getDbTotPageNo() {
		return dbTotPageNo;
	}

	public TreeView<String> getTreeview(){
		   return treeview;
	   }
	
	public MainView getmainClass() {
		return mv;
	}
	
	public EPUBReaderView getreaderview() {
		return epubReadView;
	}
	
	public boolean getfindpageNoFN() {
		return findpageNoFN;
	}
	
	public void setfindpageNoFN(boolean val){
		findpageNoFN = val;
	}
	
	
	public void setWebEngine(WebEngine webEngine) {
		this.webEngine = webEngine;
	}
	
	public void setBkMarkLocaBL(Boolean bkMarkLocaBL) {
		this.bkMarkLocaBL = bkMarkLocaBL;
	}

	public void setAnIndex(int anIndex) {
		this.anIndex = anIndex;
	}

	public void setBkMarkedIndex(int bkMarkedIndex) {
		this.bkMarkedIndex = bkMarkedIndex;
	}

	public void setIncfn(Boolean incfn) {
		this.incfn = incfn;
	}

	public void setCurUrlID(String curUrlID) {
		this.curUrlID = curUrlID;
	}

	public void setLTR_OverFlow(Boolean lTR_OverFlow) {
		LTR_OverFlow = lTR_OverFlow;
	}

	public void setSearchTxt(String searchTxt) {
		SearchTxt = searchTxt;
	}

	public void setSearchFn(Boolean searchFn) {
		this.searchFn = searchFn;
	}

	public void setReloadFn(Boolean reloadFn) {
		this.reloadFn = reloadFn;
	}
	
	public void setAnLoadBL(Boolean anLoadBL) {
		this.anLoadBL = anLoadBL;
	}

	public void setDbCurPageNo(int dbCurPageNo) {
		this.dbCurPageNo = dbCurPageNo;
	}
	
	public void setDbTotPageNo(int dbTotPageNo) {
		this.dbTotPageNo = dbTotPageNo;
	}

	public void setTreeview(TreeView<String> treeview) {
		this.treeview = treeview;
	}
	
	public void setisEnablePlayAudio(boolean flag) {
		 isEnablePlayAudio = flag;
	}
	
	public MediaOverlay getMediaOverLay() {
		return mediaOverLay;
	}
	
	public void setTotPgNumTOCurPgNum(boolean flag) {
		findtotPagFn = flag;
	}
	
	/**
	 * Releases the web view, the reader view and the reader, then drops every reference, so the
	 * instance cannot be used afterwards.
	 */
	public void dispose() {
		webViewObj.dispose();
		epubReadView.dispose();
		reader.dispose();
		webview = null;
		webEngine = null;
		treeview = null;
		arraylist = null;
		backInfoPagelist = null;
		highLightData = null;
		mv = null;
		cv = null;
		reader = null;
		epubReadView = null;
		webViewObj = null;
		script = null;
		highLightScript = null;
		searchString = null;
		bkSettingsObj = null;
		insertInfo = null;
		pageNumberFind = null;
		bkInfonode = null;
		webViewObj = null;
	}
}
