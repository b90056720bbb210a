/*
 * Routes every click inside the notes-and-bookmarks popup: selecting a row jumps the reader to its
 * page, Delete removes the checked entries after confirmation, and Close shuts the popup. One
 * MouseHandler is attached to the fixed controls and to each row. Rows are found by position, so
 * row i, checkbox i and list entry i are taken to be the same item. After a delete the lists
 * rebuild their rows, so the handler is detached and attached again. The pagNo, index and node
 * fields are scratch state written by each action.
 */
package ael.readerview.PDFreader.tab;

import ael.addnote.ViewAddNoteDialog;
import ael.bookmark.BookMarkNode;
import ael.bookmark.RemoveBookMark;
import ael.highlight.HighLightNode;
import ael.highlight.RemoveHighLight;
import ael.main.MainView;
import ael.readerview.PDFreader.PdfReaderController;
import ael.utilities.FXOptionPane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class TabViewController
{
	private MouseHandler mh;
	private int index;
	private MainView mv;
	private BookMarkNode bkMrkNode;
	private HighLightNode addNoteNode;
	private TabView tabView;
	private PdfReaderController pdfreadControl;

	public TabViewController(TabView tbView) 
	{
		tabView = tbView;
		mv = tabView.getMainViewlass();
		pdfreadControl = tbView.getPdfreadercontrol();
		mh = new MouseHandler();
		addMouseListener(mh);
	}

	// MOUSE LISTENER CLASS

	private class MouseHandler implements EventHandler<MouseEvent>
        {

		@Override
		public void handle(MouseEvent me)
            {
			mouseHandler(me);
		}

	}

	boolean isSelected = false;
	private int pagNo;

	// MOUSE HANDLER METHOD

	private void mouseHandler(MouseEvent me)
	{
		// getSource is the node the handler was added to, so it identifies which control or row
		// was clicked.
		Object obj = me.getSource();
		if (obj == null)
			return;
		try
		{
			if (me.getEventType() == MouseEvent.MOUSE_CLICKED)
			{
				if (me.getButton() == MouseButton.PRIMARY)
				{
					// Row arrays are scanned up to the list size rather than the array length, so
					// only rows for current entries can match.
					for (int i = 0; i < tabView.getAddNotesList()
							.getHighLightedArrayList().size(); i++)
					{
						if (obj.equals(tabView.getAddNotesList().getVBox()[i]))
						{
							addnoteSelectAction(i);
						}
					}

					for (int i = 0; i < tabView.getBookMarkList()
							.getBookMarkArrayList().size(); i++)
					{
						if (obj.equals(tabView.getBookMarkList()
								.getBorderPane()[i]))
						{
							bookMarkSelectAction(i);
						}
					}

					// After the row scan, a click on a list body enables Delete and then lets
					// setDeleteBTNDisability decide for the active tab; return skips the remaining
					// checks.
					if (obj.equals(tabView.getAddNotesList()))
					{
						tabView.getDeleteBtn().setDisable(false);
						tabView.setDeleteBTNDisability();
						return;
					} else if (obj.equals(tabView.getBookMarkList()))
					{
						tabView.getDeleteBtn().setDisable(false);
						tabView.setDeleteBTNDisability();
						return;
					} else if (obj.equals(tabView.getCloseBtn()))
					{
						tabView.closePopup();
						return;
					} else if (obj.equals(tabView.getDeleteBtn()))
					{
						deleteFunction();
						return;
					} else if (obj.equals(tabView.gettabPane()))
					{
						tabView.setDeleteBTNDisability();
					}
				}
			}

		} catch (Exception e)
		{
			// Any failure in a click action is printed and not rethrown to event dispatch.
			e.printStackTrace();
		}

	}

	private void deleteFunction() 
	{
		if (tabView.getAddNoteTab().isSelected())
		{
			delete_AddNoteData();

		} else if (tabView.getBookMarkTab().isSelected())
		{
			delete_BookMarkData();
		}

		tabView.setDeleteBTNDisability();
		// The delete rebuilt the rows; the handler is removed first so surviving controls hold it once.
		removeMouseListener(mh);
		addMouseListener(mh);
	}

	private void delete_BookMarkData()
	{
		// The checkboxes are read in two passes: the first only checks that at least one is ticked
		// so the user can be told when nothing is chosen, and the second deletes after a YES.
		int count = tabView.getBookMarkList().getCheckBox().length;
		isSelected = false;
		for (int j = 0; j < count; j++)
		{
			if (tabView.getBookMarkList().getCheckBox()[j].isSelected())
			{
				isSelected = true;
			}
		}
		if(!isSelected)
		{
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),
					mv.cv.langFileHM.get("Please select bookmark from the list"),
					mv.cv.langFileHM.get("Information"),
					mv.cv);
		}
		else
		{
			FXOptionPane.Response response = FXOptionPane.showConfirmDialog(tabView.getWindow(),
					mv.cv.langFileHM.get("Are you sure do you want to delete this bookmark"),
					mv.cv.langFileHM.get("Warning"),
					mv.cv
				);

			// Each ticked bookmark is removed by its stored ID, looked up at the same index as its
			// checkbox.
			if (response == FXOptionPane.Response.YES) 
			{ 

				// Yes Button Clicked

				for (int i = 0; i < count; i++) 
				{
					if (tabView.getBookMarkList().getCheckBox()[i].isSelected()) 
					{
						isSelected = true;

						bkMrkNode = tabView.getBookMarkList().getBookMarkArrayList().get(i);
						int id = bkMrkNode.getBookMarkID();
						RemoveBookMark rmf = new RemoveBookMark(id, mv);	
						rmf.dispose();
						
					}
				}
			} 

			// The list is rebuilt and the page's bookmark marker refreshed whether or not the user
			// confirmed.
			tabView.getBookMarkList().showBookMarkList();
			pdfreadControl.getPdfReaderView().setBookMarkImage();
		}  
	}

	private void delete_AddNoteData() 
	{
		int count = tabView.getAddNotesList().getCheckBox().length;
		isSelected = false;
		for (int j = 0; j < count; j++)
		{
			if (tabView.getAddNotesList().getCheckBox()[j].isSelected())
			{
				isSelected = true;
			}
		}
		if(!isSelected)
		{
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),
					mv.cv.langFileHM.get("Please select Add Note from the list"),
					mv.cv.langFileHM.get("Information"),
					mv.cv);
		}
		else
		{
			FXOptionPane.Response response = FXOptionPane.showConfirmDialog(tabView.getWindow(),
					mv.cv.langFileHM.get("Are you sure do you want to delete this note"),
					mv.cv.langFileHM.get("Warning"),
					mv.cv
				);

			if (response == FXOptionPane.Response.YES) 
			{ 

				// Yes Button Clicked

				for (int i = 0; i < count; i++) 
				{
					if (tabView.getAddNotesList().getCheckBox()[i].isSelected()) 
					{
						isSelected = true;

						// Notes are held as HighLightNode entries, so removal goes by highlight ID
						// through RemoveHighLight.
						addNoteNode = tabView.getAddNotesList().getHighLightedArrayList().get(i);
						int id = addNoteNode.getHghID();
						RemoveHighLight rmf = new RemoveHighLight(mv);
						rmf.RemoveHighLightByID(id);
						rmf.dispose();
					}
				}

			} 

			// The list is rebuilt whether or not the delete was confirmed; unlike bookmarks, no
			// reader image is refreshed.
			tabView.getAddNotesList().showHighLightList();
		}
	}

	private void bookMarkSelectAction(int indx) 
	{
		if (indx >= 0) 
		{
			// backInfoListSetting is called before goToPdfPage, and the bookmark's chapter index
			// is used as the page number.
			pdfreadControl.backInfoListSetting();
			bkMrkNode = tabView.getBookMarkList().getBookMarkArrayList().get(indx);
			pagNo = bkMrkNode.getChapterIndex();
			pdfreadControl.goToPdfPage(pagNo);
		}
	}

	private void addnoteSelectAction(int indx)
	{
		if (indx >= 0) 
		{
			// index is saved so viewAddedNotes can fetch the same entry again after the page jump.
			index = indx;
			pdfreadControl.backInfoListSetting();
			addNoteNode = tabView.getAddNotesList().getHighLightedArrayList().get(indx);
			pagNo = addNoteNode.getChapterID();
			pdfreadControl.goToPdfPage(pagNo);
			viewAddedNotes();
		}
	}

	/**
	 * Attaches the handler to the controls and to the rows present now; deleteFunction calls it
	 * again for the rows a delete rebuilds.
	 */
	private void addMouseListener(EventHandler<MouseEvent> eh) 
	{
		tabView.getCloseBtn().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		tabView.getDeleteBtn().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		tabView.getBookMarkList().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		tabView.getAddNotesList().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		tabView.gettabPane().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);

		for (int k = 0; k < tabView.getAddNotesList().getHighLightedArrayList().size(); k++)
		{
			tabView.getAddNotesList().getVBox()[k].addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		}

		for (int k = 0; k < tabView.getBookMarkList().getBookMarkArrayList().size(); k++)
		{
			tabView.getBookMarkList().getBorderPane()[k].addEventHandler(MouseEvent.MOUSE_CLICKED, eh);

		}

	}

	/**
	 * Closes the popup window before opening the note dialog, then disposes both lists and ends
	 * through closePopup, which also disposes this controller; the tab view cannot be used after a
	 * note is opened.
	 */
	private void viewAddedNotes()
	{

		addNoteNode = tabView.getAddNotesList().getHighLightedArrayList().get(index);
		int id = addNoteNode.getHghID();
		tabView.getWindow().close();
		ViewAddNoteDialog viewanDiag = new ViewAddNoteDialog(mv, id);
		viewanDiag.dispose();
		viewanDiag = null;

		tabView.getAddNotesList().dispose();
		tabView.getBookMarkList().dispose();
		tabView.closePopup();
	}

	/**
	 * Walks the rows present now, found with the same size bounds as addMouseListener.
	 */
	private void removeMouseListener(EventHandler<MouseEvent> eh)
	{
		tabView.getCloseBtn().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		tabView.getDeleteBtn().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);

		tabView.getBookMarkList().removeEventHandler(MouseEvent.MOUSE_CLICKED,
				eh);
		tabView.getAddNotesList().removeEventHandler(MouseEvent.MOUSE_CLICKED,
				eh);
		tabView.gettabPane().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);

		for (int k = 0; k < tabView.getAddNotesList().getHighLightedArrayList().size(); k++)
		{
			tabView.getAddNotesList().getVBox()[k].removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		}

		for (int k = 0; k < tabView.getBookMarkList().getBookMarkArrayList().size(); k++)
		{
			tabView.getBookMarkList().getBorderPane()[k].removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		}

	}
	
	public void dispose()
	{
		// Handlers are removed through tabView before it is nulled, so the caller must still hold
		// a live TabView.
		removeMouseListener(mh);
		mh = null;
		mv = null;
		bkMrkNode = null;
		addNoteNode = null;
		pdfreadControl = null;
		tabView = null;
	}

}
