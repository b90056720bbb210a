/*
 * Builds and shows a popup panel with three non-closable tabs: the book's table-of-contents tree,
 * a bookmark list and a note list. Below them sits a right-aligned row with Delete and Close
 * buttons. The constructor creates every node, then a TabViewController that attaches the click
 * handlers, then runs createUI, whose last step shows the popup, so the panel is visible once
 * construction returns. Labels come from the language map in mv.cv. closePopup closes the window
 * and releases the controller and this view.
 */
package ael.readerview.EPUBreader.Normal_Layout.tab;

import ael.bookmark.BookMarkData;
import ael.customdesign.PopupWindow;
import ael.highlight.HighLightData;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.security.datasource.CommonValues;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TreeView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class TabView extends VBox {

    private TabPane tabPane;
    private Tab addNoteTbPane, bkMarkTbpane, TOC_Tbpane;
    private HBox hbx, hbx1;
    private Button cancelBTN, deleteBTN;

   private HighLightData addNoteLst;
   private BookMarkData bkMarkLst;
   private EPUB_ReadController epubReadControl;
    private javafx.scene.control.TreeView<String> treeview;
    private MainView mv;
    private PopupWindow popwindow;
    private TabViewController tabViewControl;

    public TabView(EPUB_ReadController control) {
        epubReadControl = control;
        mv = epubReadControl.getMainVIewClass();
        tabPane = new TabPane();
        addNoteTbPane = new Tab();
        bkMarkTbpane = new Tab();
        TOC_Tbpane = new Tab();
        hbx = new HBox();
        hbx1 = new HBox();
        cancelBTN = new Button();
        deleteBTN = new Button();
        // The tree is fetched from the open book rather than built here, so the stylesheet and id
        // added in setstyle are applied to that shared tree.
        treeview= epubReadControl.getReadEPUB_Book().getTreeview();
        
        addNoteLst = new HighLightData(mv);
        bkMarkLst = new BookMarkData(mv);
        // Must come after every node and both lists exist, because the controller's constructor at
        // once registers its click handler on the buttons, tree, tab pane, lists and list rows,
        // and a null there would throw.
        tabViewControl = new TabViewController(this);
        popwindow = new PopupWindow(mv.cv.langFileHM.get("TOC"),  mv.getMainClass().getParentWindow());
        // Runs after the controller, so the handlers are already in place when setwindowData shows
        // the popup.
        createUI();
    }

    private void createUI() {
        settext();
        Setsize();
        setalign();
        setcontent();
        setstyle();
        setwindowData();
    }

    private void settext() {
        addNoteTbPane.setText(mv.cv.langFileHM.get("Notes"));
        bkMarkTbpane.setText(mv.cv.langFileHM.get("Bookmarks"));
        TOC_Tbpane.setText(mv.cv.langFileHM.get("TOC"));
        cancelBTN.setText(mv.cv.langFileHM.get("Close"));
        deleteBTN.setText(mv.cv.langFileHM.get("Delete"));
    }

    private void Setsize() {
        addNoteLst.setSize(500, 1023);
        bkMarkLst.setSize(500, 1023);
        
        cancelBTN.setPrefSize(75, 25);
        deleteBTN.setPrefSize(75, 25);
        popwindow.setSize(500, 500);
        tabPane.setTabMinWidth(145);
       
        hbx1.setPadding(new Insets(10, 20, 10, 10));
    }

    private void setalign() {
        hbx1.setAlignment(Pos.CENTER_RIGHT);
        hbx1.setSpacing(10);// space between the children of the hbox
        this.setSpacing(15);// space between the children of the vbox
        popwindow.setOrientations(mv.cv.appLanugSet);
        
    }

    private void setcontent() {
        addNoteTbPane.setContent(addNoteLst);
        bkMarkTbpane.setContent(bkMarkLst);
        TOC_Tbpane.setContent(treeview);     
        
        hbx1.getChildren().addAll(deleteBTN, cancelBTN);
        
        // TOC is added first, so it is the tab selected when the popup opens; this is why setstyle
        // starts with the Delete button hidden.
        tabPane.getTabs().addAll(TOC_Tbpane, bkMarkTbpane, addNoteTbPane);
        
        hbx.getChildren().addAll(tabPane);
        this.getChildren().addAll(hbx, hbx1);
    }

    private void setstyle() {
        hbx1.setStyle("-fx-background-color:" +CommonValues.appColor+ ";");
        treeview.getStylesheets().add(this.getClass().getClassLoader().getResource(CommonValues.cssPath + "/"+ "TreeView.css").toExternalForm());
        treeview.setId("myTreeView");
        deleteBTN.setVisible(false);
        addNoteTbPane.setStyle("-fx-focus-color:#C8C8C8;");
        bkMarkTbpane.setStyle("-fx-focus-color:#C8C8C8;");
        TOC_Tbpane.setStyle("-fx-focus-color:#C8C8C8;");
        addNoteTbPane.setClosable(false);
        bkMarkTbpane.setClosable(false);
        TOC_Tbpane.setClosable(false);
    }

    /**
     * Enables or disables Delete from the item count of whichever of the notes or bookmarks tab is
     * selected; with the TOC tab selected neither branch runs and the button keeps its state.
     * Example: the bookmarks tab with 0 bookmarks disables it, and with 3 it enables it.
     */
    public void setDeleteBTNDisability() {
        int size1 = addNoteLst.getHighLightedArrayList().size();
        int size2 = bkMarkLst.getBookMarkArrayList().size();
        boolean b1 = addNoteTbPane.isSelected();
        boolean b2 = bkMarkTbpane.isSelected();
        if (size1 == 0 && b1) {
            deleteBTN.setDisable(true);
        } else if (size1 != 0 && b1) {
            deleteBTN.setDisable(false);
        }
        if (size2 == 0 && b2) {
            deleteBTN.setDisable(true);
        } else if (size2 != 0 && b2) {
            deleteBTN.setDisable(false);
        }
    }

    private void setwindowData() {
        popwindow.showWindow(this);
    }

    public javafx.scene.control.TreeView<String> getTreeView() {
        return treeview;
    }

    public TabPane gettabPane() {
        return tabPane;
    }

    public Button getCloseBtn() {
        return cancelBTN;
    }

    public Tab getAddNoteTab() {
        return addNoteTbPane;
    }

    public Tab getBookMarkTab() {
        return bkMarkTbpane;
    }

    public Tab getTOCTab() {
        return TOC_Tbpane;
    }

    public Button getDeleteBtn() {
        return deleteBTN;
    }

    public BookMarkData getBookMarkList() {
        return bkMarkLst;
    }

    public HighLightData getAddNotesList() {
        return addNoteLst;
    }

    

    public MainView getMainViewlass() {
        return mv;
    }

    public PopupWindow getWindow() {
        return popwindow;
    }

    /**
     * The controller is disposed before this view because its handler removal reads the buttons,
     * tree, tab pane and lists through this view's getters, which return null after dispose.
     */
    public void closePopup() {
        popwindow.close();
        if (tabViewControl != null) {
            tabViewControl.dispose();
        }
        dispose();
    }

    public EPUB_ReadController getEpubReadControl() {
        return epubReadControl;
    }

    /**
     * To release resources
     */
    public void dispose() {
        // Both lists are released through the getters before their fields are nulled, since
        // nulling first would make these calls fail. The tree and the TOC tab are not cleared
        // here.
        getAddNotesList().dispose();
        getBookMarkList().dispose();

        tabPane = null;
        addNoteLst = null;
        addNoteTbPane = null;
        bkMarkLst = null;
        hbx = null;
        hbx1 = null;
        cancelBTN = null;
        deleteBTN = null;
        bkMarkTbpane = null;
        popwindow = null;
        mv = null;
        tabViewControl = null;
        epubReadControl = null;
    }

}
