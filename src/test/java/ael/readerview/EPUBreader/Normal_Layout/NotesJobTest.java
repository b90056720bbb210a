package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ael.highlight.HighLightData;
import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Normal_Layout.tab.TabView;
import ael.security.datasource.DBConnection;
import ael.utilities.Get_Set_In_Table;

import java.util.ArrayList;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.TextArea;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyCode;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class NotesJobTest {

	/** Asks for the context menu of the shown note dialog's selected passage, as a right click does; true when one shows. */
	private static boolean contextMenu() throws Exception {
		return RunningProgram.fx(() -> {
			for (Window w : new ArrayList<>(Window.getWindows())) {
				for (TextArea t : RunningProgram.all(w.getScene().getRoot(), TextArea.class)) {
					if (w.isShowing() && !t.isEditable()) {
						t.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, 5, 5, 100, 100, false, null));
					}
				}
			}
			return Window.getWindows().stream().anyMatch(w -> w instanceof ContextMenu && w.isShowing());
		});
	}

	private static String row(ReflowBook b, String text, String colour) {
		return new Get_Set_In_Table().checkTableData("select count(*) from HIGHLIGHT where BOOK_ID='" + b.cv.bkIDS
				+ "' and IS_ADDNOTE='note' and ADDNOTE_TEXT='" + text + "' and COLOR='" + colour + "'") + "";
	}

	/** Selects in the note's text and chooses View Note. */
	private static void viewNote(ReflowBook b) throws Exception {
		b.select("pc-1", 2, 8);
		RunningProgram.later(() -> {
			b.rc.getTextSelectionClass().acLstView.getSelectionModel().select("View Note");
			RunningProgram.click(b.rc.getTextSelectionClass().acLstView);
		});
	}

	/**
	 * Job 7: add a note, find it in the notes list and go to it, edit it (also with a stored colour
	 * that matches no swatch), then view and delete it; its selected passage offers no context menu.
	 */
	@Test
	void addListGoToEditAndDeleteANote() throws Exception {
		ReflowBook b = ReflowBook.open("Notes Book", false);
		b.select("p4", 10, 40);
		b.choose("Note");
		RunningProgram.fillNote("First note", 3);
		assertFalse(contextMenu());
		RunningProgram.press("Add");
		assertEquals("rgb(248, 149, 186)", b.js("document.getElementById('pc-1').style.backgroundColor"));
		b.key(KeyCode.END, false);
		b.loaded();
		b.menu("Contents");
		TabView tv = RunningProgram.shown(TabView.class);
		HighLightData notes = tv.getAddNotesList();
		assertEquals(1, notes.getHighLightedArrayList().size());
		RunningProgram.later(() -> RunningProgram.click(notes.getVBox()[0]));
		RunningProgram.fillNote("Edited note", 2);
		RunningProgram.press("Update");
		b.loaded();
		assertEquals("0/1/1", b.cv.curChapIndex + "/" + b.cv.curPageNo + "/" + b.reader.getPageInfoLBL().getText());
		assertEquals("1", row(b, "Edited note", "#9ed0e5"));
		assertEquals("rgb(158, 208, 229)", b.js("document.getElementById('pc-1').style.backgroundColor"));
		// A stored colour that matches no swatch (a sync may bring one) is kept when only the text is edited.
		new DBConnection().execDMLQuery("update HIGHLIGHT set COLOR='#f2e265'");
		viewNote(b);
		RunningProgram.fillNote("Synced note", -1);
		assertFalse(contextMenu());
		RunningProgram.press("Update");
		assertEquals("1", row(b, "Synced note", "#f2e265"));
		viewNote(b);
		ReflowBook.fireLater("Delete");
		RunningProgram.press("Yes");
		b.loaded();
		assertEquals("0", row(b, "Synced note", "#f2e265"));
		assertEquals(null, b.js("document.getElementById('pc-1')"));
	}
}
