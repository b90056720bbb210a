/*
 * Turns primary-button clicks on the five MenusView entries into the matching screen: table of
 * contents, go-to-page, zoom, share or sync settings. One MouseHandler instance is registered for
 * MOUSE_CLICKED on every entry and kept in a field, so dispose can remove that same instance. The
 * MenusView menu fields must be non-null both at construction and when dispose runs.
 */
package ael.readerview.PDFreader.menu;

import ael.main.MainView;
import ael.readerview.MediaShareView;
import ael.readerview.PDFreader.PdfReaderController;
import ael.readerview.PDFreader.gotopage.GotoPage;
import ael.readerview.PDFreader.tab.TabView;
import ael.readerview.PDFreader.zoom.ZoomView;
import ael.readerview.SyncSetting.SyncSettingView;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class MenusViewController {

    private MouseHandler mh;
    private MenusView menusView;
    private MainView mv;
    private PdfReaderController pdfReadCntr;

    public MenusViewController(MenusView menusvw) {
        menusView = menusvw;
        mv = menusView.getMainView();
        pdfReadCntr = menusView.getPdfreadcntrol();
        mh = new MouseHandler();
        addMouseListener(mh);
    }

    private class MouseHandler implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent me) {
            mouseHandler(me);
        }
    }

    /**
     * The event source is compared with each menu field to find which entry was clicked. Each
     * accepted click builds a new screen object and passes it the shared controller or main view.
     */
    private void mouseHandler(MouseEvent me) {
        String s;
        Object obj = me.getSource();
        if (obj == null)
            return;

        if (me.getEventType() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseButton.PRIMARY) {

            if (obj.equals(menusView.TOCMenu)) {
                new TabView(pdfReadCntr);
            } else if (obj.equals(menusView.gotoMenu)) {
                new GotoPage(pdfReadCntr);
            } else if (obj.equals(menusView.fontsizeMenu)) {
                new ZoomView(pdfReadCntr);
            } else if (obj.equals(menusView.shareMenu)) {
                // readPerc is a double, so the text shows a decimal: for page 50 of 200 it is 25
                // and appears as "25.0".
                double readPerc = (mv.cv.curPageNo * 100) / mv.cv.totPageNo;
                s = "I have completed " + Double.toString(readPerc) + " percent of reading this " + mv.cv.bkTitleS
                        + " book";

                new MediaShareView(mv, s);
            } else if (obj.equals(menusView.syncSettngMenu)) {
                new SyncSettingView(mv);
            }
        }

    }

    /**
     * One handler serves all five entries; mouseHandler tells them apart by the event source.
     */
    private void addMouseListener(EventHandler<MouseEvent> eh) {
        menusView.TOCMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        menusView.gotoMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        menusView.fontsizeMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        menusView.shareMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        menusView.syncSettngMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
    }

    private void removeMouseListener(EventHandler<MouseEvent> eh) {
        menusView.TOCMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        menusView.gotoMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        menusView.fontsizeMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        menusView.shareMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        menusView.syncSettngMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
    }

    public void dispose() {
        // Removal works only with the same instance that was added, which is why mh is kept until
        // now.
        removeMouseListener(mh);
        mh = null;
        mv = null;
        menusView = null;
        pdfReadCntr = null;
    }
}
