/*
 * Handles the Apply and Cancel clicks of the file type popup. Apply reads the code of the selected
 * radio button, saves it under LIB_FILETYPE, stores a matching LIBRARY_BOOKS query in
 * mv.cv.libBooksDispQuery and asks the library view to show its books again. Cancel only closes
 * and disposes the popup. The view creates this controller, and its disposeAll calls dispose here,
 * so both are released together.
 */
package ael.libraryview.filetypemenu;

import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.utilities.InsertLIbDatas;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class LibFileTypeController {

	/**
	 * One handler instance is shared by both buttons, so dispose can remove it with the same
	 * reference that was added.
	 */
	private MouseHandler mh;

	private LibFileTypeView libfileview;
	
	private MainView mv;
	
	private InsertLIbDatas ins;
	
	/** Constructor stores the views and adds the mouse listener to the buttons. */
	public LibFileTypeController(MainView main,LibFileTypeView fileView){
		mv=main;
		libfileview=fileView;
		mh=new MouseHandler();
		addMouseListener(mh);
		ins=new InsertLIbDatas();
	}
	
	private class MouseHandler implements EventHandler<MouseEvent> {  
	    	public void handle(MouseEvent me){
	    		mouseHandler(me);
	    	}
	}
	
	/** dispatching the MouseEvent according to the event source */
	private void mouseHandler(MouseEvent me){
		Object obj = me.getSource();
		if(obj==null){
			return;
		}
		// Only primary-button clicks act, and Apply does nothing while no toggle in the group is
		// selected.
		if(me.getEventType()==MouseEvent.MOUSE_CLICKED && me.getButton()== MouseButton.PRIMARY){
			if(obj.equals(libfileview.appButton_1()))
        	{
				if(libfileview.gettoggle().getSelectedToggle()!=null)
				{
					fileTypeProcess(libfileview.gettoggle().getSelectedToggle().getUserData().toString());
				}
        	}
			else if(obj.equals(libfileview.canButton_1()))
        	{
				libfileview.closeWindow();
				libfileview.disposeAll();
        	}
		}// end of Mouse Clicked
	}
	/**
	 * val is the user data of a toggle: 0 shows all books, 1 only pdf, and any other number only
	 * epub. For example, "1" parses to 1 and picks the pdf query. Each query keeps rows with
	 * LIVE_LOCAL_BOOK=0 or the current user's USER_ID, ordered by DOWNLOADED and then BOOK_NAME. A
	 * non-numeric val makes parseInt throw NumberFormatException before anything is saved.
	 */
	public void fileTypeProcess(String val)
	{
		int s=Integer.parseInt(val);
		ins.setAppLibrary(s,"LIB_FILETYPE");
		if(s==0)
		{
			mv.cv.libBooksDispQuery="select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK "
					+ "from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=0 OR USER_ID='"+CommonValues.userid+"' order by DOWNLOADED,BOOK_NAME asc";
		}
		else if(s==1)
		{
			mv.cv.libBooksDispQuery="select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK "
					+ "from LIBRARY_BOOKS where FILE_TYPE='pdf' and (LIVE_LOCAL_BOOK=0 OR USER_ID='"+CommonValues.userid+"') order by DOWNLOADED,BOOK_NAME asc";
		}
		else
		{
			mv.cv.libBooksDispQuery="select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK "
					+ "from LIBRARY_BOOKS where FILE_TYPE='epub' and (LIVE_LOCAL_BOOK=0 OR USER_ID='"+CommonValues.userid+"') order by DOWNLOADED,BOOK_NAME asc";
		}
		mv.cv.isFound=true;
		libfileview.closeWindow();
		// This call must come before disposeAll, which nulls the view's controller reference and,
		// through dispose, this class's libfileview.
		libfileview.getLibVieww().showLibraryBooks();
		libfileview.disposeAll();
	}
	/** Adds same listener to both buttons as EventHandler<MouseEvent> object. */
	private void addMouseListener(EventHandler<MouseEvent> eh){
		libfileview.appButton_1().addMouseListener(eh);
		libfileview.canButton_1().addMouseListener(eh);
	}
	/** Removes the same listener from both buttons as EventHandler<MouseEvent> object. */
	private void removeMouseListener(EventHandler<MouseEvent> eh){
		libfileview.appButton_1().removeMouseListener(eh);
		libfileview.canButton_1().removeMouseListener(eh);
	}
	
	/** Removes the listener and releases references. */
	public void dispose(){
		removeMouseListener(mh);
		mh=null;mv=null;ins=null;libfileview=null;
	}
}
