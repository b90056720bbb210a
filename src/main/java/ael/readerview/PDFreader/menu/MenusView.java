/*
 * Builds the reader's side menu from five Menu entries whose clicks are handled by a
 * MenusViewController. The constructor creates the entries, then the controller, which attaches
 * its click handler to each one. menuList sets each entry's icon and localized label on every
 * call. It shows the sync entry only for a live book, wraps the list in the menu pane inherited
 * from Library and registers that pane with the Reader. dispose removes the handlers before
 * releasing the entries.
 */
package ael.readerview.PDFreader.menu;

import ael.customdesign.Menu;
import ael.libraryview.Library;
import ael.main.MainView;
import ael.reader.Reader;
import ael.readerview.PDFreader.PdfReaderController;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class MenusView extends Library {

    private MenusViewController mnuViwCntroler;
    public Menu TOCMenu;
    public Menu gotoMenu;
    public Menu fontsizeMenu;
    public Menu shareMenu;
    public Menu syncSettngMenu;
    private MainView mainView;
    private Reader reader;
    private PdfReaderController pdfControlr;

    public MenusView(PdfReaderController pdfcntrl, Reader read) {
        this.pdfControlr = pdfcntrl;
        this.mainView = pdfcntrl.getMainVIewClass();
        this.reader = read;
        TOCMenu = new Menu(mainView.txtSettings);
        gotoMenu = new Menu(mainView.txtSettings);
        fontsizeMenu = new Menu(mainView.txtSettings);
        shareMenu = new Menu(mainView.txtSettings);
        syncSettngMenu = new Menu(mainView.txtSettings);
        // Must come after the five menus are created, because the controller's constructor
        // registers a handler on each of them and would fail on a null field.
        mnuViwCntroler = new MenusViewController(this);
        TOCMenu.setController();
        gotoMenu.setController();
        fontsizeMenu.setController();
        shareMenu.setController();
        syncSettngMenu.setController();
    }

    public VBox menuList() {

        // Icon and label are set on every call; the label text comes from the language map, and
        // the sizes are 23 by 20 (23 by 23 for sync).
        TOCMenu.createMenu("toc.png", mainView.cv.langFileHM.get("TOC"), 23, 20);
        gotoMenu.createMenu("go_to_icon.png", mainView.cv.langFileHM.get("Goto"), 23, 20);
        fontsizeMenu.createMenu("font.png", mainView.cv.langFileHM.get("zoom"), 23, 20);
        shareMenu.createMenu("share.png", mainView.cv.langFileHM.get("Share"), 23, 20);
        syncSettngMenu.createMenu("Sync.png", mainView.cv.langFileHM.get("Sync setting"), 23, 23);
        // Cleared first so repeated calls do not add the same menu nodes twice.
        getMenuList().getChildren().clear();
        // check for live book
        if (mainView.cv.liveBook == 1)

            getMenuList().getChildren().addAll(TOCMenu, gotoMenu, fontsizeMenu, shareMenu, syncSettngMenu);
        else
            getMenuList().getChildren().addAll(TOCMenu, gotoMenu, fontsizeMenu, shareMenu);
        return buildLibMenus();
    }

    private VBox buildLibMenus() {
        getMenuListPane().getChildren().clear();
        getMenuListPane().setStyle("-fx-background-color:#434547;");
        getMenuListPane().getChildren().add(getMenuList());
        getMenuListPane().setPrefWidth(210);
        // The height follows the menu content.
        getMenuListPane().setPrefHeight(Region.USE_COMPUTED_SIZE);
        // The Reader's menu box now points at this pane, so the reader shows the list just built.
        reader.setmenuVBox(getMenuListPane());

        return getMenuListPane();
    }

    public MainView getMainView() {
        return mainView;
    }

    public PdfReaderController getPdfreadcntrol() {
        return pdfControlr;
    }

    private void disposeReaderMenus() {
        if (TOCMenu != null)
            TOCMenu.dispose();
        if (fontsizeMenu != null)
            fontsizeMenu.dispose();
        if (shareMenu != null)
            shareMenu.dispose();
        if (gotoMenu != null)
            gotoMenu.dispose();
        if (syncSettngMenu != null)
            syncSettngMenu.dispose();
        TOCMenu = null;
        gotoMenu = null;
        fontsizeMenu = null;
        shareMenu = null;
        syncSettngMenu = null;

    }

    @Override
    public void dispose() {
        // The controller goes first: its removal of handlers reads the menu fields, which
        // disposeReaderMenus sets to null right after.
        mnuViwCntroler.dispose();
        disposeReaderMenus();
        TOCMenu = null;
        gotoMenu = null;
        fontsizeMenu = null;
        shareMenu = null;
        pdfControlr = null;
        reader = null;
        mnuViwCntroler = null;
        mainView = null;
    }
}
