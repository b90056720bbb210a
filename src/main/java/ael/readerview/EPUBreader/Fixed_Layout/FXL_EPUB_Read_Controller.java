/*
 * Runs the reading screen for a fixed-layout EPUB. It turns clicks and keys on the Reader's
 * labels, slider, panes and WebView page into page moves, opening the menu or search panel,
 * full-screen switching, bookmarking, media-overlay audio and leaving the book. Every page move
 * writes cv.curPageNo and cv.curChapIndex in the shared CommonVariables, then
 * commonLoadChapterMethod loads the matching cv.pgNavVC entry into the FXL_ReadEPUBfile browser.
 * Audio walks the media overlay list through curMediaList, highlights each node's span and chains
 * to the next node when a clip ends. Leaving the book can first sync highlights and bookmarks on a
 * background task, and dispose detaches the handlers the constructor added.
 */
package ael.readerview.EPUBreader.Fixed_Layout;

import ael.bookmark.AddBookMark;
import ael.customdesign.ListBox;
import ael.datasync.synctoserver.SyncToServer;
import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.mediaOverlay.MediaOverlayNode;
import ael.mediaOverlay.playAudio;
import ael.reader.Reader;
import ael.readerview.BackPageInfo;
import ael.readerview.EPUBreader.DisplayChapter;
import ael.readerview.EPUBreader.Fixed_Layout.booktextsearch.FXL_SearchBoxController;
import ael.readerview.EPUBreader.Fixed_Layout.menu.FXL_EPUBMenusView;
import ael.readerview.EPUBreader.Fixed_Layout.textselection.FXL_TextSelection;
import ael.readerview.EPUBreader.Normal_Layout.MultiplePressedKeysEventHandler;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.utilities.FXOptionPane;
import ael.utilities.Get_Set_In_Table;
import ael.utilities.HighlightScript;
import ael.utilities.RemoveClipboardContent;
import ael.utilities.Script;
import ael.utilities.UtilityFunctions;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXL_EPUB_Read_Controller 
{
	private FXL_EPUBReaderView epubReaderView;
	private Reader reader;
	private MainView mv;
	private CommonVariables cv;
	private FXL_ReadEPUBfile read_EPUB_File;
	private ListBox listBx;
	private ArrayList<String> col_array;
	/**
	 * isMenuPg is true while the menu or search panel sits beside the page. isMouseRelease marks a
	 * drag since the last press, and isClickn records that the last release validated a selection.
	 * isSelectAll is set by Ctrl+A so the next press or release clears the selection. isDisplay
	 * lets slider changes update the popup, and enableWndw set to false suppresses one last-page
	 * popup.
	 */
	private boolean isMenuPg,isDisplay,isMouseRelease,enableWndw,isSelectAll,isClickn;
	private Stage st;
	private Get_Set_In_Table getSetInTable;
	private FXL_SearchBoxController searchControl;
	private playAudio play;
	/**
	 * Index into the media overlay list of the next node to play. stopCurrentAudio resets it to 0,
	 * and so does running past the end of the list.
	 */
	private int curMediaList;
	public int isDoubleClick;
	private FXL_EPUBMenusView menus;
	/**
	 * Span id of the node being highlighted. The end-of-media handler and getmediaIndx use it to
	 * remove that highlight.
	 */
	private String id="";
	private FXL_TextSelection textSelection;
	private RemoveClipboardContent remove;
	/**
	 * Last media node used, set either by playAudio or by the scan in getmediaIndx.
	 */
	private MediaOverlayNode node;
	/**
	 * At most one popup is kept here. hideDisplayChaptrWndw hides it and clears the field before
	 * any new one is created.
	 */
	private DisplayChapter dispDialog;
	private UtilityFunctions utilityFunction;
	/**
	 * Both handlers are kept as fields so dispose can remove the same instances that were
	 * registered.
	 */
	private AddMouseHandler mh;
	private KeyHandler keyh;
	public Script script;

	public FXL_EPUB_Read_Controller(FXL_EPUBReaderView readerView,FXL_ReadEPUBfile epubf)
	{
		this.epubReaderView=readerView;
		this.mv=readerView.getMainClass();
		this.reader=readerView.getReader();
		this.cv=readerView.getMainClass().cv;
		this.read_EPUB_File=epubf;
		listBx=new ListBox();
		script=new Script();
		// Fields assigned further down, such as st, play and utilityFunction, are still null when
		// the search and selection helpers receive the controller here.
		searchControl=new FXL_SearchBoxController(getThis());
		col_array=new ArrayList<String>();
		setArrayValues();
		this.play=new playAudio();
		remove=new RemoveClipboardContent();
		getSetInTable=new Get_Set_In_Table();
		// st must be set before setWindowWidthlistener and displayChapterInfo, which add listeners
		// to it and pass it to popups.
		st=mv.getMainClass().getParentWindow();
		textSelection=new FXL_TextSelection(getThis());
		utilityFunction=new UtilityFunctions(mv);
		cv.searchedText="";
		isMenuPg=false;
		isDisplay=false;
		enableWndw=true;
		curMediaList=0;
		mh=new AddMouseHandler();
		setMouseListener(mh);
		keyh=new KeyHandler();
		addKeyListener(keyh);
		setWindowWidthlistener();
		displayChapterInfo();
		setlabelMouseOverEvent();
	}
	/////////Highlight BoxColor list setting/////////
	private void setArrayValues()
	{
		// Cleared first so that a repeated call still leaves exactly these five colors, in this
		// order, for getColorArr_List.
		this.col_array.clear();
		this.col_array.add(" #f2e265");
		this.col_array.add("#cdde72");
		this.col_array.add("#9ed0e5");
		this.col_array.add("#f895ba");
		this.col_array.add("#b698d8");
	}
	

	/**
	 * Press, drag and release handlers on the page drive the selection popup. A press hides it and
	 * clears isMouseRelease. A drag sets isMouseRelease and clears isClickn. The release that
	 * follows a drag validates the selection and sets isClickn. The setOn calls replace any
	 * earlier handler of the same kind on the page.
	 */
	public void webViewDragEvent()
	{
		this.epubReaderView.getPage().setOnMouseReleased(new EventHandler<Event>()
		{
			public void handle(Event event) 
			{
				// After Ctrl+A the first release clears the whole-page selection instead of
				// treating it as a user selection.
				if(isSelectAll)
				{
					removeWindowSelectedText();
					textSelection.hideListView();
					isSelectAll=false;
				}
				if(isMouseRelease)
				{
					// If an earlier validation left isClickn set, this release clears the
					// selection instead of validating it again.
					if(isClickn)
					{
						removeWindowSelectedText();
						textSelection.hideListView();
						isClickn=false;
					}
					else
					{
						isClickn=true;
						textSelection.validateSelectedtext();
						isMouseRelease=false;
					}
				}
			}
		});
		this.epubReaderView.getPage().setOnMouseDragged(new EventHandler<Event>()
		{
			public void handle(Event event) 
			{
				textSelection.hideListView();
				isMouseRelease=true;
				isClickn=false;
			}
		});
		this.epubReaderView.getPage().setOnMousePressed(new EventHandler<Event>()
		{
			public void handle(Event event) 
			{
				isMouseRelease=false;
				textSelection.hideListView();
				if(isSelectAll)
				{
					removeWindowSelectedText();
					isSelectAll=false;
				}
			}
		});
		textSelection.listViewEventHandler();
	}
	
	/**
	 * src is an element id from the page. While audio is playing or paused, playback jumps to the
	 * media node whose text fragment equals src. Otherwise the flags are set as after a drag, so
	 * the next release validates the selection.
	 */
	public void setImgFilePath(String src)
	{
		if(play.getPlayerStatus().equalsIgnoreCase("playing")
		  ||
		  play.getPlayerStatus().equalsIgnoreCase("paused"))
		{
			// An empty id leaves playback where it is.
			if(src.length()!=0)
			{
				getmediaIndx(src);
				// playNextAudio defers playAudio, which then starts at the curMediaList value that
				// getmediaIndx just set.
				playNextAudio();
			}
		}
		else
		{
			isMouseRelease=true;
			isClickn=false;
		}
	}
	
	/**
	 * Stops a playing clip and removes its highlight, then scans for the node whose text path
	 * fragment, the part after the first '#', equals src. For example "page3.xhtml#w12" matches
	 * src "w12". On a match curMediaList becomes that index. With no match curMediaList is
	 * unchanged and node is left at the last list entry.
	 */
	private void getmediaIndx(String src)
	{
		if(play.getPlayerStatus().equalsIgnoreCase("playing"))
		{
			play.getMediaPlayer().stop();
			// This has to run before the loop below, because the loop reassigns node.
			script.removehighLightById(read_EPUB_File.getWebEngine(),id,cv.isMediaOverlayCssFound,node.isFrstPage());
		}
		for(int i=0;i<read_EPUB_File.getMediaOverLay().getMediaList().size();i++)
		{
			node=read_EPUB_File.getMediaOverLay().getMediaList().get(i);
			String idd=node.getTxtPath();
			if(node.getTxtPath().contains("#"))
			{
				idd=idd.substring(idd.indexOf("#")+1);
				if(src.equals(idd))
				{
					this.curMediaList=i;
					return;
				}
			}
		}
	}
	
	/**
	 * Stores the text in the shared cv.searchedText. show_Menu(false) then disposes the search
	 * controller and builds a fresh one, so processingRequest runs on the new instance.
	 */
	public void searchSelectedText(String txt)
	{
		cv.searchedText=txt;
		show_Menu(false);
		if(searchControl!=null)
		{
			searchControl.processingRequest();
		}
	}
	
	////////Validate text viewer max text selection length //////////
	public void validateMaxTxtLimit()
	{
		int limit=1000;
		String selection=getWindowSelectedText();
		if(selection!=null && selection.length()!=0)
		{
			HighlightScript highLightScript=new HighlightScript();
			String pos=highLightScript.getHighlightedTextSelection(getReadEPUB_Book().getWebEngine());
			int start=Integer.parseInt(pos.substring(0, pos.indexOf(",")));
			int end=Integer.parseInt(pos.substring(pos.indexOf(",")+1));
			
			if((end-start)>limit)
			{
				end=start+999;
				highLightScript.makeSelectionBetweenEnds(getReadEPUB_Book().getWebEngine(), start, end);
			}
		}
	}
	
	/**
	 * Trimmed both in JavaScript and in Java. An empty selection gives "".
	 */
	private String getWindowSelectedText()
	{
		return getReadEPUB_Book().getWebEngine().executeScript("window.getSelection().toString().trim()")
													  .toString().trim();
	}
	
	/**
	 * MultiplePressedKeysEventHandler reports which keys are held together. The checks are
	 * separate ifs, so Escape both clears the selection and runs setonEscEvent. Ctrl+C and Ctrl+A
	 * both drop the selection and empty the clipboard. Ctrl+A also sets isSelectAll for the page
	 * mouse handlers.
	 */
	public void initKeyEventHandler()
	{
		MultiplePressedKeysEventHandler Key=new MultiplePressedKeysEventHandler(new MultiplePressedKeysEventHandler.MultiKeyEventHandler()
		{
			@Override
			public void handle(MultiplePressedKeysEventHandler.MultiKeyEvent t)
			{
				if(t.isPressed(KeyCode.ESCAPE))
				{
					textSelection.hideListView();
					removeWindowSelectedText();
				}
				if(t.isPressed(KeyCode.CONTROL) &&
				   t.isPressed(KeyCode.C))
				{
					removeWindowSelectedText();
					// WebKit's own copy follows and aborts the program on a page with no selection
					// at all, so a caret is left at the start of the page.
					read_EPUB_File.getWebEngine().executeScript("var r=document.createRange();r.setStart(document.body,0);window.getSelection().addRange(r);");
					remove.setClipboardContents("");
				}
				if(t.isPressed(KeyCode.CONTROL) &&
				   t.isPressed(KeyCode.A))
				{
					isSelectAll=true;
					removeWindowSelectedText();
					remove.setClipboardContents("");
				}
				if(t.isPressed(KeyCode.ESCAPE))
				{
					setonEscEvent();
				}
			}
		});
		// Lets the page take keyboard focus. setOnKeyPressed replaces any earlier key handler on
		// it.
		this.epubReaderView.getPage().setFocusTraversable(true);
		this.epubReaderView.getPage().setOnKeyPressed(Key);
	}
	
	/**
	 * Restores the normal header and footer colors and labels, the same styling the full-screen
	 * exit branch applies, without leaving full screen. It also closes an open menu panel.
	 */
	private void setonEscEvent()
	{
		this.textSelection.hideListView();
		this.reader.getMenuLBL().setVisible(true);
		this.reader.getBackLabel().setVisible(true);
		this.mv.txtSettings.setImageInLabel(this.reader.getJumpLabel(), "jump1.png", 20.0,20.0, true);
		this.reader.getFooter().setStyle("-fx-background-color: #333;");
		this.reader.getTitlePane().setStyle("-fx-background-color: "+CommonValues.appColor+";");
		this.reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
		this.reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
		this.reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
		this.reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
		this.reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
		if(isMenuPg)
		{
			isMenuPg=false;
			// Puts the note/bookmark pane itself on the right, replacing the menu box.
			this.reader.getrendererBP().setRight(this.reader.getbk_addNoteBP());
		}
	}

	/**
	 * Also hides the selection popup before emptying the page selection.
	 */
	public void removeWindowSelectedText() 
	{
		textSelection.hideListView();
		this.read_EPUB_File.getWebEngine().executeScript("window.getSelection().empty();");
	}
	
	/**
	 * Does nothing when no popup is open, so any handler can call it.
	 */
	private void hideDisplayChaptrWndw()
	{
		if(dispDialog !=null)
		{
			this.dispDialog.getPopup().hide();
			this.dispDialog =null;
		}
	}
	

	/**
	 * Releasing the next or previous label, or any key on the root, closes a popup left by the
	 * slider or by the first/last-page message. These setOn handlers run alongside the handlers
	 * that setMouseListener adds.
	 */
	public void setlabelMouseOverEvent()
	{
		this.reader.getNextLabel().setOnMouseReleased(new EventHandler<MouseEvent>()
		{
			@Override
			public void handle(MouseEvent event) 
			{
				hideDisplayChaptrWndw();
			}
		});
		this.reader.getPrevLabel().setOnMouseReleased(new EventHandler<MouseEvent>()
		{
			@Override
			public void handle(MouseEvent event) 
			{
				hideDisplayChaptrWndw();
			}
		});
		this.reader.getRoot().setOnKeyReleased(new EventHandler<Event>()
		{
			@Override
			public void handle(Event ar)
			{
				hideDisplayChaptrWndw();
			}
		});
	}
	
	/**
	 * Only installs the page key handler.
	 */
	public void webViewEvent()
	{
		this.initKeyEventHandler();
	}
	
	/**
	 * Flips the header visibility flag, then redraws the header to match it.
	 */
	private void enableDisableHeader()
	{
		if(epubReaderView.checkHeaderVisiblity())
		{
			epubReaderView.setheaderVisibility(false);
		}
		else
		{
			epubReaderView.setheaderVisibility(true);
		}
		epubReaderView.displayHeadr();
	}
	
	/**
	 * Closes the panel the same way show_Menu does. Unlike show_Menu, it keeps the menus object.
	 */
	public void disableMenus()
	{
		this.isMenuPg=false;
		this.reader.getMenuHBX().getChildren().clear();
		this.reader.getMenuHBX().getChildren().add(this.reader.getbk_addNoteBP());
		this.reader.getrendererBP().setRight(this.reader.getMenuHBX());
	}
	
	/**
	 * Only primary-button events act, matched by source. For the previous and next labels, the
	 * direction depends on cv.appLanugSet and cv.isRTL. With appLanugSet 0, previous goes back
	 * unless isRTL. With any other value the mapping flips, so appLanugSet 1 with isRTL false
	 * makes the previous label call nextPageNav. The title and content panes toggle the header
	 * only on a click count of exactly 2.
	 */
	private void MouseEventHandler(MouseEvent me)
	{
		Object src=me.getSource();
		if(src==null) return;
		if(me.getButton()==MouseButton.PRIMARY)
		{
			if(src.equals(this.reader.getFullScrn()))
			{
				fullScreen();
			}
			else if(src.equals(this.reader.getAddNotePage()))
			{
				addNote();
			}
			else if(src.equals(this.reader.getBookMarkPage()))
			{
				addBokMark();
			}
			else if(src.equals(this.reader.getBackLabel()))
			{
				goback();
			}
			else if(src.equals(this.reader.getMenuLabel()))
			{
				show_Menu(true);
			}
			else if(src.equals(this.reader.getSlider()))
			{
				PageNavigation();
			}
			else if(src.equals(this.reader.getPrevLabel()))
			{
				if(cv.appLanugSet==0)
				{
					if(!cv.isRTL)
					{
						prevPageNav();
					}
					else
					{
						nextPageNav();
					}
				}
				else if(cv.isRTL)
				{
					prevPageNav();
				}
				else
				{
					nextPageNav();
				}
			}
			else if(src.equals(this.reader.getNextLabel()))
			{
				if(cv.appLanugSet==0)
				{
					if(!cv.isRTL)
					{
						nextPageNav();
					}
					else
					{
						prevPageNav();
					}
				}
				else if(cv.isRTL)
				{
					nextPageNav();
				}
				else
				{
					prevPageNav();
				}
			}
			else if(src.equals(this.reader.getBackInfoLabel()))
			{
				backInfo();
			}
			else if(src.equals(this.reader.getJumpLabel()))
			{
				backInfo();
			}
			else if(src.equals(this.reader.getPlayAudioLbl()))
			{
				playFunction();
			}
			else if(src.equals(this.reader.getrendererBP()))
			{
				if(me.getClickCount()==2)
				{
					enableDisableHeader();
				}
			}
			else if(src.equals(this.reader.getTitlePane()))
			{
				if(me.getClickCount()==2)
				{
					enableDisableHeader();
				}
			}
		}
	}
	/**
	 * Status cycle: null starts playback, "playing" pauses, "paused" resumes, and "stopped" drops
	 * the old player and starts again from curMediaList. Any other status does nothing.
	 */
	public void playFunction()
	{
		if(this.play.getPlayerStatus()==null)
		{
			this.playAudio();
		}
		else if(this.play.getPlayerStatus().equalsIgnoreCase("playing"))
		{	
			this.play.setPlayStatus("paused");
			this.play.getMediaPlayer().pause();
			this.mv.txtSettings.setImageInLabel(this.reader.getPlayAudioLbl(), "play.png", 30.0, 30.0, true);
		}
		else if(this.play.getPlayerStatus().equalsIgnoreCase("paused")){
			this.play.setPlayStatus("playing");
			this.play.getMediaPlayer().play();
			this.mv.txtSettings.setImageInLabel(this.reader.getPlayAudioLbl(), "pause.png", 30.0, 30.0, true);
		}
		else if(this.play.getPlayerStatus().equalsIgnoreCase("stopped"))
		{
			this.play.setMediaPlayer(null);
			this.playAudio();
		}
	}
	
	/**
	 * Every page move calls this, so audio always restarts from the first node. The index and the
	 * "stopped" status are reset even when nothing was playing.
	 */
	private void stopCurrentAudio()
	{
		if(this.play.getPlayerStatus().equalsIgnoreCase("playing") 
			|| this.play.getPlayerStatus().equalsIgnoreCase("paused"))
		{
			this.read_EPUB_File.setisEnablePlayAudio(true);
			this.play.getMediaPlayer().stop();
		}
		this.curMediaList=0;
		this.play.setPlayStatus("stopped");
	}
	
	/**
	 * A paused player counts as not playing.
	 */
	public boolean checkMediaOvrLayStatus()
	{
		boolean flag=false;
		if(this.play.getPlayerStatus().equalsIgnoreCase("playing"))
		{
			flag=true;
		}
		return flag;
	}
	
	/**
	 * When curMediaList is inside the list, it plays the node's clip between its start and end
	 * durations and highlights its span. At the end of the clip, the handler removes the
	 * highlight, advances the index and queues the next node. With 3 nodes, indexes 0, 1 and 2
	 * play, and index 3 takes the else branch. That branch stops and resets, and with autoplay it
	 * turns the page with enableWndw false, so hitting the last page shows no popup.
	 */
	private void playAudio()
	{
		if(curMediaList<read_EPUB_File.getMediaOverLay().getMediaList().size())
		{
			this.mv.txtSettings.setImageInLabel(this.reader.getPlayAudioLbl(), "pause.png", 30.0, 30.0, true);
			this.node=read_EPUB_File.getMediaOverLay().getMediaList().get(curMediaList);
			this.play.playAudioFile(this.node.getAudioSrc(), this.node.getStDuration(),this.node.getEndDuration());
			id=node.getSpanId();
			// A node with an empty span id plays without any highlight.
			if(id.length()!=0)
			{
				this.script.highLightByTagID(this.read_EPUB_File.getWebEngine(),id,this.cv.isMediaOverlayCssFound,node.isFrstPage());
			}
			// The handler reads the fields id and node when it runs, not the values they had when
			// this call was made.
			this.play.getMediaPlayer().setOnEndOfMedia(new Runnable() 
			{
				@Override
				public void run() 
				{
					if(id.length()!=0)
					{
						script.removehighLightById(read_EPUB_File.getWebEngine(),id,cv.isMediaOverlayCssFound,node.isFrstPage());
					}
					mv.txtSettings.setImageInLabel(reader.getPlayAudioLbl(), "play.png", 30.0, 30.0, true);
					curMediaList++;
					playNextAudio();
				}
			});
		}
		else
		{
			this.play.setPlayStatus("stopped");
			curMediaList=0;
			if(this.cv.isAutoPlay)
			{
				this.read_EPUB_File.setisEnablePlayAudio(true);
				enableWndw=false;
				nextPageNav();
			}
		}
	}
	
	/**
	 * Queues playAudio on the JavaFX application thread instead of calling it inside the current
	 * handler.
	 */
	private void playNextAudio()
	{
		Platform.runLater(new Runnable() 
		{
            public void run() 
            {
            	playAudio();
            }
		});
	}
	
	/**
	 * The back-info list works as a stack. The newest saved position restores chapter index,
	 * chapter page and book page, and the page reloads. Only then is the entry removed and the
	 * label updated. An empty list does nothing.
	 */
	public void backInfo()
	{
		if(read_EPUB_File.backInfoPagelist.size() !=0)
		{
			BackPageInfo bnf=read_EPUB_File.backInfoPagelist.get(read_EPUB_File.backInfoPagelist.size()-1);
			cv.curChapIndex=bnf.getChapterIndex();
			cv.curPageNo=bnf.getCurChapPageno();
			cv.bkCurPageNo=bnf.getTotBookPageno();
			read_EPUB_File.reload_WebView();
			read_EPUB_File.backInfoPagelist.remove(read_EPUB_File.backInfoPagelist.size()-1);
			read_EPUB_File.setbackinfoLabeltext();
		}
	}
	
	/**
	 * The slider value is rounded, so 4.6 gives page 5 and index 4, which assumes one pgNavVC
	 * entry per page. backInfoListSetting runs before cv changes, so it saves the page being left.
	 * Releasing on the current page saves and loads nothing.
	 */
	private void PageNavigation()
	{
		stopCurrentAudio();
		isDisplay=true;
		hideDisplayChaptrWndw();
		int md=(int)Math.round(this.reader.getSlider().getValue());
		if(cv.curPageNo !=md)
		{
			this.read_EPUB_File.backInfoListSetting();
			cv.curPageNo=md;
			cv.curChapIndex=md-1;
			commonLoadChapterMethod();
		}
	}
	/**
	 * Pressing the slider opens a popup that shows the page under the thumb. The value listener
	 * rewrites that text while isDisplay is set and a popup exists. For slider value 5 of 20
	 * pages, the text is "5", a blank line, then "5" followed by the localized "Of" and "20".
	 */
	public void displayChapterInfo()
	{
		this.reader.getSlider().setOnMousePressed(new EventHandler<MouseEvent>()
		{
			@Override
			public void handle(MouseEvent event) 
			{
				isDisplay=true;
				int md=(int)Math.round(reader.getSlider().getValue());
				hideDisplayChaptrWndw();
				dispDialog=new DisplayChapter();
				dispDialog.setSize(reader.getrendererBP().getWidth()
														,reader.getrendererBP().getHeight());
				dispDialog.setLabelSize(300,100);
				dispDialog.createUI(st);
				dispDialog.getLabel().setText(md+ "\n\n"+md+cv.langFileHM.get("Of")+cv.totPageNo);
			}
		});
		this.reader.getSlider().valueProperty().addListener(new ChangeListener<Number>()
		{
			@Override
			public void changed(ObservableValue<? extends Number> observableValue,Number oldValue, 
					Number newValue)
			{
		         if(newValue==null) return;
		         if(isDisplay)
		         {
			         int md=(int)Math.round(reader.getSlider().getValue());
		     		if(dispDialog !=null)
		    		{
		     			dispDialog.getLabel().setText(md+" \n\n"+md+cv.langFileHM.get("Of")+cv.totPageNo);
		    		}
		         }
			}
		});
	}
	
	/**
	 * Any change to window width or height reloads the page so the fixed layout fits again, and
	 * this fires for every step of a resize. The null check covers the time after gotoLibView or
	 * dispose has cleared read_EPUB_File.
	 */
	private void setWindowWidthlistener()
	{
		try
		{
			this.st.widthProperty().addListener(new ChangeListener<Number>()
			{
				public void changed(ObservableValue<? extends Number> observableValue, 
						Number oldSceneWidth, Number newSceneWidth) 
				{
					if(read_EPUB_File!=null)
					{
						read_EPUB_File.reload_WebView();
					}
				}
			});
			
			this.st.heightProperty().addListener(new ChangeListener<Number>()
			{
				public void changed(ObservableValue<? extends Number> observableValue, 
						Number oldSceneWidth, Number newSceneWidth) 
				{
					if(read_EPUB_File!=null)
					{
						read_EPUB_File.reload_WebView();
					}
				}
			});
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}
	
	/**
	 * Handles only key events whose source is the root pane. Both branches for each arrow key map
	 * the same way: LEFT goes back and RIGHT goes forward unless isRTL, whatever appLanugSet
	 * holds. Backspace leaves the book. Exceptions are printed and the key is otherwise ignored.
	 */
	private void keyEvent(KeyEvent ke)
	{
		try
		{
			Object src=ke.getSource();
			KeyCode code=ke.getCode();
			if(src==null) return;
			if(src.equals(this.reader.getRoot()))
			{
				if(code==KeyCode.ESCAPE)
				{
					setonEscEvent();
				}
				else if(code==KeyCode.HOME)
				{
					firstPagenav();
				}
				else if(code==KeyCode.END)
				{
					lastPagenav();
				}
				else if(code==KeyCode.LEFT)
				{
					if(cv.appLanugSet==0)
					{
						if(!cv.isRTL)
						{
							prevPageNav();
						}
						else
						{
							nextPageNav();
						}
					}
					else if(!cv.isRTL)
					{
						prevPageNav();
					}
					else
					{
						nextPageNav();
					}
				}
				else if(code==KeyCode.RIGHT)
				{
					if(cv.appLanugSet==0)
					{
						if(!cv.isRTL)
						{
							nextPageNav();
						}
						else
						{
							prevPageNav();
						}
					}
					else if(!cv.isRTL)
					{
						nextPageNav();
					}
					else
					{
						prevPageNav();
					}
				}
				else if(code==KeyCode.END)
				{
					lastPagenav();
				}
				else if(code==KeyCode.BACK_SPACE)
				{
					goback();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops audio and saves the last visited page first. For live books, synSetting 2 asks before
	 * syncing, and a NO goes straight to the library. Settings 1 and 0 sync without asking, and
	 * other values just leave. After a sync, the task handlers switch to the library once it
	 * finishes. Non-live books leave at once. Any exception here is ignored and the view does not
	 * change.
	 */
	private void goback()
	{
		this.stopCurrentAudio();
		this.utilityFunction.updateLastVisitedPage(cv.bkIDS);
		try
		{
			if(cv.liveBook==1)
			{
				if(cv.synSetting==2)
				{
					FXOptionPane.Response response=FXOptionPane.showConfirmDialog(this.mv.getMainClass()
							.getParentWindow(),
							cv.langFileHM.get("Do you want to sync device data to server?"),
							"Information",cv);
					if(response==FXOptionPane.Response.YES)
					{
						if(cv.liveBook==1)
						{
							SyncTosServer(cv.bkIDS);
						}
					}
					else
					{
						this.gotoLibView();
					}
				}
				else if(cv.synSetting==1 || cv.synSetting==0)
				{
					SyncTosServer(cv.bkIDS);
				}
				else
				{
					this.gotoLibView();
				}
			}
			else
			{
				this.gotoLibView();
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Chooses the branch from the window's current full-screen state. Leaving restores the normal
	 * header styling. Entering hides the menu and back labels, greys the header and footer and
	 * swaps the full-screen button images. Both branches close an open menu panel.
	 */
	private void fullScreen()
	{
		this.stopCurrentAudio();
		if(this.mv.getMainClass().getParentWindow().isFullScreen())
		{
			this.mv.getMainClass().getParentWindow().setFullScreen(false);
			this.reader.getMenuLBL().setVisible(true);
			this.reader.getBackLabel().setVisible(true);
			this.mv.txtSettings.setImageInLabel(this.reader.getJumpLabel(), "jump1.png", 20.0,20.0, true);
			this.reader.getFooter().setStyle("-fx-background-color: #333;");
			this.reader.getTitlePane().setStyle("-fx-background-color: "+CommonValues.appColor+";");
			this.reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
			this.reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
			this.reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
			this.reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
			this.reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
			if(isMenuPg)
			{
				isMenuPg=false;
				this.reader.getrendererBP().setRight(this.reader.getbk_addNoteBP());
			}
		}
		else
		{
			this.mv.getMainClass().getParentWindow().setFullScreen(true);
			this.reader.getMenuLBL().setVisible(false);
			this.reader.getBackLabel().setVisible(false);
			this.reader.getTitlePane().setStyle("-fx-background-color: #64676e;");
			this.reader.getFooter().setStyle("-fx-background-color: #64676e;");
			this.epubReaderView.setFullScreenButton("FullScreenSelec.png","FullScreen.png");
			if(isMenuPg)
			{
				isMenuPg=false;
				this.reader.getrendererBP().setRight(this.reader.getbk_addNoteBP());
			}
			this.epubReaderView.setBookMarkImage();
		}
	}
	
	/**
	 * Runs only after the page has finished loading and the reader allows navigation. With 40
	 * entries in pgNavVC it sets page 40 and index 39.
	 */
	private void lastPagenav()
	{
		if(this.read_EPUB_File.isWebVwLoadCompleted()
		   && reader.startNavFn)
		{
			this.reader.getpgnavPanee().setDisable(true);
			try{
				// The last page: its 1-based number and its 0-based index.
				cv.curPageNo=cv.pgNavVC.size();
				cv.curChapIndex=cv.pgNavVC.size()-1;
				commonLoadChapterMethod();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}	
		}		 
	}
	/**
	 * Same guards as lastPagenav. It sets page 1 and index 0.
	 */
	private void firstPagenav()
	{
		if(this.read_EPUB_File.isWebVwLoadCompleted()
				   && reader.startNavFn)
		{
			this.reader.getpgnavPanee().setDisable(true);
			try{
				cv.curChapIndex=0;
				cv.curPageNo=1;
				commonLoadChapterMethod();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	/**
	 * The end is reached when both the next page number and the next index would pass totPageNo.
	 * With 20 pages at page 20 and index 19, it shows the last-page popup unless autoplay cleared
	 * enableWndw, and that flag is then reset. Otherwise zoom is reset and the page moves by 1 in
	 * single-page mode or by 2 in spread mode. The navigation pane is re-enabled after the load
	 * call.
	 */
	public void nextPageNav()
	{
		this.stopCurrentAudio();
		if(this.read_EPUB_File.isWebVwLoadCompleted())
		{
			this.reader.getpgnavPanee().setDisable(true);
			if((cv.curPageNo+1)>cv.totPageNo && (cv.curChapIndex+1)>=cv.totPageNo)
			{
				hideDisplayChaptrWndw();
				if(enableWndw)
				{
					this.dispDialog=new DisplayChapter();
					this.dispDialog.setSize(this.reader.getrendererBP().getWidth()
															,this.reader.getrendererBP().getHeight());
					this.dispDialog.setLabelSize(150,50);
					this.dispDialog.createUI(this.st);
					this.dispDialog.getLabel().setText(cv.langFileHM.get("It's the Last Page"));
					this.dispDialog.keylistener();
				}
				else
				{
					enableWndw=true;
				}
			}
			else
			{
				this.epubReaderView.getPage().setZoom(1.0);
				if(cv.isSinglePage)
				{
					cv.curPageNo=cv.curPageNo+1;
					cv.curChapIndex=cv.curChapIndex+1;
				}
				else
				{
					cv.curPageNo=cv.curPageNo+2;
					cv.curChapIndex=cv.curChapIndex+2;
				}
				commonLoadChapterMethod();
			}
			this.reader.getpgnavPanee().setDisable(false);
		}
	}
	
	/**
	 * The start is reached at page 1 and index 0. There the first-page popup is always shown, with
	 * no enableWndw check. Otherwise the page moves back by 1, or by 2 in spread mode, after the
	 * zoom is reset to 1.0.
	 */
	public void prevPageNav()
	{
		this.stopCurrentAudio();
		if(this.read_EPUB_File.isWebVwLoadCompleted())
		{
			this.reader.getpgnavPanee().setDisable(true);
			if((cv.curPageNo-1)<=0 && (cv.curChapIndex-1)<0)
			{
				hideDisplayChaptrWndw();
				this.dispDialog=new DisplayChapter();
				this.dispDialog.setSize(this.reader.getrendererBP().getWidth()
														,this.reader.getrendererBP().getHeight());
				this.dispDialog.setLabelSize(150,50);
				this.dispDialog.createUI(this.st);
				this.dispDialog.getLabel().setText(cv.langFileHM.get("It's the First Page"));
				this.dispDialog.keylistener();
			}
			else
			{
				this.epubReaderView.getPage().setZoom(1.0);
				if(cv.isSinglePage)
				{
					cv.curPageNo=cv.curPageNo-1;
					cv.curChapIndex=cv.curChapIndex-1;
				}
				else
				{
					cv.curPageNo=cv.curPageNo-2;
					cv.curChapIndex=cv.curChapIndex-2;
				}
				commonLoadChapterMethod();
			}
			this.reader.getpgnavPanee().setDisable(false);
		}
	}
	
	/**
	 * If the load throws, curChapIndex is clamped to the last entry when it lies past the end, or
	 * to 0 otherwise, and the load is retried. Only curChapIndex is clamped, and curPageNo keeps
	 * whatever the caller set.
	 */
	private void commonLoadChapterMethod()
	{
		try
		{
			PageNavigationNode pgnn=cv.pgNavVC.get(cv.curChapIndex);
			this.read_EPUB_File.loadIntoBrowser(pgnn.getHrefVal().toString());
			this.epubReaderView.setBookMarkImage();
			read_EPUB_File.setbackinfoLabeltext();
		}
		catch(Exception e)
		{
			if(cv.curChapIndex>=cv.pgNavVC.size())
			{
				cv.curChapIndex=cv.pgNavVC.size()-1;
			}
			else
			{
				cv.curChapIndex=0;
			}
			commonLoadChapterMethod();
		}
	}
	/**
	 * With isMenu true it acts as a toggle: if no panel is showing it builds a new menu, and if
	 * one is showing it closes and disposes it. With isMenu false, isMenuPg is cleared first, so
	 * it always opens a freshly built search panel. Scrolling is enabled again in every case.
	 */
	public void show_Menu(boolean isMenu)
	{
		if(!isMenu) isMenuPg=false;
		VBox sc=null;
		if(!isMenuPg)
		{
			if(isMenu)
			{
				menus=new FXL_EPUBMenusView(this, reader);
				sc=menus.menuList();
				// Caps the menu width so the page keeps most of the window.
				sc.setMaxWidth(270);
				this.reader.getMenuHBX().getChildren().clear();
				this.reader.getMenuHBX().getChildren().addAll(this.reader.getbk_addNoteBP(),sc);
			}
			else
			{
				if(searchControl!=null)
				{
					searchControl.dispose();
					searchControl=null;
				}
				if(searchControl==null)
				{
					searchControl=new FXL_SearchBoxController(getThis());
					this.reader.getMenuHBX().getChildren().clear();
					this.reader.getMenuHBX().getChildren().addAll(this.reader.getbk_addNoteBP(),searchControl.getSearMenuVBox());
				}
			}
			// isMenuPg is set for both the menu panel and the search panel.
			this.reader.getrendererBP().setRight(this.reader.getMenuHBX());
			isMenuPg=true;
			this.epubReaderView.getPage().requestFocus();
		}
		else{
			isMenuPg=false;
			this.reader.getMenuHBX().getChildren().clear();
			this.reader.getMenuHBX().getChildren().add(this.reader.getbk_addNoteBP());
			this.reader.getrendererBP().setRight(this.reader.getMenuHBX());
			if(menus!=null)
			{
				menus.dispose();
				menus=null;
			}
		}
		this.read_EPUB_File.enableScroll();
	}
	
	private void addNote()
	{
	}
	
	/**
	 * While the background task runs, the main pane is disabled and shows a wait cursor. The task
	 * counts this user's HIGHLIGHT and BOOK_MARK rows for the book, and f1 and f2 tell
	 * SyncToServer which of the two to send. If both counts are 0, nothing is sent. Success,
	 * failure and cancellation each restore the pane and go to the library, and the last two also
	 * report the failed sync.
	 */
	private void SyncTosServer(String bk_Id)
	{
		this.mv.getMainClass().getParentBP().setCursor(Cursor.WAIT);
		this.mv.getMainClass().getParentBP().setDisable(true);
		// quotes doubled so the values stay inside their SQL string literals
		final String safeBookId=String.valueOf(bk_Id).replace("'", "''");
		final String safeUserId=String.valueOf(CommonValues.userid).replace("'", "''");
		Task<Void> task2=new Task<Void>()
		{
			protected Void call() throws Exception
			{
				boolean f1=false,f2=false;
				String responseS="";
				int count=getSetInTable.checkTableData("select count(CHAPTER_ID) from HIGHLIGHT where BOOK_ID='"+safeBookId+"' and USER_ID='"+safeUserId+"'");
				if(count>0)
				{
					f1=true;
				}
				else
				{
					f1=false;
				}
				count=getSetInTable.checkTableData("select count(CHAPTER_INDEX) from BOOK_MARK where BOOK_ID='"+safeBookId+"' and USER_ID='"+safeUserId+"'");
				if(count>0)
				{
					f2=true;
				}
				else
				{
					f2=false;
				}
				if(f1 || f2)
				{
					SyncToServer sfs=new SyncToServer(bk_Id, f1, f2);
				    sfs.sendDatasToWeb();
				    responseS=sfs.getResponseMsg();
				    if(!responseS.equalsIgnoreCase("success"))
				    {
				    	FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow()
				    			, cv.langFileHM.get("Data sync failed"),
				    			cv.langFileHM.get("Information") ,cv);
				    }
				}
				return null;
			}
		};
		task2.setOnSucceeded(new EventHandler<WorkerStateEvent>()
		{
			public void handle(WorkerStateEvent ev)
			{
				mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
				mv.getMainClass().getParentBP().setDisable(false);
				gotoLibView();
			}
		});
		task2.setOnFailed(new EventHandler<WorkerStateEvent>()
		{
			public void handle(WorkerStateEvent ev)
			{
				mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
				mv.getMainClass().getParentBP().setDisable(false);
				FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow()
		    			, cv.langFileHM.get("Data sync failed"),
		    			cv.langFileHM.get("Information") ,cv);
				gotoLibView();
			}
		});
		task2.setOnCancelled(new EventHandler<WorkerStateEvent>()
		{
			public void handle(WorkerStateEvent event) 
			{
				mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
				mv.getMainClass().getParentBP().setDisable(false);
				FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow()
		    			, cv.langFileHM.get("Data sync failed"),
		    			cv.langFileHM.get("Information") ,cv);
				gotoLibView();
			}
		});
		Thread thrd2=new Thread(task2);
		// As a daemon thread, it does not keep the JVM alive if the application exits during the
		// sync.
		thrd2.setDaemon(true);
		thrd2.start();
	}
	/**
	 * After this read_EPUB_File is null, which the resize listeners check for.
	 */
	private void gotoLibView()
	{
		this.mv.showLibraryView();
		this.cv.isLibraryView=true;
		this.read_EPUB_File.dispose();
		this.read_EPUB_File=null;
	}
	
	/**
	 * The percentage is computed in integer arithmetic before becoming a double. Page 7 of 20
	 * gives 35.0, and page 1 of 3 gives 33.0. totPageNo must not be 0.
	 */
	private void addBokMark()
	{
		Double markedPos=(double)((cv.curPageNo*100)/cv.totPageNo);
		@SuppressWarnings("unused")
		AddBookMark addb=new AddBookMark(this.mv,markedPos);
		this.epubReaderView.setBookMarkImage();
	}
	
	private class AddMouseHandler implements EventHandler<MouseEvent>
	{
		@Override
		public void handle(MouseEvent me)
		{
			MouseEventHandler(me);
		}
	}
	
	/**
	 * Nav labels and panes react on press, buttons on click, and the slider on release, so a
	 * slider move loads a page only after the drag ends. addEventHandler adds these handlers next
	 * to any setOn handlers, without replacing them.
	 */
	private void setMouseListener(EventHandler<MouseEvent> eh)
	{
		this.reader.getBackLabel().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getMenuLBL().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getAddNotePage().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getBookMarkPage().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getSlider().addEventHandler(MouseEvent.MOUSE_RELEASED,eh);
		this.reader.getFullScrn().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getPrevLabel().addEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getNextLabel().addEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getBackInfoLabel().addEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getJumpLabel().addEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getPlayAudioLbl().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getrendererBP().addEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getTitlePane().addEventHandler(MouseEvent.MOUSE_PRESSED,eh);
	}
	private void addKeyListener(EventHandler<KeyEvent> kh)
	{
		this.reader.getRoot().addEventHandler(KeyEvent.KEY_PRESSED, kh);
	}
	/**
	 * Undoes setMouseListener for each node and event type. It removes something only when given
	 * the same instance that was added.
	 */
	private void removeMouseListener(EventHandler<MouseEvent> eh)
	{
		this.reader.getBackLabel().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getMenuLabel().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getAddNotePage().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getBookMarkPage().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getSlider().removeEventHandler(MouseEvent.MOUSE_RELEASED,eh);
		this.reader.getFullScrn().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getPrevLabel().removeEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getNextLabel().removeEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getBackInfoLabel().removeEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getJumpLabel().removeEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getPlayAudioLbl().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		this.reader.getrendererBP().removeEventHandler(MouseEvent.MOUSE_PRESSED,eh);
		this.reader.getTitlePane().removeEventHandler(MouseEvent.MOUSE_PRESSED,eh);
	}
	private void removeKeyListener(EventHandler<KeyEvent> kh)
	{
		this.reader.getRoot().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
	}
	
	private class KeyHandler implements EventHandler<KeyEvent>
	{
		@Override
		public void handle(KeyEvent ke)
		{
			keyEvent(ke);
		}
	}
	
	public ListBox getListBox()
	{
		return this.listBx;
	}
	public FXL_EPUBReaderView getEPUBReaderView()
	{
		return epubReaderView;
	}
	public FXL_ReadEPUBfile getReadEPUB_Book()
	{
		return read_EPUB_File;
	}
	public int getMediaListStIndx()
	{
		return this.curMediaList;
	}
	/**
	 * The next playAudio call starts at this index. An index at or past the end of the list goes
	 * to the stopped branch.
	 */
	public void setMediaListStIndx(int indx)
	{
		this.curMediaList=indx;
	}
	public FXL_SearchBoxController getSearchWindow()
	{
		return searchControl;
	}
	
	public MainView getMainVIewClass()
	{
		return mv;
	}
	public Reader getReader()
	{
		return this.reader;
	}
	
	public boolean isMenuShowing()
	{
		return this.isMenuPg;
	}
	public void setMenuPG(boolean is)
	{
		isMenuPg=is;
	}
	public FXL_EPUB_Read_Controller getThis()
	{
		return this;
	}
	public ArrayList<String> getColorArr_List()
	{
		return this.col_array;
	}
	public playAudio getPlayAudioClass()
	{
		return this.play;
	}
	/**
	 * The handlers have to be removed before mh and keyh are nulled, because removal needs those
	 * same instances.
	 */
	public void dispose()
	{
		this.removeMouseListener(mh);
		this.removeKeyListener(keyh);
		this.st=null;mh=null;keyh=null;
		this.read_EPUB_File=null;
		this.cv=null;this.menus=null;
	}
	
}
