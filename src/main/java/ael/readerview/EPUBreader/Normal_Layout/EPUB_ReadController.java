/*
 * Runs the reading screen for a reflowable EPUB book. It routes clicks and key presses on the
 * reader's controls to page and chapter navigation, full screen, the menu and search panels,
 * bookmarks and media-overlay audio. The reading position lives in shared fields of cv
 * (curChapIndex, curPageNo, bkCurPageNo). Navigation methods change those fields, then call
 * commonNextpageMethod to turn a page inside the loaded chapter or commonLoadChapterMethod to load
 * another chapter. Audio plays one clip of the media list at a time, highlighting its span and
 * following it across pages. Leaving the book can first sync highlights and bookmarks on a
 * background thread, and dispose removes the handlers the constructor added.
 */
package ael.readerview.EPUBreader.Normal_Layout;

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
import ael.readerview.EPUBreader.Normal_Layout.booktextsearch.SearchBoxController;
import ael.readerview.EPUBreader.Normal_Layout.booktextsearch.SearchNodeData;
import ael.readerview.EPUBreader.Normal_Layout.menu.EPUBMenusView;
import ael.readerview.EPUBreader.Normal_Layout.textselection.TextSelection;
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
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class EPUB_ReadController {

    /**
     * isMouseRelease and isClickn drive the selection handling on the page web view, isSelectAll
     * marks a pending Ctrl+A selection, isMenuPg tracks whether a side panel is open, enableWndw
     * gates the last-page popup, and isDisplay lets slider moves update the chapter popup.
     */
    private boolean isMenuPg, enableWndw, isMouseRelease, isClickn, isDisplay, isSelectAll;
    public int chapCurPgNo, chapTotPgNo;

    public int isDoubleClick;

    /**
     * One instance is created in the constructor and kept in mh, so the same object can later be
     * passed to removeMouseListener.
     */
    private class AddMouseHandler implements EventHandler<MouseEvent> {

        public void handle(MouseEvent me) {
            MouseEventHandler(me);

        }
    }

    /**
     * Kept in keyh for the same reason as the mouse handler: removeEventHandler only detaches the
     * instance that was added.
     */
    private class KeyHandler implements EventHandler<KeyEvent> {

        public void handle(KeyEvent ke) {
            keyEvent(ke);
        }
    }
    /**
     * Index into the media-overlay list of the clip that plays next. It is reset to 0 whenever
     * playback stops or the list runs out.
     */
    private int curMediaList;
    /**
     * Span id of the clip that is playing, used both to highlight it and to remove that highlight
     * later. An empty id means the clip has nothing to highlight.
     */
    private String id = "";
    private Stage st;
    private boolean isFullScreen = false;
    private playAudio play;
    /**
     * Media-overlay node of the current clip. getmediaIndx also reassigns it while scanning, so
     * after an unmatched search it holds the last node of the list.
     */
    private MediaOverlayNode node;
    private MainView mv;
    private EPUBReaderView epubReaderView;
    private Reader reader;
    private Get_Set_In_Table getSetInTable;
    private CommonVariables cv;
    private EPUBMenusView menus;
    private ReadEPUBfile read_EPUB_File;
    private ListBox listBx;
    private SearchNodeData snd;
    private Script script;
    private UtilityFunctions utilityFunction;
    private DisplayChapter dispDialog;
    private RemoveClipboardContent remove;
    private SearchBoxController searchControl;
    private TextSelection textSelection;
    private ArrayList<String> col_array;
    private AddMouseHandler mh;
    private KeyHandler keyh;

    /**
     * The order below matters: cv and read_EPUB_File must be set before the helpers and listeners
     * that read them are created. The search and selection helpers receive this controller before
     * any handler can fire.
     */
    public EPUB_ReadController(EPUBReaderView readerView, ReadEPUBfile epubf) {
        this.epubReaderView = readerView;
        this.mv = readerView.getMainClass();
        this.reader = readerView.getReader();
        this.cv = readerView.getMainClass().cv;
        this.read_EPUB_File = epubf;
        col_array = new ArrayList<>();
        setArrayValues();
        getSetInTable = new Get_Set_In_Table();
        play = new playAudio();
        st = mv.getMainClass().getParentWindow();
        listBx = new ListBox();
        script = new Script();
        utilityFunction = new UtilityFunctions(mv);
        remove = new RemoveClipboardContent();
        // The search controller built here is replaced whenever the search panel is opened, so
        // callers should fetch it through getSearchWindow rather than keep a reference.
        searchControl = new SearchBoxController(getThis());
        textSelection = new TextSelection(getThis());
        isClickn = false;
        isSelectAll = false;
        cv.searchedText = "";
        isMenuPg = false;
        enableWndw = true;
        isDisplay = false;
        chapCurPgNo = 0;
        chapTotPgNo = 0;
        // Mouse and key handlers attach to the reader's controls here, and dispose detaches them
        // using the same stored instances.
        mh = new AddMouseHandler();
        setMouseListener(mh);
        keyh = new KeyHandler();
        addKeyListener(keyh);
        setWindowWidthlistener();
        displayChapterInfo();
        setlabelMouseOverEvent();

    }

    /**
     * Fills the five highlight colours that getColorArr_List hands out. clear() keeps the list at
     * exactly five entries even if this runs again.
     */
    private void setArrayValues() {
        col_array.clear();
        col_array.add(" #f2e265");
        col_array.add("#cdde72");
        col_array.add("#9ed0e5");
        col_array.add("#f895ba");
        col_array.add("#b698d8");
    }

    /**
     * Hides the chapter popup and drops the reference. That makes a repeated call a no-op and
     * stops the slider listener from writing into a hidden popup.
     */
    private void hideDisplayChaptrWndw() {
        if (dispDialog != null) {
            dispDialog.getPopup().hide();
            dispDialog = null;
        }
    }

    /*----- below method handles text selection on the page webview -----*/
    public void webViewDragEvent() {
        // A release ends a selection only after a drag has set isMouseRelease. That release
        // validates the selected text once, sets isClickn and clears isMouseRelease, so a plain
        // click with no drag does not run validation.
        epubReaderView.getPage().setOnMouseReleased(new EventHandler<Event>() {

            @Override
            public void handle(Event event) {

                // After Ctrl+A, the next release drops the whole-page selection and its option
                // list before any other handling.
                if (isSelectAll) {
                    removeWindowSelectedText();
                    textSelection.hideListView();
                    isSelectAll = false;
                }
                if (isMouseRelease) {
                    if (isClickn) {
                        removeWindowSelectedText();
                        textSelection.hideListView();
                        isClickn = false;
                    } else {
                        isClickn = true;
                        textSelection.validateSelectedtext();
                        isMouseRelease = false;
                    }
                }
            }
        });

        // Dragging marks that a selection is in progress and closes any option list left over from
        // an earlier selection.
        epubReaderView.getPage().setOnMouseDragged(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                textSelection.hideListView();
                isMouseRelease = true;
                isClickn = false;
            }
        });
        // Each press clears isMouseRelease so a click without a drag is not treated as the end of
        // a selection. It also drops a pending select-all.
        epubReaderView.getPage().setOnMousePressed(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                isMouseRelease = false;
                textSelection.hideListView();
                if (isSelectAll) {
                    removeWindowSelectedText();
                    isSelectAll = false;
                }
            }
        });
        // Hands the option list's own events to TextSelection once the page handlers are in place.
        textSelection.listViewEventHandler();

    }

    /**
     * With audio playing or paused, a click on a text span with a non-empty id moves playback to
     * that span's clip. In any other non-null state the flags are set as after a drag, so the next
     * release is handled as the end of a selection. A null status does nothing.
     */
    public void setImgFilePath(String src) {
        if (play.getPlayerStatus() != null) {
            if (play.getPlayerStatus().equalsIgnoreCase("playing") || play.getPlayerStatus().equalsIgnoreCase("paused")) {
                if (src.length() != 0) {
                    getmediaIndx(src);
                    playNextAudio();
                }
            } else {

                isMouseRelease = true;
                isClickn = false;
            }
        }
    }

    /**
     * Stops the current clip and removes its highlight, then finds the clip whose text path
     * fragment equals src. For example, a path "chap1.xhtml#s12" yields "s12", which matches src
     * "s12". Paths without '#' never match, and when nothing matches curMediaList is left
     * unchanged.
     */
    private void getmediaIndx(String src) {
        if (play.getPlayerStatus().equalsIgnoreCase("playing") || play.getPlayerStatus().equalsIgnoreCase("paused")) {
            play.getMediaPlayer().stop();
            script.removehighLightById(read_EPUB_File.getWebEngine(), id, cv.isMediaOverlayCssFound, node.isFrstPage());
        }
        for (int i = 0; i < read_EPUB_File.getMediaOverLay().getMediaList().size(); i++) {
            node = read_EPUB_File.getMediaOverLay().getMediaList().get(i);
            String idd = node.getTxtPath();
            if (node.getTxtPath().contains("#")) {
                // Takes only the part after the first '#', which is the element id used on the
                // page.
                idd = idd.substring(idd.indexOf("#") + 1);
                if (src.equals(idd)) {
                    curMediaList = i;
                    break;
                }
            }
        }

    }

    /**
     * Opening the search panel through show_Menu(false) disposes the old search controller and
     * builds a new one, so processingRequest runs on the fresh controller that reads
     * cv.searchedText.
     */
    public void searchSelectedText(String txt) {
        cv.searchedText = txt;
        this.show_Menu(false);
        if (searchControl != null) {
            searchControl.processingRequest();
        }
    }

    /**
     * Caps a selection at 1000 characters. The highlight script returns the selection as
     * "start,end"; for "120,1450" the span is 1330, which is over the limit, so the selection is
     * reset to 120..1119.
     */
    public void validateMaxTxtLimit() {
        int limit = 1000;
        String selection = getWindowSelectedText();
        if (selection == null || selection.length() == 0) {

        } else {
            HighlightScript highLightScript = new HighlightScript();
            String pos = highLightScript.getHighlightedTextSelection(getReadEPUB_Book().getWebEngine());
            // Assumes the script result contains a comma with an integer on each side, otherwise
            // parseInt throws.
            int start = Integer.parseInt(pos.substring(0, pos.indexOf(",")));
            int end = Integer.parseInt(pos.substring(pos.indexOf(",") + 1));
            if (end - start > limit) {
                end = start + 999;
                highLightScript.makeSelectionBetweenEnds(getReadEPUB_Book().getWebEngine(), start, end);
            }
        }
    }

    /**
     * Reads the current selection from the page's JavaScript and trims it. An empty string means
     * nothing is selected.
     */
    private String getWindowSelectedText() {
        return this.getReadEPUB_Book().getWebEngine().executeScript("window.getSelection().toString().trim()").toString().trim();
    }

    /**
     * The multi-key handler checks combinations of keys held at once: Ctrl+C, Ctrl+A and Escape.
     */
    public void initKeyEventHandler() {
        MultiplePressedKeysEventHandler Key = new MultiplePressedKeysEventHandler(
                new MultiplePressedKeysEventHandler.MultiKeyEventHandler() {
            @Override
            public void handle(MultiplePressedKeysEventHandler.MultiKeyEvent ke) {
                if (ke.isPressed(KeyCode.CONTROL) && ke.isPressed(KeyCode.C)) {
                    removeWindowSelectedText();
                    // WebKit's own copy follows and aborts the program on a page with no selection
                    // at all, so a caret is left at the start of the page.
                    read_EPUB_File.getWebEngine().executeScript("var r=document.createRange();r.setStart(document.body,0);window.getSelection().addRange(r);");
                    // Clears the system clipboard so a copy from the page leaves nothing behind.
                    remove.setClipboardContents("");
                }
                // Ctrl+A drops the selection and clipboard at once, and sets isSelectAll so the
                // next mouse press or release clears whatever the browser selected.
                if (ke.isPressed(KeyCode.CONTROL) && ke.isPressed(KeyCode.A)) {
                    isSelectAll = true;
                    removeWindowSelectedText();
                    remove.setClipboardContents("");
                }
                if (ke.isPressed(KeyCode.ESCAPE)) {
                    setonEscEvent();
                }
            }
        });
        // The page must be focus traversable to receive the key presses handled above.
        this.epubReaderView.getPage().setFocusTraversable(true);
        this.epubReaderView.getPage().setOnKeyPressed(Key);
    }

    /**
     * Hides the selection option list as well as emptying the page's selection, so the two never
     * disagree.
     */
    public void removeWindowSelectedText() {
        textSelection.hideListView();
        read_EPUB_File.getWebEngine().executeScript("window.getSelection().empty();");
    }

    /**
     * Releasing the mouse on the previous or next label, or releasing any key on the root, closes
     * the chapter popup.
     */
    public void setlabelMouseOverEvent() {
        reader.getNextLabel().setOnMouseReleased(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent arg0) {
                hideDisplayChaptrWndw();
            }
        });
        reader.getPrevLabel().setOnMouseReleased(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent arg0) {
                hideDisplayChaptrWndw();
            }
        });
        reader.getRoot().setOnKeyReleased(new EventHandler<Event>() {
            @Override
            public void handle(Event ar) {
                hideDisplayChaptrWndw();
            }
        });
    }

    /**
     * Handles mouse events for the reader's controls; only the primary button does anything. The
     * source is compared with each control in turn, and the first match wins.
     */
    private void MouseEventHandler(MouseEvent me) {
        Object src = me.getSource();
        if (src == null) {
            return;
        }
        if (me.getButton() == MouseButton.PRIMARY) {
            if (src.equals(reader.getFullScrn())) {
                fullScreen();
            } else if (src.equals(reader.getBookMarkPage())) {
                addBokMark();
            } else if (src.equals(reader.getBackLabel())) {
                goback();
            } else if (src.equals(reader.getMenuLabel())) {
                show_Menu(true);
            } else if (src.equals(reader.getSlider())) {
                PageNavigation();
            } else if (src.equals(reader.getPrevLabel())) {
                // For appLanugSet 0 the previous label goes back unless the book is right-to-left.
                // For any other value the mapping flips: with isRTL false and appLanugSet 1, the
                // previous label moves forward.
                if (cv.appLanugSet == 0) {
                    if (!cv.isRTL) {
                        prevPageNav();
                    } else {
                        nextPageNav();
                    }
                } else {
                    if (cv.isRTL) {
                        prevPageNav();
                    } else {
                        nextPageNav();
                    }
                }
            } else if (src.equals(reader.getNextLabel())) {
                // The mirror of the previous-label rule: with appLanugSet 0 and a left-to-right
                // book the next label moves forward.
                if (cv.appLanugSet == 0) {
                    if (!cv.isRTL) {
                        nextPageNav();
                    } else {
                        prevPageNav();
                    }
                } else {
                    if (cv.isRTL) {
                        nextPageNav();
                    } else {
                        prevPageNav();
                    }
                }
            } else if (src.equals(reader.getBackInfoLabel())) {
                // The jump label and the back-info label both return to the last saved position.
                backInfo();
            } else if (src.equals(reader.getJumpLabel())) {
                backInfo();
            } else if (src.equals(reader.getPlayAudioLbl())) {
                playFunction();
            }
        }
    }

    /**
     * Player status is a string: null means nothing has played yet, and the states "playing",
     * "paused" and "stopped" map to start, resume and restart from the current clip index. The
     * label icon always shows the action that the next click will take.
     */
    public void playFunction() {
        if (play.getPlayerStatus() == null) {
            playAudio();

        } else if (play.getPlayerStatus().equalsIgnoreCase("playing")) {
            play.setPlayStatus("paused");
            play.getMediaPlayer().pause();
            mv.txtSettings.setImageInLabel(reader.getPlayAudioLbl(), "play.png", 30.0, 30.0, true);

        } else if (play.getPlayerStatus().equalsIgnoreCase("paused")) {
            play.setPlayStatus("playing");
            play.getMediaPlayer().play();
            mv.txtSettings.setImageInLabel(reader.getPlayAudioLbl(), "pause.png", 30.0, 30.0, true);
        } else if (play.getPlayerStatus().equalsIgnoreCase("stopped")) {
            // Dropping the old player lets playAudio start a fresh one at curMediaList, which
            // stopCurrentAudio reset to 0.
            play.setMediaPlayer(null);
            playAudio();
        }
    }

    /**
     * Brings playback to the "stopped" state and rewinds to the first clip. A paused player is not
     * stopped here, only marked, so the next play builds a new player.
     */
    private void stopCurrentAudio() {

        if (play.getPlayerStatus() != null) {
            if (play.getPlayerStatus().equalsIgnoreCase("playing")) {
                // Set only when audio was actually playing, before the player is stopped.
                read_EPUB_File.setisEnablePlayAudio(true);
                play.getMediaPlayer().stop();
            }
            curMediaList = 0;
            play.setPlayStatus("stopped");
        }

    }

    /**
     * True only while audio is actually playing. A paused, stopped or never-started player gives
     * false.
     */
    public boolean checkMediaOvrLayStatus() {
        boolean flag = false;
        if (play.getPlayerStatus() != null) {
            if (play.getPlayerStatus().equalsIgnoreCase("playing")) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Plays the clip at curMediaList, then chains itself through the end-of-media callback until
     * the list is used up. Past the end it stops, rewinds to 0 and, with auto play on, loads the
     * next chapter.
     */
    private void playAudio() {

        if (curMediaList < read_EPUB_File.getMediaOverLay().getMediaList().size()) {
            mv.txtSettings.setImageInLabel(reader.getPlayAudioLbl(), "pause.png", 30.0, 30.0, true);
            node = read_EPUB_File.getMediaOverLay().getMediaList().get(curMediaList);
            play.playAudioFile(node.getAudioSrc(), node.getStDuration(), node.getEndDuration());
            id = node.getSpanId();
            // The page number is saved before the script asks which page holds the span. If that
            // page differs, the view turns to it so the highlighted text is visible.
            int curPage = cv.curPageNo;
            if (id.length() != 0) {
                // Assumes the script returns a number as text for any id on the loaded chapter.
                cv.curPageNo = Integer.parseInt(script.getCurrpageOftagID(read_EPUB_File.getWebEngine(), id));
                if (curPage != cv.curPageNo) {
                    read_EPUB_File.findCurpage(cv.curPageNo, cv.curChapIndex);
                    commonNextpageMethod();
                }
                script.highLightByTagID(read_EPUB_File.getWebEngine(), id, cv.isMediaOverlayCssFound, node.isFrstPage());
            }
            // When a clip ends, its highlight is removed, the icon reverts to play and the index
            // advances. The next clip is then started through playNextAudio.
            play.getMediaPlayer().setOnEndOfMedia(new Runnable() {
                @Override
                public void run() {
                    if (id.length() != 0) {
                        script.removehighLightById(read_EPUB_File.getWebEngine(), id, cv.isMediaOverlayCssFound, node.isFrstPage());
                    }
                    mv.txtSettings.setImageInLabel(reader.getPlayAudioLbl(), "play.png", 30.0, 30.0, true);
                    // The increment must come before playNextAudio, since playAudio reads
                    // curMediaList to choose the clip.
                    curMediaList++;
                    playNextAudio();
                }
            });

        } else {
            // The list is used up, so the index is rewound to 0 for the next chapter.
            play.setPlayStatus("stopped");
            curMediaList = 0;
            // enableWndw is cleared so nextPageNav shows no last-page popup during auto play.
            if (cv.isAutoPlay) {
                read_EPUB_File.setisEnablePlayAudio(true);
                enableWndw = false;
                nextChaptrLoad();
            }
        }
    }

    /**
     * Defers playAudio to the JavaFX application thread, since the end-of-media callback may run
     * elsewhere and playAudio touches UI labels.
     */
    private void playNextAudio() {
        Platform.runLater(new Runnable() {

            @Override
            public void run() {
                playAudio();
            }
        });

    }

    /**
     * Pops the most recent saved position from backInfoPagelist, which works as a stack. An empty
     * list does nothing.
     */
    public void backInfo() {
        if (read_EPUB_File.backInfoPagelist.size() != 0) {
            // The position is copied into cv before reload_WebView, so the reload opens that
            // chapter and page.
            BackPageInfo bnf = read_EPUB_File.backInfoPagelist.get(read_EPUB_File.backInfoPagelist.size() - 1);
            cv.curChapIndex = bnf.getChapterIndex();
            cv.curPageNo = bnf.getCurChapPageno();
            cv.bkCurPageNo = bnf.getTotBookPageno();
            read_EPUB_File.reload_WebView();
            // The entry is removed only after the reload, and the label is refreshed last so it
            // reflects the remaining stack.
            read_EPUB_File.backInfoPagelist.remove(read_EPUB_File.backInfoPagelist.size() - 1);
            read_EPUB_File.setbackinfoLabeltext();
        }
    }

    /**
     * Jumps to the book page chosen on the slider. The slider is 1-based, so a value of 12.6
     * rounds to 13 and reads entry 12 of the page list.
     */
    private void PageNavigation() {
        stopCurrentAudio();
        isDisplay = true;
        hideDisplayChaptrWndw();
        int md = (int) Math.round(reader.getSlider().getValue());
        snd = read_EPUB_File.getArrayList().get(md - 1);
        // A back-info entry is recorded unless checkBeforeBookSettings rejects the target page and
        // chapter.
        if (!read_EPUB_File.checkBeforeBookSettings(snd.getPageno(), snd.getChapterIndex())) {
            read_EPUB_File.backInfoListSetting();
        }
        cv.curPageNo = snd.getPageno();
        cv.curChapIndex = snd.getChapterIndex();
        // bkCurPageNo takes the slider value itself, while curPageNo and curChapIndex come from
        // the list entry.
        cv.bkCurPageNo = md;
        commonLoadChapterMethod();
    }

    /**
     * Pressing the slider opens a popup with the chapter name and "page Of total" for the rounded
     * slider value. The value listener keeps that text current while the slider moves.
     */
    public void displayChapterInfo() {
        reader.getSlider().setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent arg0) {
                // The page list can still be null while page numbers are being worked out, and
                // then the popup is skipped.
                if (read_EPUB_File.getArrayList() != null) {
                    isDisplay = true;
                    int md = (int) Math.round(reader.getSlider().getValue());
                    // Same 1-based lookup as PageNavigation: a slider value of 1 reads entry 0.
                    SearchNodeData sndd = read_EPUB_File.getArrayList().get(md - 1);
                    hideDisplayChaptrWndw();
                    dispDialog = new DisplayChapter();
                    dispDialog.setSize(reader.getrendererBP().getWidth(), reader.getrendererBP().getHeight());
                    dispDialog.setLabelSize(300, 100);
                    dispDialog.setOrientations(cv.appLanugSet);
                    dispDialog.createUI(st);
                    dispDialog.getLabel().setText(sndd.getChapName() + "\n\n" + md + cv.langFileHM.get("Of") + cv.bkTotPageNo);

                }
            }
        });
        reader.getSlider().valueProperty().addListener(new javafx.beans.value.ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
                if (newValue == null) {
                    return;
                }
                // Updates the popup only once a slider press has set isDisplay and while the popup
                // still exists.
                if (isDisplay && read_EPUB_File.getArrayList() != null) {
                    int md = (int) Math.round(reader.getSlider().getValue());
                    SearchNodeData sndd = read_EPUB_File.getArrayList().get(md - 1);
                    if (dispDialog != null) {
                        dispDialog.getLabel().setText(sndd.getChapName() + " \n\n" + md + cv.langFileHM.get("Of") + cv.bkTotPageNo);
                    }
                }
            }
        });
    }

    /**
     * Closing the window stops page-number work. Any change of the stage width or height reflows
     * the book and marks windowReload.
     */
    private void setWindowWidthlistener() {
        try {
            mv.getMainClass().getParentWindow().addEventHandler(WindowEvent.WINDOW_CLOSE_REQUEST, new EventHandler<WindowEvent>() {
                public void handle(WindowEvent we) {
                    if (read_EPUB_File != null) {
                        read_EPUB_File.closePageNumberFind();
                    }
                }
            });
            st.widthProperty().addListener(new ChangeListener<Number>() {
                @Override
                public void changed(ObservableValue<? extends Number> observableValue, Number oldSceneWidth, Number newSceneWidth) {
                    if (read_EPUB_File != null) {
                        read_EPUB_File.windowReload = true;
                        // The page width is the renderer pane's width minus 385; with a 1200-wide
                        // pane the page gets 815.
                        epubReaderView.getPage().setPrefWidth(reader.getrendererBP().getWidth() - 385);
                        // A width change invalidates page counts already being worked out, so that
                        // task is cancelled before the reload.
                        read_EPUB_File.cancelPageNoFindTask(true);
                        read_EPUB_File.reload_WebView();

                    }
                }
            });
            st.heightProperty().addListener(new ChangeListener<Number>() {
                @Override
                public void changed(ObservableValue<? extends Number> observableValue, Number oldSceneWidth, Number newSceneWidth) {
                    if (read_EPUB_File != null) {
                        read_EPUB_File.windowReload = true;
                        epubReaderView.getPage().setPrefWidth(reader.getrendererBP().getWidth() - 385);
                        read_EPUB_File.reload_WebView();

                    }
                }
            });
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Handles key presses on the root and on the renderer pane, and prints any exception instead
     * of passing it on.
     */
    private void keyEvent(KeyEvent ke) {
        try {
            Object src = ke.getSource();
            KeyCode code = ke.getCode();
            if (src == null) {
                return;
            }
            if (src.equals(reader.getRoot())) {
                if (code == KeyCode.ESCAPE) {
                    setonEscEvent();
                } else if (code == KeyCode.HOME) {
                    firstPagenav();
                } else if (code == KeyCode.END) {
                    lastPagenav();
                } else if (code == KeyCode.LEFT) {
                    // For the left arrow, both branches give the same result, so only isRTL
                    // decides: left goes back in a left-to-right book.
                    if (cv.appLanugSet == 0) {
                        if (!cv.isRTL) {
                            prevPageNav();
                        } else {
                            nextPageNav();
                        }
                    } else {
                        if (!cv.isRTL) {
                            prevPageNav();
                        } else {
                            nextPageNav();
                        }
                    }

                } else if (code == KeyCode.RIGHT) {
                    // For the right arrow, again only isRTL decides: right moves forward in a
                    // left-to-right book.
                    if (cv.appLanugSet == 0) {
                        if (!cv.isRTL) {
                            nextPageNav();
                        } else {
                            prevPageNav();
                        }
                    } else {
                        if (!cv.isRTL) {
                            nextPageNav();
                        } else {
                            prevPageNav();
                        }
                    }
                } else if (code == KeyCode.SPACE) {

                } else if (code == KeyCode.END) {
                    lastPagenav();
                } else if (code == KeyCode.BACK_SPACE) {

                }
            } else if (src.equals(reader.getRendrerPane())) {
                // Backspace leaves the book only when the renderer pane is the event source.
                if (code == KeyCode.BACK_SPACE) {
                    goback();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Escape restores every bar and label hidden by full screen, and closes an open side panel.
     */
    private void setonEscEvent() {
        textSelection.hideListView();
        reader.getMenuLBL().setVisible(true);
        reader.getBackLabel().setVisible(true);
        // The bars full screen hid come back too, and full screen ends.
        reader.getTitlePane().setVisible(true);
        reader.getpageInfoHBX().setVisible(true);
        reader.getSlider().setVisible(true);
        isFullScreen = false;
        mv.txtSettings.setImageInLabel(reader.getJumpLabel(), "jump1.png", 20, 20, true);
        reader.getFooter().setStyle("-fx-background-color: #333;");
        reader.getTitlePane().setStyle("-fx-background-color: " + CommonValues.appColor + ";");
        reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        // Putting the note pane alone back on the right closes the menu or search panel.
        if (isMenuPg) {
            isMenuPg = false;
            reader.getrendererBP().setRight(reader.getbk_addNoteBP());
        }
        // The reload lets the page reflow to the restored layout.
        read_EPUB_File.reload_WebView();
    }

    /**
     * Audio and page-number work stop, and the last visited page is saved, before any sync prompt.
     */
    private void goback() {
        stopCurrentAudio();
        read_EPUB_File.cancelPageNoFindTask(false);
        utilityFunction.updateLastVisitedPage(cv.bkIDS);
        try {
            // For a live book, sync setting 2 asks first, settings 0 and 1 sync without asking,
            // and any other value goes straight to the library. Books that are not live never
            // sync.
            if (cv.liveBook == 1) {
                if (cv.synSetting == 2) {
                    FXOptionPane.Response response = FXOptionPane.showConfirmDialog(mv.getMainClass().getParentWindow(), cv.langFileHM.get("Do you want to sync device data to server?"),
                            "Information", cv);
                    // On YES, SyncTosServer goes to the library itself once the background task
                    // finishes.
                    if (response == FXOptionPane.Response.YES) {
                        if (cv.liveBook == 1) {
                            SyncTosServer(cv.bkIDS);
                        }
                    } else {
                        gotoLibView();
                    }
                } else if (cv.synSetting == 1 || cv.synSetting == 0) {
                    SyncTosServer(cv.bkIDS);
                } else {
                    gotoLibView();
                }
            } else {
                gotoLibView();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Shows the library, marks it in cv and disposes the EPUB reader, so this controller should
     * not navigate afterwards.
     */
    private void gotoLibView() {
        mv.showLibraryView();
        cv.isLibraryView = true;
        this.read_EPUB_File.dispose();
    }

    /**
     * Toggles full screen, stopping audio first. Entering it hides the bars and styles the title
     * and footer from the current theme; leaving it restores the default styles. Either way an
     * open side panel closes.
     */
    private void fullScreen() {
        stopCurrentAudio();
        if (isFullScreen) {
            reader.getMenuLBL().setVisible(true);
            reader.getBackLabel().setVisible(true);
            reader.getTitlePane().setVisible(true);
            reader.getpageInfoHBX().setVisible(true);
            reader.getSlider().setVisible(true);
            mv.txtSettings.setImageInLabel(reader.getJumpLabel(), "jump1.png", 20, 20, true);
            reader.getFooter().setStyle("-fx-background-color: #333;");
            reader.getTitlePane().setStyle("-fx-background-color: " + CommonValues.appColor + ";");
            reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
            reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
            reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
            reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
            reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
            if (isMenuPg) {
                isMenuPg = false;
                reader.getrendererBP().setRight(reader.getbk_addNoteBP());
            }
            isFullScreen = false;
        } else {
            reader.getMenuLBL().setVisible(false);
            reader.getBackLabel().setVisible(false);
            reader.getTitlePane().setVisible(false);
            reader.getpageInfoHBX().setVisible(false);
            reader.getSlider().setVisible(false);
            mv.txtSettings.setImageInLabel(reader.getJumpLabel(), "jump.png", 20, 20, true);
            // Theme 2 takes cv.theme as a full colour with dark brown text, theme 3 prefixes '#'
            // and uses white text, and every other theme uses black text.
            if (cv.themeIndex == 2) {
                reader.getTitlePane().setStyle("-fx-background-color: " + mv.cv.theme + ";");
                reader.getFooter().setStyle("-fx-background-color: " + mv.cv.theme + ";");
                reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
                reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
                reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
                reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
                reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
            } else if (cv.themeIndex == 3) {
                reader.getTitlePane().setStyle("-fx-background-color: #" + mv.cv.theme + ";");
                reader.getFooter().setStyle("-fx-background-color: #" + mv.cv.theme + ";");
                reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
                reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
                reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
                reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
                reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
            } else {
                reader.getTitlePane().setStyle("-fx-background-color: " + mv.cv.theme + ";");
                reader.getFooter().setStyle("-fx-background-color: " + mv.cv.theme + ";");
                reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
                reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
                reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
                reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
                reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
            }
            // Button images for the selected and normal states while in full screen.
            epubReaderView.setFullScreenButton("FullScreenSelec.png", "FullScreen.png");

            if (isMenuPg) {
                isMenuPg = false;
                reader.getrendererBP().setRight(reader.getbk_addNoteBP());
            }
            isFullScreen = true;
        }
        epubReaderView.setBookMarkImage();
    }

    /**
     * Only runs once the web view has loaded (loadWebViewFn). It goes to the last chapter and sets
     * the book page to the total.
     */
    private void lastPagenav() {
        if (read_EPUB_File.loadWebViewFn) {

            this.reader.getpgnavPanee().setDisable(true);
            try {
                // As in prevPageNav's chapter step, curPageNo is not set here and the overflow
                // flag is set to true.
                read_EPUB_File.setLTR_OverFlow(true);
                cv.curChapIndex = cv.pgNavVC.size() - 1;
                cv.bkCurPageNo = cv.bkTotPageNo;
                commonLoadChapterMethod();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Resets all three position fields to the start of the book before loading chapter 0.
     */
    private void firstPagenav() {
        if (read_EPUB_File.loadWebViewFn) {
            this.reader.getpgnavPanee().setDisable(true);
            try {
                cv.curChapIndex = 0;
                cv.curPageNo = 1;
                cv.bkCurPageNo = 1;
                commonLoadChapterMethod();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Used by auto play: moves to page 1 of the next chapter. On the last chapter it only stops
     * audio and hides the selection list.
     */
    private void nextChaptrLoad() {
        stopCurrentAudio();
        textSelection.hideListView();
        if (read_EPUB_File.loadWebViewFn) {

            this.reader.getpgnavPanee().setDisable(true);

            try {


                read_EPUB_File.setLTR_OverFlow(false);
                // bkCurPageNo is not advanced on this path, unlike nextPageNav's chapter step.
                if (cv.curChapIndex + 1 < cv.pgNavVC.size()) {
                    cv.curChapIndex = cv.curChapIndex + 1;
                    cv.curPageNo = 1;
                    read_EPUB_File.setIncfn(true);
                    commonLoadChapterMethod();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns one page forward. Past the chapter's last page it moves to page 1 of the next chapter;
     * on the last chapter it shows a last-page popup. The navigation pane is re-enabled in finally
     * whatever happens.
     */
    public void nextPageNav() {
        textSelection.hideListView();
        if (read_EPUB_File.loadWebViewFn) {
            this.reader.getpgnavPanee().setDisable(true);
            try {
                this.read_EPUB_File.setLTR_OverFlow(false);
                // Example: with totPageNo 8, page 8 gives 9 > 8, so the chapter changes. Page 7
                // goes to page 8 inside the chapter.
                if (cv.curPageNo + 1 > cv.totPageNo) {
                    if (cv.curChapIndex + 1 >= cv.pgNavVC.size()) {
                        hideDisplayChaptrWndw();
                        // The popup is skipped while enableWndw is false, which playAudio sets for
                        // auto play.
                        if (enableWndw) {
                            dispDialog = new DisplayChapter();
                            dispDialog.setSize(reader.getrendererBP().getWidth(), reader.getrendererBP().getHeight());
                            dispDialog.setLabelSize(150, 50);
                            dispDialog.setOrientations(cv.appLanugSet);
                            dispDialog.createUI(st);
                            dispDialog.getLabel().setText(cv.langFileHM.get("It's the Last Page"));
                            dispDialog.keylistener();
                        }
                    } else {
                        // A chapter change stops audio, since clips belong to the chapter being
                        // left.
                        stopCurrentAudio();
                        cv.curChapIndex = cv.curChapIndex + 1;
                        cv.curPageNo = 1;
                        cv.bkCurPageNo = cv.bkCurPageNo + 1;
                        read_EPUB_File.setIncfn(true);
                        commonLoadChapterMethod();
                    }
                } else {
                    // Both the chapter page and the book page move together, and
                    // commonNextpageMethod keeps the book page inside the slider's range.
                    cv.curPageNo = cv.curPageNo + 1;
                    cv.bkCurPageNo = cv.bkCurPageNo + 1;
                    commonNextpageMethod();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                reader.getpgnavPanee().setDisable(false);
            }
        }
    }

    /**
     * Turns one page back. From page 1 it moves to the previous chapter, or shows a first-page
     * popup in chapter 0.
     */
    public void prevPageNav() {
        textSelection.hideListView();
        if (this.read_EPUB_File.loadWebViewFn) {
            this.reader.getpgnavPanee().setDisable(true);
            this.read_EPUB_File.setLTR_OverFlow(false);
            try {
                // Example: page 1 gives 0 <= 0, so the chapter changes; page 3 goes to page 2.
                if (cv.curPageNo - 1 <= 0) {
                    if (cv.curChapIndex - 1 < 0) {
                        hideDisplayChaptrWndw();
                        dispDialog = new DisplayChapter();
                        dispDialog.setSize(reader.getrendererBP().getWidth(), reader.getrendererBP().getHeight());
                        dispDialog.setLabelSize(150, 50);
                        dispDialog.setOrientations(cv.appLanugSet);
                        dispDialog.createUI(st);
                        dispDialog.keylistener();
                        dispDialog.getLabel().setText(cv.langFileHM.get("It's the First Page"));
                    } else {
                        stopCurrentAudio();
                        cv.bkCurPageNo = cv.bkCurPageNo - 1;
                        // Going back into the previous chapter sets the overflow flag to true and
                        // leaves curPageNo unset, the same pattern lastPagenav uses.
                        this.read_EPUB_File.setLTR_OverFlow(true);
                        cv.curChapIndex = cv.curChapIndex - 1;
                        commonLoadChapterMethod();
                    }
                } else {
                    cv.curPageNo = cv.curPageNo - 1;
                    cv.bkCurPageNo = cv.bkCurPageNo - 1;
                    commonNextpageMethod();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs whether or not an exception was thrown, so the navigation pane is never
                // left disabled by this method.
                this.reader.getpgnavPanee().setDisable(false);
            }
        }
    }

    /**
     * Turns to cv.curPageNo inside the chapter already loaded. bkCurPageNo is clamped to 1..slider
     * max first; with a max of 240, 241 becomes 240 and 0 becomes 1.
     */
    private void commonNextpageMethod() {
        int md = (int) Math.round(reader.getSlider().getMax());
        if (cv.bkCurPageNo <= 0) {
            cv.bkCurPageNo = 1;
        } else if (cv.bkCurPageNo > md) {
            cv.bkCurPageNo = md;
        }
        // The page web view's width is passed so the script can work out the scroll offset for
        // page curPageNo.
        script.pageNavigation(read_EPUB_File.getWebEngine(), epubReaderView.getPage().getWidth(), cv.curPageNo, 0);
        read_EPUB_File.displayPageNo();
        epubReaderView.setBookMarkImage();
    }

    /**
     * Loads the chapter at cv.curChapIndex from pgNavVC after the same clamping as
     * commonNextpageMethod. curChapIndex must be a valid index into pgNavVC.
     */
    private void commonLoadChapterMethod() {
        int md = (int) Math.round(reader.getSlider().getMax());
        if (cv.bkCurPageNo <= 0) {
            cv.bkCurPageNo = 1;
        } else if (cv.bkCurPageNo > md) {

            cv.bkCurPageNo = md;
        }
        PageNavigationNode pgnn = cv.pgNavVC.get(cv.curChapIndex);
        read_EPUB_File.loadIntoBrowser(pgnn.getHrefVal().toString());
        read_EPUB_File.displayPageNo();
        epubReaderView.setBookMarkImage();
    }

    /**
     * Shows or hides the right-hand panel. isMenu true toggles the menu: it opens when no panel is
     * open and closes otherwise. isMenu false always opens a freshly built search panel, replacing
     * whatever was shown.
     */
    private void show_Menu(boolean isMenu) {
        // Forcing isMenuPg to false means a search request never takes the close branch below.
        if (!isMenu) {
            isMenuPg = false;
        }
        if (!isMenuPg) {
            if (isMenu) {
                menus = new EPUBMenusView(this, reader);
                VBox sc = menus.menuList();
                sc.setMaxWidth(270);
                reader.getMenuHBX().getChildren().clear();
                reader.getMenuHBX().getChildren().addAll(reader.getbk_addNoteBP(), sc);
            } else {
                // The old search controller is disposed before its replacement is built, so only
                // one exists at a time.
                if (searchControl != null) {
                    searchControl.dispose();
                    searchControl = null;
                }

                if (searchControl == null) {
                    searchControl = new SearchBoxController(getThis());
                    reader.getMenuHBX().getChildren().clear();
                    reader.getMenuHBX().getChildren().addAll(reader.getbk_addNoteBP(), searchControl.getSearMenuVBox());
                }
            }
            // Both panels share the menu box, with the note pane always first.
            reader.getrendererBP().setRight(reader.getMenuHBX());
            isMenuPg = true;
            epubReaderView.getPage().requestFocus();
        } else {
            // Closing keeps the note pane on the right and releases the menu view.
            isMenuPg = false;
            reader.getMenuHBX().getChildren().clear();
            reader.getMenuHBX().getChildren().add(reader.getbk_addNoteBP());
            reader.getrendererBP().setRight(reader.getMenuHBX());

            if (menus != null) {
                menus.dispose();
                menus = null;
            }
        }
        // The page is reloaded after every panel change, whichever branch ran.
        read_EPUB_File.reload_WebView();
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal.
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Disables the main pane with a wait cursor while a daemon thread counts highlight and
     * bookmark rows for the book and user. The data is sent only if either count is above 0.
     * Success, failure and cancellation each restore the pane and go to the library.
     */
    private void SyncTosServer(final String bk_Id) {

        mv.getMainClass().getParentBP().setCursor(javafx.scene.Cursor.WAIT);
        mv.getMainClass().getParentBP().setDisable(true);
        Task<Void> task2 = new Task<Void>() {

            @Override
            protected Void call() throws Exception {
                boolean f1 = false;
                boolean f2 = false;
                String responseS = "";
                // Both values are quoted through escapeSql before going into the SQL literals.
                int count = getSetInTable.checkTableData("select count(CHAPTER_ID) from HIGHLIGHT where BOOK_ID='" + escapeSql(bk_Id) + "' and USER_ID='" + escapeSql(CommonValues.userid) + "'");
                if (count > 0) {
                    f1 = true;
                } else {
                    f1 = false;
                }
                count = getSetInTable.checkTableData("select count(CHAPTER_INDEX) from BOOK_MARK where BOOK_ID='" + escapeSql(bk_Id) + "' and USER_ID='" + escapeSql(CommonValues.userid) + "'");
                if (count > 0) {
                    f2 = true;
                } else {
                    f2 = false;
                }
                // f1 means highlights exist and f2 means bookmarks exist; SyncToServer receives
                // both so it can send only what is present.
                if (f1 || f2) {
                    SyncToServer sfs = new SyncToServer(bk_Id, f1, f2);
                    sfs.sendDatasToWeb();
                    responseS = sfs.getResponseMsg();
                    // The server's reply counts as success only when it equals "success", ignoring
                    // case; any other reply shows the failure message.
                    if (!responseS.equalsIgnoreCase("success")) {
                        FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), cv.langFileHM.get("Data sync failed"), cv.langFileHM.get("Information"), cv);
                    }
                }
                return null;
            }
        };
        // These handlers run on the JavaFX application thread, so they can re-enable the pane and
        // change the view.
        task2.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent ev) {
                mv.getMainClass().getParentBP().setCursor(javafx.scene.Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                gotoLibView();
            }
        });
        // An exception thrown in call() ends here: the user sees the failure message and is still
        // taken to the library.
        task2.setOnFailed(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent ev) {
                mv.getMainClass().getParentBP().setCursor(javafx.scene.Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), cv.langFileHM.get("Data sync failed"), cv.langFileHM.get("Information"), cv);
                gotoLibView();
            }
        });
        task2.setOnCancelled(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent event) {
                mv.getMainClass().getParentBP().setCursor(javafx.scene.Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), cv.langFileHM.get("Data sync failed"), cv.langFileHM.get("Information"), cv);
                gotoLibView();
            }
        });
        // The daemon thread does not keep the application running if the window closes during a
        // sync.
        Thread thrd2 = new Thread(task2);
        thrd2.setDaemon(true);
        thrd2.start();
    }

    /**
     * The bookmark position is a whole-number percent of the chapter. Integer division happens
     * before the cast: page 3 of 8 gives 300/8 = 37, stored as 37.0. totPageNo must not be 0.
     */
    private void addBokMark() {
        // The division truncates, so the last page of an 8-page chapter gives 100 and page 1 gives
        // 12.
        Double markedPos = (double) ((cv.curPageNo * 100) / cv.totPageNo);
        new AddBookMark(mv, markedPos);
        epubReaderView.setBookMarkImage();
    }

    /**
     * Each control gets the event type that MouseEventHandler expects. Prev, next, back-info and
     * jump react on press, the slider on release, and the rest on click.
     */
    private void setMouseListener(EventHandler<MouseEvent> eh) {
        reader.getBackLabel().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getMenuLBL().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getAddNotePage().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getBookMarkPage().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getSlider().addEventHandler(MouseEvent.MOUSE_RELEASED, eh);
        reader.getFullScrn().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        // Page turns fire on press, so holding the button does not delay the turn until release.
        reader.getPrevLabel().addEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getNextLabel().addEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getBackInfoLabel().addEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getJumpLabel().addEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getPlayAudioLbl().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
    }

    /**
     * Key presses on the root and on the renderer pane both reach keyEvent, which tells them apart
     * by source.
     */
    private void addKeyListener(EventHandler<KeyEvent> kh) {
        reader.getRoot().addEventHandler(KeyEvent.KEY_PRESSED, kh);
        reader.getRendrerPane().addEventHandler(KeyEvent.KEY_PRESSED, kh);
    }

    /**
     * Must mirror setMouseListener's control and event-type pairs, since a handler is only removed
     * for the exact type it was added with.
     */
    private void removeMouseListener(EventHandler<MouseEvent> eh) {
        reader.getBackLabel().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getMenuLabel().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getAddNotePage().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getBookMarkPage().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getSlider().removeEventHandler(MouseEvent.MOUSE_RELEASED, eh);
        reader.getFullScrn().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getPrevLabel().removeEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getNextLabel().removeEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getBackInfoLabel().removeEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getJumpLabel().removeEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getPlayAudioLbl().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
    }

    private void removeKeyListener(EventHandler<KeyEvent> kh) {
        reader.getRoot().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
        reader.getRendrerPane().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
    }

    public ListBox getListBox() {
        return listBx;
    }

    public EPUBReaderView getEPUBReaderView() {
        return epubReaderView;
    }

    public ReadEPUBfile getReadEPUB_Book() {
        return read_EPUB_File;
    }

    public MainView getMainVIewClass() {
        return mv;
    }

    /**
     * Gives the helpers built in the constructor a reference to this controller.
     */
    public EPUB_ReadController getThis() {
        return this;
    }

    public SearchBoxController getSearchWindow() {
        return searchControl;
    }

    public TextSelection getTextSelectionClass() {
        return textSelection;
    }

    /**
     * Returns the live list of five highlight colours, not a copy.
     */
    public ArrayList<String> getColorArr_List() {
        return col_array;
    }

    /**
     * Detaches the stored mouse and key handlers before the fields are cleared, because removal
     * needs the same instances that were added.
     */
    public void dispose() {
        textSelection.dispose();
        removeMouseListener(mh);
        removeKeyListener(keyh);
        // After this, cv and read_EPUB_File are null, so no navigation method may run on this
        // controller again.
        st = null;
        mh = null;
        keyh = null;
        read_EPUB_File = null;
        cv = null;
        menus = null;
    }
}
