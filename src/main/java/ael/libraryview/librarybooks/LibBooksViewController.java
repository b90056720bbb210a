/*
 * Handles the two buttons of the LibBooksView popup. A single MouseHandler is registered on Apply
 * and Cancel, and each primary click is routed by its source. On Apply, libViewProcess saves the
 * chosen library type, builds the SQL text for that type in the shared libBooksDispQuery field,
 * closes the popup and asks the library view to show the books. Cancel only closes and disposes
 * the popup.
 */
package ael.libraryview.librarybooks;

import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.utilities.InsertLIbDatas;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class LibBooksViewController
{
    private LibBooksView bookMenu;
    private MouseHandler mh;

    private MainView mv;
    private InsertLIbDatas ins;

    /**
     * One instance is shared by both buttons and kept in a field, so that dispose can remove
     * exactly that handler.
     */
    private class MouseHandler implements EventHandler<MouseEvent>
    {

        @Override
        public void handle(MouseEvent me)
        {
            mouseHandler(me);
        }
    }

    public LibBooksViewController(MainView main, LibBooksView menu)
    {
        mv = main;
        bookMenu = menu;

        mh = new MouseHandler();
        // bookMenu must already be assigned, because addMouseListener reaches the buttons through
        // it.
        addMouseListener(mh);

        ins = new InsertLIbDatas();
    }

    private void mouseHandler(MouseEvent me)
    {
        Object obj = me.getSource();
        if (obj == null)
        {
            return;
        }

        // Only completed clicks with the primary button act; other event types and buttons are
        // ignored.
        if (me.getEventType() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseButton.PRIMARY)
        {
            if (obj.equals(bookMenu.appButton_1()))
            {
                // With no toggle selected, Apply does nothing and the popup stays open.
                if (bookMenu.gettoggle().getSelectedToggle() != null)
                {
                    libViewProcess(bookMenu.gettoggle().getSelectedToggle().getUserData().toString());
                }

            }
            else if (obj.equals(bookMenu.canButton_1()))
            {
                // The popup is closed before disposeAll, which clears the popup reference.
                bookMenu.closeWindow();
                bookMenu.disposeAll();
            }
        }
    }

    public void libViewProcess(String val)
    {
        // The value comes from the toggle's user data; for example, "2" parses to 2 and takes the
        // cloud branch, while a non-numeric string throws NumberFormatException.
        int libType = Integer.parseInt(val);
        ins.setAppLibrary(libType, "LIB_VIEWBOOKS");

        // if the value is 0 then it is selected all books
        if (libType == 0)
        {
            // All Books lists rows with LIVE_LOCAL_BOOK=0 plus any row owned by the current user
            // id, sorted by DOWNLOADED and then BOOK_NAME.
            mv.cv.libBooksDispQuery = "select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK"
                                      + " from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=0 OR USER_ID='" + CommonValues.userid + "' order by DOWNLOADED,BOOK_NAME asc";

        }
        // if the value is 1 then it is selected local books
        else if (libType == 1)
        {
            // Local lists only rows with LIVE_LOCAL_BOOK=0, whatever their owner.
            mv.cv.libBooksDispQuery = "select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK"
                                      + " from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=0  order by DOWNLOADED,BOOK_NAME asc";
        }
        // otherwise it is selected cloud books of the current user
        else
        {
            // Cloud lists only the current user's rows with LIVE_LOCAL_BOOK=1.
            mv.cv.libBooksDispQuery = "select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK"
                                      + " from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=1 and (USER_ID='" + CommonValues.userid + "') order by DOWNLOADED,BOOK_NAME asc";
        }

        mv.cv.isFound = true;
        bookMenu.closeWindow();
        // getLibVieww must be called before disposeAll, which clears the library view controller
        // it reads from.
        bookMenu.getLibVieww().showLibraryBooks();
        bookMenu.disposeAll();
    }

    private void addMouseListener(EventHandler<MouseEvent> eh)
    {
        bookMenu.appButton_1().addMouseListener(eh);
        bookMenu.canButton_1().addMouseListener(eh);
    }

    private void removeMouseListener(EventHandler<MouseEvent> eh)
    {
        bookMenu.appButton_1().removeMouseListener(eh);
        bookMenu.canButton_1().removeMouseListener(eh);
    }

    public void dispose()
    {
        // The listener is removed while bookMenu is still set, because removal reaches the buttons
        // through it.
        removeMouseListener(mh);
        mh = null;
        mv = null;
        bookMenu = null;
        ins = null;
    }
}
