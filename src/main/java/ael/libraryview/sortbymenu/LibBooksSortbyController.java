/*
 * Handles the sort popup's buttons: one private mouse handler is registered on apply and cancel,
 * and it reacts only to a primary-button click. Cancel closes and disposes the popup without
 * storing anything. Apply takes the selected option's number, passes it to setAppLibrary under the
 * key LI_SORTBY, and writes a matching SELECT into the shared libBooksDispQuery. It then sets
 * isFound and asks the library view to show its books again.
 */
package ael.libraryview.sortbymenu;

import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.utilities.InsertLIbDatas;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class LibBooksSortbyController
{
	private LibBooksSortby bookMenu;
	private MouseHandler mh;
	private MainView mv;
	int flag;
	boolean res;
	private InsertLIbDatas ins;
	private class MouseHandler implements EventHandler<MouseEvent>
	{
		@Override
		public void handle(MouseEvent me)
		{
			mouseHandler(me);
		}
	}

	public LibBooksSortbyController(MainView main,LibBooksSortby menu)
	{
		this.mv = main;
		this.bookMenu = menu;
		mh = new MouseHandler();
		addMouseListener(mh);
		ins = new InsertLIbDatas();
	}
	
	private void mouseHandler(MouseEvent me)
	{
		Object obj = me.getSource();
		if(obj == null)
			return;
		if(me.getEventType() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseButton.PRIMARY)
		{
			if(obj.equals(bookMenu.appButton_1()))
			{
				// If no option is selected, apply does nothing and the popup stays open.
				if(bookMenu.gettoggle().getSelectedToggle() != null)
				{
					sortByProcess(bookMenu.gettoggle().getSelectedToggle().getUserData().toString());
				}
			}
			else if(obj.equals(bookMenu.canButton_1()))
			{
				bookMenu.closeWindow();
				bookMenu.disposeAll();
			}
		}
	}
	
	private void sortByProcess(String val)
	{
		// val is the option's user data, which is normally 0, 1 or 2; a non-numeric value would
		// make parseInt throw NumberFormatException.
		int sortBy = Integer.parseInt(val);
		ins.setAppLibrary(sortBy, "LI_SORTBY");
		// quotes in the user id are doubled so it stays inside the SQL literal
		String userId = String.valueOf(CommonValues.userid).replace("'", "''");
		// 0 orders by BOOK_NAME and 1 orders by AUTHOR. Any other number uses the recently read
		// query, whose sort key joins characters 7-8, 4-5 and 1-2 of the timestamp with everything
		// from character 10 on. All three queries keep rows with LIVE_LOCAL_BOOK 0 or this user's
		// USER_ID.
		if(sortBy == 0)
	    {
			mv.cv.libBooksDispQuery
			= new StringBuilder("select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=0 OR USER_ID='")
			.append(userId).append("' order by BOOK_NAME asc").toString();
	    }
		else if(sortBy == 1)
		{
			mv.cv.libBooksDispQuery
			= new StringBuilder("select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=0 OR USER_ID='")
		    .append(userId).append("'  order by AUTHOR asc").toString();
		}
		else
		{
			// Recently Read joins BOOK_INFORMATION and keeps only books that have a last-opened
			// time, the last opened first. The time is stored as dd-MM-yy HH:mm:ss, so it is
			// ordered by its year, month, day and time.
			mv.cv.libBooksDispQuery
			= new StringBuilder("select a.BOOK_ID,a.CATEGORY_ID,upper(a.BOOK_NAME),a.BOOK_URL,a.IMG_FILE_NAME,a.DOWNLOADED,a.FILE_TYPE,a.AUTHOR,a.LIVE_LOCAL_BOOK,a.SAMPLE_BOOK from LIBRARY_BOOKS a , BOOK_INFORMATION b where a.BOOK_ID =b.BOOK_ID and b.LAST_OPENED_DT_TIME IS NOT NULL and (a.LIVE_LOCAL_BOOK=0 OR a.USER_ID='")
			.append(userId).append("')  order by substr(b.LAST_OPENED_DT_TIME,7,2)||substr(b.LAST_OPENED_DT_TIME,4,2)||substr(b.LAST_OPENED_DT_TIME,1,2)||substr(b.LAST_OPENED_DT_TIME,10) desc").toString();
		}
		// disposeAll must come last: it runs this controller's dispose, which nulls bookMenu, and
		// it nulls the view controller that getLibVieww reads.
		mv.cv.isFound = true;
		bookMenu.closeWindow();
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
		// The handler is removed before bookMenu is nulled, because the buttons are reached only
		// through bookMenu.
		removeMouseListener(mh);
		mh = null;
		mv = null;
		bookMenu = null;
		ins = null;
	}
}
