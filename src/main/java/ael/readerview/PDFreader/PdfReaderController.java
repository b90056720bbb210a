/*
 * Drives a PDF reading screen: it attaches mouse and key handlers to the Reader's controls, turns
 * clicks and keys into page moves, and renders the chosen page through ReadPdfDocument into the
 * PDFReaderView. The reading position lives in the shared CommonVariables object (curPageNo,
 * curChapIndex, totPageNo). Each navigation path sets those fields first and then rebuilds the
 * view in a fixed order: bookmark image, page load, zoom and render, then the labels. A stack of
 * BackPageInfo entries records the position before each slider jump, so the back-info and jump
 * labels can return to it. Leaving for the library may first sync highlights and bookmarks on a
 * background task, and then disposes the viewer, the controller and the reader. readPdf must run
 * before setZoom or any non-DRM page move, because those use readPdfDoc directly.
 */
package ael.readerview.PDFreader;

import ael.addnote.InsertAddNoteData;
import ael.bookmark.AddBookMark;
import ael.datasync.synctoserver.SyncToServer;
import ael.highlight.AddHighlightedText;
import ael.libraryview.Library;
import ael.main.MainView;
import ael.pdf.ReadPdfDocument;
import ael.reader.Reader;
import ael.readerview.BackPageInfo;
import ael.readerview.EPUBreader.DisplayChapter;
import ael.readerview.PDFreader.menu.MenusView;
import ael.readerview.PDFreader.settingspage.SettingsPage;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.utilities.FXOptionPane;
import ael.utilities.Get_Set_In_Table;
import ael.utilities.UtilityFunctions;

import java.util.ArrayList;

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

public class PdfReaderController extends Library
{

    /**
     * Reusable buffer that holds the page file path in DRM mode; setPdfPage empties it before each
     * use, and dispose sets it to null.
     */
    private StringBuffer sb;
    /**
     * isMenuPg is true while the menu list is shown beside the page; show_Menu toggles it and both
     * full-screen paths reset it. isDisplay becomes true on a slider press; while it is true, the
     * slider value listener keeps the popup's page label current.
     */
    private boolean isMenuPg, isDisplay;
    /**
     * Last page size read in setPdfImage; if reading throws, the previous values stay and are
     * still used to size the scroll pane.
     */
    private double w, h;
    /**
     * Closed and cleared by closePages during dispose.
     */
    private SettingsPage menuPage;
    private MenusView menus;
    private Reader reader;
    private ReadPdfDocument readPdfDoc;
    private PDFReaderView pdfReaderView;
    private MainView mainView;
    private CommonVariables cv;
    private Get_Set_In_Table getSetInTable;
    private AddHighlightedText addHighlight;
    /**
     * The handler instances are kept in fields because removeEventHandler only detaches the exact
     * instance that was added.
     */
    private AddKeyHandler keyh;
    private AddMouseHandler mh;
    /**
     * The popup currently on screen; every place that creates one calls hideDisplayChaptrWndw
     * first, so at most one is open at a time.
     */
    private DisplayChapter dispDialog;
    /**
     * Used as a stack: the last element is the newest position, appended by backInfoListSetting
     * and removed by backInfo.
     */
    public ArrayList<BackPageInfo> backInfoPagelist;

    /**
     * Forwards every key press from the root and the slider to keyHandler.
     */
    private class AddKeyHandler  implements EventHandler<KeyEvent> {
        @Override
        public void handle(KeyEvent arg0) {
            keyHandler(arg0);
        }
    }

    /**
     * Forwards the registered mouse events from every reader control to MouseEventHandler.
     */
    private class AddMouseHandler implements EventHandler<MouseEvent> {
        @Override
        public void handle(MouseEvent arg0) {
            MouseEventHandler(arg0);
        }
    }

    /**
     * PdfReaderController constructor
     * @param readerView
     */
    public PdfReaderController(PDFReaderView readerView)
    {
        // reader and cv must be assigned before the listener setup below, because each of those
        // calls reads controls from reader or labels from cv.
        this.pdfReaderView=readerView;
        this.mainView = readerView.getLektz_PC_ReaderClass();
        this.reader = readerView.getReader();
        this.cv = readerView.getLektz_PC_ReaderClass().cv;
        addHighlight=new AddHighlightedText(this.mainView);
        backInfoPagelist = new ArrayList<BackPageInfo>();
        getSetInTable = new Get_Set_In_Table();
        sb = new StringBuffer();
        mh = new AddMouseHandler();
        // One shared handler goes on all the clickable controls; MouseEventHandler tells them
        // apart by event source.
        setMouseListener(mh);
        keyh = new AddKeyHandler();
        addKeyListener(keyh);
        isDisplay = false;
        isMenuPg = false;
        // Adds the slider popup behaviour, plus the listeners that close the popup on label
        // release or key release.
        setTooltip();
        setlabelMouseOverEvent();
    }

    /**
     * Hides the popup and clears the reference; calling it with no popup open does nothing.
     */
    private void hideDisplayChaptrWndw()
    {
        if(dispDialog !=null)
        {
            dispDialog.getPopup().hide();
            dispDialog = null;
        }
    }

    /**
     * Mirrors the back stack in the UI. For example, with entries for pages 12 and then 40, the
     * label shows the localized "Back to page " text followed by 40 and gets a hand cursor. An
     * empty stack clears the label and hides the jump box.
     */
    public void setbackinfoLabeltext()
    {
        if (backInfoPagelist.size() == 0)
        {
            reader.getBackInfoLabel().setText("");
            reader.getBackInfoLabel().setCursor(Cursor.DEFAULT);
            reader.getJumpHBX().setVisible(false);
        }
        else
        {
            reader.getJumpHBX().setVisible(true);
            BackPageInfo bnf = backInfoPagelist.get(backInfoPagelist.size() - 1);
            reader.getBackInfoLabel().setCursor(Cursor.HAND);
            // Uses the chapter index, which equals the page number in PDF mode because every
            // navigation method sets both fields to the same value.
            reader.getBackInfoLabel().setText(cv.langFileHM.get("Back to page ") + bnf.getChapterIndex());
        }
    }

    /**
     * Snapshots the current chapter, page and book page as one entry; PageNavigation calls this
     * before it reads the slider, so the entry holds the position from before the jump.
     */
    public void backInfoListSetting()
    {
        BackPageInfo bnf = new BackPageInfo();
        bnf.setChapterIndex(cv.curChapIndex);
        bnf.setCurChapPageno(cv.curPageNo);
        bnf.setTotBookPageno(cv.bkCurPageNo);
        // Adding at index size() appends, which puts the entry on top of the stack.
        backInfoPagelist.add(backInfoPagelist.size(), bnf);
        setbackinfoLabeltext();
    }

    /**
     * Closes any open popup, such as the first-page or last-page notice or the slider popup, once
     * the user releases the navigation labels or any key.
     */
    public void setlabelMouseOverEvent()
    {
        reader.getNextLabel().setOnMouseReleased(new javafx.event.EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                hideDisplayChaptrWndw();                                
            }
        });
        reader.getPrevLabel().setOnMouseReleased(new javafx.event.EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                hideDisplayChaptrWndw();               
            }
        });
        // Registered on the root for key release, so any key ends the popup; the key press itself
        // is handled separately by keyHandler.
        reader.getRoot().setOnKeyReleased(new javafx.event.EventHandler<Event>() {

            @Override
            public void handle(Event event) {
                hideDisplayChaptrWndw();
               
            }
        });
    }

    /**
     * On slider press, opens a popup the size of the renderer area that shows the page the slider
     * points to. For example, value 7.6 with max 120 rounds to 8 and shows 8, the localized "Of"
     * text, then 120.
     */
    private void setTooltip()
    {      

        reader.getSlider().setOnMousePressed(new javafx.event.EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {             

                isDisplay=true;
                // Math.round on a double returns a long, so the cast is needed to get an int.
                int md = (int) Math.round(reader.getSlider().getValue());
                int md1 =(int)Math.round(reader.getSlider().getMax());

                hideDisplayChaptrWndw();
                dispDialog = new DisplayChapter();
                dispDialog.setSize(reader.getrendererBP().getWidth(), reader.getrendererBP().getHeight());
                dispDialog.setLabelSize(200, 60);
                dispDialog.createUI(mainView.getMainClass().getParentWindow());
                dispDialog.getLabel().setText(md + "" + cv.langFileHM.get("Of") + md1);
                
            }
        });


        // While isDisplay is set and a popup exists, keeps the popup label in step with the slider
        // as it is dragged or set.
        reader.getSlider().valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue,
                    Number oldValue, Number newValue) {
                // Nothing to show without a new value.
                if(newValue==null)
                {
                    return;
                }

                if(isDisplay)
                {
                    int md = (int) Math.round(reader.getSlider().getValue());
                    int md1 =(int)Math.round(reader.getSlider().getMax());
                    if(dispDialog !=null)
                    {
                        dispDialog.getLabel().setText(md + "" + cv.langFileHM.get("Of") + md1);
                    }

                }

            }
        });
    }
    
    /**
     * Opens a document and shows a page. In DRM mode each call opens the file for one page, read
     * encrypted, and shows its page 1. Otherwise the whole document is opened and page pageno is
     * shown. If getStatus is false, neither the page nor the display changes, though in non-DRM
     * mode curPageNo has already been set.
     */
    public void readPdf(String file,int pageno){
        
        readPdfDoc = new ReadPdfDocument(mainView);
        if(cv.isDRM){
            readPdfDoc.readEncryptedDoc(file);
        }else{
            cv.curPageNo=pageno;
            readPdfDoc.readNotEncryptedDoc(file);
        }

        // Only a document that opened successfully updates the shared position and the labels.
        if (readPdfDoc.getStatus()) {
            if(cv.isDRM){
                readPdfDoc.setPage(1);
            }else{
                readPdfDoc.setPage(pageno);
            }
            // Both position fields take the logical page number, even in DRM mode where the page
            // shown is page 1 of the opened file.
            cv.curPageNo=cv.curChapIndex=pageno;
            // The total comes from whichever document was just opened.
            cv.totPageNo=readPdfDoc.getTotalPdfPages();
            displayPageNo();
            reader.getRoot().requestLayout();
        }
    }
    
    /**
     * Applies the zoom to the open document and then redraws the image; readPdf must have created
     * readPdfDoc first.
     */
    public void setZoom(float zoom){
        readPdfDoc.setZoomDoc(zoom);
        setPdfImage();
    }
    
    /**
     * Public direct jump to a page. Unlike a slider jump, it adds no entry to the back stack.
     */
    public void goToPdfPage(int no){
        cv.curPageNo = no;
        cv.curChapIndex = no;
        setPdfPage();
        // cv.fontSize is used as the zoom factor for PDF pages.
        setZoom((float)cv.fontSize);
        pdfReaderView.setBookMarkImage();;
        displayPageNo();
    }
    
    /**
     * Handles primary-button events by source; events from other buttons are ignored. For the prev
     * label with appLanugSet 0, LTR moves back and RTL moves forward. With any other appLanugSet
     * the mapping is inverted: prev moves back only when isRTL is set.
     */
    private void MouseEventHandler(MouseEvent me)
    {
        Object src = me.getSource();
        // An event without a source cannot be matched to a control.
        if(src==null)
        {
            return;
        }

        if (me.getButton() == MouseButton.PRIMARY) 
        {
            if (src.equals(reader.getFullScrn())) {
                fullScreen();
            } 
            else if (src.equals(reader.getAddNotePage())) 
            {
                addNote();
            }
            else if (src.equals(reader.getBookMarkPage())) 
            {
                addBokMark();
            }
            else if (src.equals(reader.getBackLabel())) {
                goback();
            }
            else if (src.equals(reader.getMenuLabel())) {
                show_Menu();
            } 
            else if(src.equals(reader.getSlider()))
            {
                // Reached on slider mouse release, which setMouseListener registers, so the jump
                // happens when the drag ends.
                PageNavigation();
            }
            else if (src.equals(reader.getPrevLabel())) 
            {
                if (cv.appLanugSet == 0) 
                {
                    if (!cv.isRTL) {
                        prevPageNav();
                    } else {
                        nextPageNav();
                    }
                }
                else
                {
                    if (cv.isRTL) {
                        prevPageNav();
                    } else {
                        nextPageNav();
                    }
                }
            } 
            else if (src.equals(reader.getNextLabel())) 
            {
                // The next label follows the mirror image of the prev label's mapping.
                if (cv.appLanugSet == 0) 
                {
                    if (!cv.isRTL) {
                        nextPageNav();
                    }
                    else {
                        prevPageNav();
                    }
                }
                else
                {
                    if (cv.isRTL) {
                        nextPageNav();
                    } else {
                        prevPageNav();
                    }
                }
            }
            else if (src.equals(reader.getBackInfoLabel())) 
            {
                // The back-info label and the jump label both restore the top of the back stack.
                backInfo();
            }
            else if (src.equals(reader.getJumpLabel())) 
            {
                backInfo();
            }
        }
    }

    /**
     * get back to previous page number info
     */
    public void backInfo()
    {
        // Does nothing when the stack is empty. For example, with entries for pages 12 and 40, it
        // loads page 40 and leaves page 12 on top, so the label then reads "Back to page" followed
        // by 12.
        if(backInfoPagelist.size()!=0)
        {
            BackPageInfo bnf = backInfoPagelist.get(backInfoPagelist.size()-1);
            //get value and set to current chapter and page no
            cv.curChapIndex = bnf.getChapterIndex();
            cv.curPageNo = bnf.getCurChapPageno();
            cv.bkCurPageNo = bnf.getTotBookPageno();
            commonLoadChapterMethod();
            //then remove last index value
            backInfoPagelist.remove(backInfoPagelist.size()-1);
            setbackinfoLabeltext();
        }
    }
    
    /**
     * page navigation for a given page number
     */
    private void PageNavigation()
    {

        backInfoListSetting();

        isDisplay=true;
        hideDisplayChaptrWndw();

        // The slider value is rounded to the nearest whole page.
        int md = (int) Math.round(reader.getSlider().getValue());
        cv.curPageNo=md;
        cv.curChapIndex = md;

        commonLoadChapterMethod();
    }
    
    /**
     * The order matters: the bookmark image follows the new cv.curPageNo, setPdfPage loads that
     * page (reopening the file in DRM mode), setZoom renders it through setPdfImage, and
     * displayPageNo moves the slider and labels last.
     */
    private void commonLoadChapterMethod()
    {
        pdfReaderView.setBookMarkImage();
        setPdfPage();
        setZoom((float) cv.fontSize);
        displayPageNo();
    }

    /**
     * go back to Library view
     */
    private void goback() 
    {
        // The last visited page is saved before any sync or navigation, on every path.
        new UtilityFunctions(mainView).updateLastVisitedPage(cv.bkIDS);
        try 
        {
            // Only when liveBook is 1 is a sync considered. synSetting 2 asks first: YES syncs,
            // and the sync task later opens the library; NO opens the library at once. synSetting
            // 0 or 1 syncs without asking. Any other value goes straight to the library.
            if (cv.liveBook == 1)
            {
                if (cv.synSetting == 2)// ask for sync
                {
                    FXOptionPane.Response response = FXOptionPane.showConfirmDialog(mainView.getMainClass().getParentWindow(), cv.langFileHM.get("Do you want to sync device data to server?"), "Information",cv);
                    if (response == FXOptionPane.Response.YES) 
                    {
                        if (cv.liveBook == 1) 
                        {
                            SyncTosServer(cv.bkIDS);
                            // The return leaves navigation to the sync task's completion handlers.
                            return;
                        }
                    }
                    else {
                        gotoLibView();
                    }
                }
                else if (cv.synSetting == 1||cv.synSetting==0)
                {
                    SyncTosServer(cv.bkIDS);
                }
                else {
                    gotoLibView();
                }
            }
            else {
                gotoLibView();
            }
        }
        catch (Exception e){}
    }

    /**
     * goback to library view
     */
    private void gotoLibView()
    {
        //dispose viewer class 
        pdfReaderView.dispose();
        //dispose controller class 
        dispose();
        //and dispose reader class         
        reader.dispose();
        //and now create library view
        mainView.showLibraryView();
        // Records in the shared variables that the library view is now the active view.
        mainView.cv.isLibraryView = true;
    }


    /**
     * insert values to db
     * @param isAddnote
     * @param addNoteText
     * @return
     */
    public boolean insertIntoDB(String isAddnote,String addNoteText)
    {
        boolean isInsertted=false;
        // Stores a note-only record: the text, chapter and position arguments are empty or zero,
        // and only the note flag and note text carry data. The result is whatever
        // insertHighlightData reports.
        isInsertted = addHighlight.insertHighlightData("", 0, 0, "", isAddnote, addNoteText,"");
        return isInsertted;
    }    

    /**
     * move to last page
     */
    private void lastpageNav()
    {
        // Jumps to the last page, totPageNo, by the same steps as commonLoadChapterMethod; it adds
        // no back-stack entry.
        cv.curPageNo=cv.totPageNo;
        cv.curChapIndex=cv.curPageNo ;
        pdfReaderView.setBookMarkImage();
        setPdfPage();
        setZoom((float) cv.fontSize);
        displayPageNo();
    }

    /**
     * move to first page
     */
    private void firstpagNav()
    {
        // Jumps to page 1 by the same steps as lastpageNav.
        cv.curPageNo=1;
        cv.curChapIndex= cv.curPageNo;
        pdfReaderView.setBookMarkImage();
        setPdfPage();
        setZoom((float) cv.fontSize);
        displayPageNo();
    }

    /**
     * move to previous page
     */
    private void prevPageNav()
    {
        // Moves back only while a previous page exists. From page 5 it goes to 4; on page 1 the
        // test 0 > 0 fails and a "first page" popup is shown instead.
        if((cv.curPageNo-1) > 0)
        {
            cv.curPageNo=cv.curPageNo-1;
            cv.curChapIndex=cv.curPageNo;
            commonLoadChapterMethod();
        }
        else // show a popup to say it's the first page of the book
        {
            hideDisplayChaptrWndw();
            dispDialog = new DisplayChapter();
            dispDialog.setSize(reader.getrendererBP().getWidth(), reader.getrendererBP().getHeight());
            dispDialog.setLabelSize(150, 50);
            dispDialog.createUI(mainView.getMainClass().getParentWindow());
            // Unlike the slider popup, this notice also gets the popup's own key listener.
            dispDialog.keylistener();
            dispDialog.getLabel().setText(cv.langFileHM.get("It's the First Page"));
        }
    }

    /**
     * move to next page
     */
    private void nextPageNav()
    {
        // Moves forward while curPageNo is below totPageNo. On the last page the test fails and a
        // "last page" popup is shown instead.
        if(cv.curPageNo<cv.totPageNo)
        {
            cv.curPageNo=cv.curPageNo+1;
            cv.curChapIndex=cv.curPageNo;
            commonLoadChapterMethod();
        }
        else // show a popup to say it's the last page of the book
        {
            hideDisplayChaptrWndw();
            dispDialog = new DisplayChapter();
            dispDialog.setSize(reader.getrendererBP().getWidth(), reader.getrendererBP().getHeight());
            dispDialog.setLabelSize(150, 50);
            dispDialog.createUI(mainView.getMainClass().getParentWindow());
            dispDialog.keylistener();
            dispDialog.getLabel().setText(cv.langFileHM.get("It's the Last Page"));
        }
    }

    /**
     * make window to full screen and again to restore it
     */
    private void fullScreen() {
        // Toggles the window. Leaving full screen restores the standard styling. Entering it hides
        // the back and menu labels, swaps the button image and restyles the title bar and footer
        // by themeIndex.
        if (mainView.getMainClass().getParentWindow().isFullScreen()) 
        {
            mainView.getMainClass().getParentWindow().setFullScreen(false);
            removeFullScreen();
        }
        else 
        {
            mainView.getMainClass().getParentWindow().setFullScreen(true);            
            reader.getMenuLBL().setVisible(false);
            reader.getBackLabel().setVisible(false);
            pdfReaderView.setFullScreenButton("FullScreenSelec.png","FullScreen.png");
            if (cv.themeIndex == 2) 
            {
                // With theme 2, cv.theme is used as a complete CSS colour value; with theme 3, a
                // '#' is put in front, so cv.theme holds the hex digits only.
                reader.getTitlePane().setStyle("-fx-background-color: " + cv.theme + ";");
                reader.getFooter().setStyle("-fx-background-color: " + cv.theme + ";");
                reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
                reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
                reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
                reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
                reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#3f2a18");
            }
            else if (cv.themeIndex == 3) 
            {
                reader.getTitlePane().setStyle("-fx-background-color: #" + cv.theme + ";");
                reader.getFooter().setStyle("-fx-background-color: #" + cv.theme + ";");
                reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
                reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
                reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
                reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
                reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
            }
            else 
            {
                // Any other theme index gets the fixed light background with black text.
                reader.getTitlePane().setStyle("-fx-background-color: #ECE9D8;");
                reader.getFooter().setStyle("-fx-background-color: #ECE9D8;");
                reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
                reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
                reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
                reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
                reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:black");

            }
            // If the menu list was open, the renderer's right side goes back to the add-note panel
            // alone and the flag is cleared.
            if(isMenuPg)
            {
                isMenuPg = false;
                reader.getrendererBP().setRight(reader.getbk_addNoteBP());
            }
        }
    }

    /**
     * Restores only the normal styling, the visible labels and the panel; it does not change the
     * window's full-screen state itself. Both fullScreen and the ESC key call it.
     */
    private void removeFullScreen()
    {
        /*
         * show back and menu button
         * change title pane color
         * change title lable color
         */
        reader.getBackLabel().setVisible(true);
        reader.getMenuLBL().setVisible(true);
        reader.getFooter().setStyle("-fx-background-color: #333;");
        reader.getTitlePane().setStyle("-fx-background-color: " + CommonValues.appColor + ";");
        reader.getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        reader.getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        reader.getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        reader.getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        reader.getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:#fff");
        if (isMenuPg)
        {
            isMenuPg = false;
            reader.getrendererBP().setRight(reader.getbk_addNoteBP());
        }
    }

    /**
     * escape single quotes for use inside an SQL string literal
     */
    private static String sqlQuote(Object value)
    {
        // Doubles every single quote so the value can sit inside a quoted SQL literal; for
        // example, O'Neil becomes O''Neil. A null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /** 
     * 
     * @param bk_Id sync data to server while going back to library view
     */
    private void SyncTosServer(final String bk_Id) 
    {
        // The wait cursor and the disabled parent pane are set on the FX thread before the task
        // starts; each of the three completion handlers restores them and then opens the library.
        mainView.getMainClass().getParentBP().setCursor(Cursor.WAIT);

        mainView.getMainClass().getParentBP().setDisable(true);
        
        Task<Void> task2 = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                SyncToServer sfs;
                boolean f1 = false;
                boolean f2 = false;
                String responseS = "";
                // Counts this user's highlight rows for the book; any row sets the highlight flag
                // passed to SyncToServer.
                int count = getSetInTable.checkTableData("select count(CHAPTER_ID) from HIGHLIGHT where BOOK_ID='" + sqlQuote(bk_Id) + "' and USER_ID='" + sqlQuote(CommonValues.userid) + "'");
                if (count > 0) {
                    f1 = true;
                } else {
                    f1 = false;
                }
                // Does the same for bookmark rows, which set the second flag.
                count = getSetInTable.checkTableData("select count(CHAPTER_INDEX) from BOOK_MARK where BOOK_ID='" + sqlQuote(bk_Id) + "' and USER_ID='" + sqlQuote(CommonValues.userid) + "'");
                if (count > 0) {
                    f2 = true;
                } else {
                    f2 = false;
                }

                // With neither kind of data the task returns at once without a network call, and
                // onSucceeded still opens the library.
                if (f1 || f2) 
                {
                    sfs = new SyncToServer(bk_Id, f1, f2);
                    sfs.sendDatasToWeb();
                    responseS = sfs.getResponseMsg();
                    // Any response other than "success" (in any letter case) counts as a failure.
                    // A null response throws here, which ends the task in onFailed.
                    if (!responseS.equalsIgnoreCase("success")) {
                        FXOptionPane.showMessageDialog(mainView.getMainClass().getParentWindow(), cv.langFileHM.get("Data sync failed"), cv.langFileHM.get("Information"), cv);

                    }
                }
                return null;
            }
        };
        // JavaFX runs the Task state handlers on the FX application thread, so the UI can be
        // changed directly here.
        task2.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent ev) {
                mainView.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
                mainView.getMainClass().getParentBP().setDisable(false);
                gotoLibView();
            }
        });

        // Reached when call() throws, for example on a query or network error.
        task2.setOnFailed(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent ev) {

                mainView.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
                mainView.getMainClass().getParentBP().setDisable(false);
                FXOptionPane.showMessageDialog(mainView.getMainClass().getParentWindow(), cv.langFileHM.get("Data sync failed"), cv.langFileHM.get("Information"), cv);
                gotoLibView();
            }
        });

        task2.setOnCancelled(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent event) {
                mainView.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
                mainView.getMainClass().getParentBP().setDisable(false);
                FXOptionPane.showMessageDialog(mainView.getMainClass().getParentWindow(), cv.langFileHM.get("Data sync failed"), cv.langFileHM.get("Information"), cv);
                gotoLibView();
            }
        });
        Thread thrd2 = new Thread(task2);
        // A daemon thread does not keep the JVM running if the application exits while the sync is
        // in progress.
        thrd2.setDaemon(true);
        thrd2.start();
    }

    /**
     * show add note view for writing note
     */
    private void addNote() {
        // Opens the note view and passes it this controller.
        new InsertAddNoteData(this);
    }

    /**
     * add a book mark and refresh the book mark image
     */
    private void addBokMark() {
        // Refreshes the bookmark icon after adding, so it shows the current page's new bookmark
        // state.
        new AddBookMark(mainView, 100);
        pdfReaderView.setBookMarkImage();
    }

    /**
     * show or hide the menu panel
     */
    private void show_Menu() 
    {
        // Opening builds a new MenusView each time and puts the add-note panel and the menu list,
        // capped at 210 pixels wide, side by side. Closing leaves only the add-note panel. Both
        // branches set the same box as the renderer's right side.
        if (!isMenuPg) 
        {
            menus = new MenusView(this,reader);
            VBox sc = menus.menuList();
            sc.setMaxWidth(210);           
            // Clearing first avoids adding the same node twice, which JavaFX rejects for duplicate
            // children.
            reader.getMenuHBX().getChildren().clear();
            reader.getMenuHBX().getChildren().addAll(reader.getbk_addNoteBP(),sc);
            reader.getrendererBP().setRight(reader.getMenuHBX());
            isMenuPg = true;          
        }
        else 
        {
            isMenuPg = false;
            reader.getMenuHBX().getChildren().clear();
            reader.getMenuHBX().getChildren().add(reader.getbk_addNoteBP());
            reader.getrendererBP().setRight(reader.getMenuHBX());
        }
    }    

    /**
     * read and set page image for every view
     */
    private void setPdfPage() 
    {
        // In DRM mode each page is its own file, so the old document is disposed and the file for
        // the current page is reopened through readPdf. pgNavVC is zero-based, so page 1 reads
        // index 0. Otherwise the open document just moves to the page.
        if(cv.isDRM)
        {
            if(readPdfDoc!=null)
            {
                readPdfDoc.dispose();
                readPdfDoc=null;
            }
            // Empties the buffer so the path is not appended to the previous page's path.
            sb.delete(0, sb.length());
            sb.append(cv.pgNavVC.get(cv.curPageNo-1).getFile());            
            readPdf(sb.toString(),cv.curPageNo);
        }
        else
        {
            readPdfDoc.setPage(cv.curPageNo);
        }
    }

    /**
     * set pdf image to viewer
     */
    private void setPdfImage() 
    {
        // Pushes the title and the rendered page image into the view, then sizes the scroll pane
        // to the page.
        pdfReaderView.setTitleText(cv.bkTitleS);
        pdfReaderView.setPdfImage(readPdfDoc.getPdfPage());
        try
        {
            w = readPdfDoc.getPageWidth();
            h = readPdfDoc.getPageHeight();
        }
        catch (Exception e) 
        {
            System.out.println(e + "   Invalid File in pdf ReadController");
        }
        // Adds 5 pixels on each axis; for example, a 600 by 800 page gives a 605 by 805 scroll
        // pane.
        pdfReaderView.setScrollPaneSize(w + 5, h + 5);
        pdfReaderView.setPdfPage();
    }

    /**
     * display page number  to view
     */
    private void displayPageNo() 
    {
        // Setting the slider value also fires the value listener, which updates an open slider
        // popup; it fires no mouse release, so it does not start PageNavigation again.
        reader.getSlider().setValue(cv.curPageNo);
        reader.getPageInfoLBL().setText(cv.curPageNo + "");
        reader.getTotPageLabel().setText(cv.totPageNo + " ");
    }

    /**
     * dispose page
     */
    private void closePages() 
    {
        // Safe to call when no settings page exists; the field is cleared either way.
        if (menuPage != null) 
        {
            menuPage.dispose();
        }
        menuPage = null;
    }

    /**
     * add mouse listener
     * @param eh
     */
    private void setMouseListener(EventHandler<MouseEvent> eh) 
    {
        // The event types differ on purpose: buttons act on click, the slider on release so a drag
        // finishes first, and prev, next, back-info and jump act on press.
        reader.getBackLabel().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getMenuLBL().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getAddNotePage().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getBookMarkPage().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getFullScrn().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        reader.getSlider().addEventHandler(MouseEvent.MOUSE_RELEASED, eh);
        reader.getPrevLabel().addEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getNextLabel().addEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getBackInfoLabel().addEventHandler(MouseEvent.MOUSE_PRESSED, eh);
        reader.getJumpLabel().addEventHandler(MouseEvent.MOUSE_PRESSED, eh);
    }

    /**
     * remove mouse listener
     * @param eh
     */
    private void removeMouseListener(EventHandler<MouseEvent> eh) 
    {
        // Each removal must use the same event type the handler was added with, or the handler
        // stays attached.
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
    }

    /**
     * add key listner
     * @param kh
     */
    private void addKeyListener(EventHandler<KeyEvent> kh) 
    {
        // Key presses are handled both on the root and on the slider; keyHandler gives the slider
        // its own arrow-key mapping.
        reader.getRoot().addEventHandler(KeyEvent.KEY_PRESSED, kh);
        reader.getSlider().addEventHandler(KeyEvent.KEY_PRESSED, kh);
    }

    /**
     * remove key listener
     * @param kh
     */
    private void removeKeyListener(EventHandler<KeyEvent> kh)
    {
        reader.getRoot().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
        reader.getSlider().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
    }

    /**
     * key event handler
     * @param ke
     */
    private void keyHandler(KeyEvent ke) 
    {
        // Root keys: ESC restores the normal styling, HOME and END jump to the first and last
        // page, SPACE moves forward, BACK_SPACE leaves for the library, and the arrow keys move by
        // page. Any exception is printed and goes no further than this handler.
        try 
        {
            Object src = ke.getSource();
            KeyCode code = ke.getCode();
            if (src == null) {
                return;
            }

            if (src.equals(reader.getRoot())) {
                if (code == KeyCode.ESCAPE) {
                    removeFullScreen();
                } else if (code == KeyCode.HOME) {
                    firstpagNav();
                } else if (code == KeyCode.END) {
                    lastpageNav();
                } else if (code == KeyCode.LEFT) 
                {
                    // Both branches map the same way: LEFT moves back a page unless isRTL is set,
                    // in which case it moves forward.
                    if (cv.appLanugSet == 0) 
                    {
                        if (!cv.isRTL) 
                        {
                            prevPageNav();
                        }
                        else {
                            nextPageNav();
                        }
                    }
                    else 
                    {
                        if (!cv.isRTL) 
                        {
                            prevPageNav();
                        }
                        else {
                            nextPageNav();
                        }
                    }

                } else if (code == KeyCode.RIGHT) 
                {
                    // RIGHT is the mirror image: forward unless isRTL is set.
                    if (cv.appLanugSet == 0) 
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
                    else 
                    {
                        if (!cv.isRTL) 
                        {
                            nextPageNav();
                        }
                        else 
                        {
                            prevPageNav();
                        }
                    }
                } else if (code == KeyCode.SPACE) {
                    nextPageNav();
                } else if (code == KeyCode.BACK_SPACE) {
                    goback();
                }
            }
            else if(src.equals(reader.getSlider()))
            {
                // On the slider, the arrow direction depends only on appLanugSet: with 0, LEFT
                // moves back; with any other value it moves forward. isRTL plays no part here.
                if (code == KeyCode.LEFT) 
                {
                    if (cv.appLanugSet == 0) 
                    {
                        prevPageNav();
                    }
                    else 
                    {
                        nextPageNav();
                    }

                } 
                else if (code == KeyCode.RIGHT) 
                {
                    if (cv.appLanugSet == 0) 
                    {
                        nextPageNav();
                    }
                    else 
                    {
                        prevPageNav();
                    }
                }
            }
        }
        catch (Exception e) 
        {
           e.printStackTrace();
        }
    }

    /**
     * @return
     * get pdf view class
     */
    public PDFReaderView getPdfReaderView()
    {
        return this.pdfReaderView;
    }

    /**
     * @return
     * read pdf class
     */
    public ReadPdfDocument getPdfDocument()
    {
        // Returns null before the first readPdf and after dispose.
        return this.readPdfDoc;
    }

    /**
     * @return
     * Main view class
     */
    public MainView getMainVIewClass()
    {
        return this.mainView;
    }

    /**
     * dispose all components
     */
    @Override
    public void dispose()
    {
        // Closes the settings page, detaches the same handler instances that were registered,
        // disposes the view, and drops the references, so the page methods cannot be used on this
        // controller afterwards.
        closePages();
        removeMouseListener(mh);
        removeKeyListener(keyh);
        pdfReaderView.dispose();
        sb = null;
        pdfReaderView=null;
        readPdfDoc= null;
        mh = null;
        menuPage = null;
    }
}
