/*
 * Reacts to left clicks in the TabView popup through one MouseHandler registered on the Close and
 * Delete buttons, the tab pane, the tree, both lists and every list row. mouseHandler tells the
 * cases apart by comparing the event source with those nodes. A note row opens its chapter and,
 * for a note, the note dialog; a bookmark row restores the saved page; a tree item jumps to its
 * chapter; Delete removes ticked entries after confirmation; Close disposes the panel. Navigation
 * goes through the reading controller and the shared CommonVariables fields curChapIndex,
 * curPageNo, pgNavVC and the TOC title and URL lists.
 */
package ael.readerview.EPUBreader.Normal_Layout.tab;

import ael.addnote.ViewAddNoteDialog;
import ael.bookmark.BookMarkNode;
import ael.bookmark.RemoveBookMark;
import ael.extractor.PageNavigationNode;
import ael.highlight.HighLightNode;
import ael.highlight.RemoveHighLight;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.security.datasource.CommonVariables;
import ael.utilities.FXOptionPane;

import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class TabViewController {

    /**
     * One instance, kept in mh, is used for every registration so that removeEventHandler can
     * later match and remove it.
     */
    private class MouseHandler implements EventHandler<MouseEvent> {

        public void handle(MouseEvent me) {
            mouseHandler(me);
        }
    }

    /**
     * True when any checkbox in the list being deleted from is ticked; it is recomputed at the
     * start of each delete method.
     */
    private boolean isSelected;
    private MouseHandler mh;
    private MainView mv;
    private CommonVariables cv;
    private BookMarkNode bkMrkNode;
    private HighLightNode addNoteNode;
    private TabView tabView;
    private EPUB_ReadController epubreadControl;

    /**
     * Registers the handler at once, so the TabView passed in must already hold its buttons, tree,
     * tab pane and both lists.
     */
    public TabViewController(TabView tbView) {
        tabView = tbView;
        mv = tabView.getMainViewlass();
        cv = mv.cv;
        epubreadControl = tbView.getEpubReadControl();
        isSelected = false;
        mh = new MouseHandler();
        addMouseListener(mh);
    }

    /**
     * JavaFX sets the source to the node whose handler is running, so each registered node the
     * click passes through calls this once with itself as source. Any exception in the actions
     * below is printed and the click is otherwise dropped.
     */
    private void mouseHandler(MouseEvent me) {
        Object obj = me.getSource();
        if (obj == null) {
            return;
        }
        try {
           
                if (me.getEventType() == MouseEvent.MOUSE_CLICKED) {
                    if (me.getButton() == MouseButton.PRIMARY) {
                        // Row arrays are indexed in step with the data lists, so row i stands for
                        // entry i; the loop bound comes from the data list size.
                        for (int i = 0; i < tabView.getAddNotesList().getHighLightedArrayList().size(); i++) {
                            if (obj.equals(tabView.getAddNotesList().getVBox()[i])) {
                                addnoteSelectAction(i);
                            }
                        }
                        for (int i = 0; i < tabView.getBookMarkList().getBookMarkArrayList().size(); i++) {
                            if (obj.equals(tabView.getBookMarkList().getBorderPane()[i])) {
                                bookMarkSelectAction(i);
                            }
                        }
                        if (obj.equals(tabView.getAddNotesList())) {
                            tabView.setDeleteBTNDisability();
                        } else if (obj.equals(tabView.getBookMarkList())) {
                            tabView.setDeleteBTNDisability();
                        } else if (obj.equals(tabView.getCloseBtn())) {
                            tabView.closePopup();
                        } else if (obj.equals(tabView.getDeleteBtn())) {
                            deleteFunction();
                        } else if (obj.equals(tabView.gettabPane())) {
                            // A click on the tab pane re-checks which tab is selected: for notes
                            // or bookmarks Delete is shown and its enabled state refreshed, and
                            // for the TOC it is hidden.
                            if (tabView.getAddNoteTab().isSelected() || tabView.getBookMarkTab().isSelected()) {
                                tabView.getDeleteBtn().setVisible(true);
                                tabView.setDeleteBTNDisability();
                            } else if (tabView.getTOCTab().isSelected()) {
                                tabView.getDeleteBtn().setVisible(false);
                            }
                        } else if (obj.equals(tabView.getTreeView())) {
                            TreeItem<String> ti = tabView.getTreeView().getSelectionModel().selectedItemProperty().getValue();
                            if (ti != null) {
                                // The item text is looked up among the chapter titles and the same
                                // index is used in the URL list, so the two lists must stay in
                                // step. indexOf returns the first match, so a repeated title leads
                                // to its first chapter; an unknown title gives -1 and nothing
                                // happens.
                                int inde = cv.tocChapTileAL.indexOf(ti.getValue());
                                if (inde < 0) {

                                } else {
                                     // Check Back History List
                                    epubreadControl.getReadEPUB_Book().backInfoListSetting();
                                    trackToLocation(inde);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the chapter URL for the TOC index. The current page number is lowered by one and
         * the find-page flag set before setBookPage runs; the bookmark icon and page display are
         * updated after the page is set.
         */
        private void trackToLocation(int index1) {
            String ts = cv.tocChapUrlAL.get(index1);
            cv.curPageNo = cv.curPageNo - 1;
            epubreadControl.getReadEPUB_Book().setfindpageNoFN(true);
            epubreadControl.getReadEPUB_Book().setBookPage(ts);
            epubreadControl.getEPUBReaderView().setBookMarkImage();
            epubreadControl.getReadEPUB_Book().displayPageNo();
           
        }

        /**
         * Deletes from whichever of the notes or bookmarks tab is selected, then re-registers the
         * handler so that the rows the refreshed lists now hold receive clicks; the note path does
         * not re-register on its own.
         */
        private void deleteFunction() {
            if (tabView.getAddNoteTab().isSelected()) {
                delete_AddNoteData();
            } else if (tabView.getBookMarkTab().isSelected()) {
                delete_BookMarkData();
            }
            tabView.setDeleteBTNDisability();
            if (mh != null) {
                removeMouseListener(mh);
            }
            addMouseListener(mh);
        }

        /**
         * Makes two passes over the bookmark checkboxes: the first only decides whether anything
         * is ticked, the second deletes. With nothing ticked an information dialog is shown on the
         * main window; otherwise a confirmation is asked in the popup.
         */
        private void delete_BookMarkData() {
            int count = tabView.getBookMarkList().getCheckBox().length;
            isSelected = false;
            for (int j = 0; j < count; j++) {
                if (tabView.getBookMarkList().getCheckBox()[j].isSelected()) {
                    isSelected = true;
                }
            }
            if (isSelected == false) {
                FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),
                mv.cv.langFileHM.get("Please select bookmark from the list"),
                mv.cv.langFileHM.get("Information"),mv.cv
        );
            } else {
                FXOptionPane.Response res = FXOptionPane.showConfirmDialog(tabView.getWindow(),
                        mv.cv.langFileHM.get("Are you sure do you want to delete this bookmark"),
                        mv.cv.langFileHM.get("Warning"), mv.cv);
                if (res == FXOptionPane.Response.YES) {
                    // Checkbox i matches entry i of the bookmark list, and the list is only
                    // reloaded after the loop, so indexes stay valid while entries are removed.
                    // Example: ticks on rows 0 and 2 of three remove the bookmarks with those two
                    // entries' IDs.
                    for (int i = 0; i < count; i++) {
                        if (tabView.getBookMarkList().getCheckBox()[i].isSelected()) {
                            isSelected = true;
                            bkMrkNode = tabView.getBookMarkList().getBookMarkArrayList().get(i);
                            int id = bkMrkNode.getBookMarkID();
                            RemoveBookMark rmf = new RemoveBookMark(id, mv);
                            rmf.dispose();
                        }
                    }
                }
                // The list and the page's bookmark icon are refreshed whether or not the user
                // confirmed.
                tabView.getBookMarkList().showBookMarkList();
                epubreadControl.getEPUBReaderView().setBookMarkImage();
            }

            if (mh != null) {
                removeMouseListener(mh);
            }
            addMouseListener(mh);
        }

        /**
         * Follows the same two-pass flow as the bookmark delete, over the note checkboxes and the
         * highlight list, using the highlight ID of each ticked entry.
         */
        private void delete_AddNoteData() {
            int count = tabView.getAddNotesList().getCheckBox().length;
            isSelected = false;
            for (int j = 0; j < count; j++) {
                if (tabView.getAddNotesList().getCheckBox()[j].isSelected()) {
                    isSelected = true;
                }
            }
            if (isSelected == false) {
             FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),
                mv.cv.langFileHM.get("Please select Add Note from the list"),
                mv.cv.langFileHM.get("Information"),mv.cv
        );
            } else {
                FXOptionPane.Response res = FXOptionPane.showConfirmDialog(tabView.getWindow(),
                        mv.cv.langFileHM.get("Are you sure do you want to delete this note"),
                        mv.cv.langFileHM.get("Warning"), mv.cv);
                if (res == FXOptionPane.Response.YES) {
                    for (int i = 0; i < count; i++) {
                        if (tabView.getAddNotesList().getCheckBox()[i].isSelected()) {
                            isSelected = true;
                            addNoteNode = tabView.getAddNotesList().getHighLightedArrayList().get(i);
                            int id = addNoteNode.getHghID();
                            RemoveHighLight rmf = new RemoveHighLight(mv);
                            rmf.RemoveHighLightByID(id);
                            rmf.dispose();
                        }
                    }
                }
                // isSelected is already true from the first pass, so the page is reloaded whenever
                // anything was ticked, before the note list is refreshed.
                if (isSelected) {
                    epubreadControl.getReadEPUB_Book().reload_WebView();
                }
                tabView.getAddNotesList().showHighLightList();
            }
        }

        /**
         * Restores a bookmark; the back history is recorded only when checkBeforeBookSettings
         * returns false for the bookmark's page and chapter. The saved page numbers, the chapter
         * index in cv and the bookmark flags are set before loadIntoBrowser, so they are in place
         * when the chapter loads. The chapter's href comes from pgNavVC at that index.
         */
        private void bookMarkSelectAction(int indx) {
            if (indx >= 0) {
                bkMrkNode = tabView.getBookMarkList().getBookMarkArrayList().get(indx);
               
                if (!epubreadControl.getReadEPUB_Book().checkBeforeBookSettings(bkMrkNode.getCurrentPage(), bkMrkNode.getChapterIndex())) {
                    // Check Back History List
                    epubreadControl.getReadEPUB_Book().backInfoListSetting(); 

                }
    
                epubreadControl.getReadEPUB_Book().setDbCurPageNo(bkMrkNode.getCurrentPage());
                epubreadControl.getReadEPUB_Book().setDbTotPageNo(bkMrkNode.getTotalPage());
                cv.curChapIndex=bkMrkNode.getChapterIndex();
                 PageNavigationNode pgnn = cv.pgNavVC.get(cv.curChapIndex); 
            epubreadControl.getReadEPUB_Book().setBkMarkedIndex(indx);
            epubreadControl.getReadEPUB_Book().setBkMarkLocaBL(true);
            epubreadControl.getReadEPUB_Book().setfindpageNoFN(true);
            
               epubreadControl.getReadEPUB_Book().setfindpageNoFN(true);
                epubreadControl.getReadEPUB_Book().loadIntoBrowser(pgnn.getHrefVal());
                epubreadControl.getEPUBReaderView().getPage().requestFocus();
               
                epubreadControl.getEPUBReaderView().setBookMarkImage();
                epubreadControl.getReadEPUB_Book().displayPageNo();
            }
        }

        /**
         * Opens the chapter of a highlight or note, handing the span id to the book before the
         * chapter href is loaded. Only an entry whose type equals "note" exactly also opens the
         * note dialog; other entries just navigate.
         */
        private void addnoteSelectAction(int indx) {
            if (indx >= 0) {
                addNoteNode = tabView.getAddNotesList().getHighLightedArrayList().get(indx);
                epubreadControl.getReadEPUB_Book().setHasURLId(addNoteNode.getSpan_id());
                PageNavigationNode pgnn = mv.cv.pgNavVC.get(addNoteNode.getChapterID());
                cv.curChapIndex=addNoteNode.getChapterID();
                epubreadControl.getReadEPUB_Book().loadIntoBrowser(pgnn.getHrefVal().toString());
                epubreadControl.getReadEPUB_Book().displayPageNo();
                epubreadControl.getEPUBReaderView().setBookMarkImage();
                if (addNoteNode.getIs_Addnote().equals("note")) {
                    viewAddedNotes(indx);
                }
            }
        }

        /**
         * The popup window is closed before the note dialog is created. closePopup also disposes
         * this controller, so no field here may be used after it returns.
         */
        private void viewAddedNotes(int indd) {
            addNoteNode = tabView.getAddNotesList().getHighLightedArrayList().get(indd);
            int id = addNoteNode.getHghID();
            
            tabView.getWindow().close();
            
            ViewAddNoteDialog viewanDiag = new ViewAddNoteDialog(epubreadControl, id,epubreadControl.getColorArr_List());
            viewanDiag.dispose();
            viewanDiag = null;
            tabView.getAddNotesList().dispose();
            tabView.getBookMarkList().dispose();
            tabView.closePopup();
            
        }

        /**
         * Adds the handler to the six fixed nodes and to each note and bookmark row. The row loops
         * take their bound from the data list sizes, so the row arrays must be at least that long.
         */
        private void addMouseListener(EventHandler<MouseEvent> handler) {
            tabView.getCloseBtn().addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.getTreeView().addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.gettabPane().addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.getDeleteBtn().addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.getBookMarkList().addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.getAddNotesList().addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            for (int k = 0; k < tabView.getAddNotesList().getHighLightedArrayList().size(); k++) {
                tabView.getAddNotesList().getVBox()[k].addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            }
            for (int k = 0; k < tabView.getBookMarkList().getBookMarkArrayList().size(); k++) {
                tabView.getBookMarkList().getBorderPane()[k].addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            }
        }

        private void removeMouseListener(EventHandler<MouseEvent> handler) {
            tabView.getCloseBtn().removeEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.gettabPane().removeEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.getTreeView().removeEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.getDeleteBtn().removeEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.getBookMarkList().removeEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            tabView.getAddNotesList().removeEventHandler(MouseEvent.MOUSE_CLICKED, handler);

            for (int k = 0; k < tabView.getAddNotesList().getHighLightedArrayList().size(); k++) {
                tabView.getAddNotesList().getVBox()[k].removeEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            }
            for (int k = 0; k < tabView.getBookMarkList().getBookMarkArrayList().size(); k++) {
                tabView.getBookMarkList().getBorderPane()[k].removeEventHandler(MouseEvent.MOUSE_CLICKED, handler);
            }
        }

    
/**
 * To release resources
 */
    public void dispose() {
        // Handler removal needs tabView, so it runs before tabView is nulled; mh is nulled so that
        // a later call skips it.
        if (mh != null) {
            removeMouseListener(mh);
            mh = null;
        }

        
        mv = null;
        bkMrkNode = null;
        addNoteNode = null;
        epubreadControl = null;
        tabView = null;

    }
}
