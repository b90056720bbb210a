/*
 * Drives a seven-page PDF through bookmarking, adding a note and the Contents popup, and checks
 * each step both on screen and in the BOOK_MARK and HIGHLIGHT rows of this book. Clicks that open
 * a modal dialog are queued with RunningProgram.later, so the test thread is free to answer the
 * dialog with press. Plain reads and clicks run to completion on the FX thread through
 * RunningProgram.fx.
 */
package ael.readerview.PDFreader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Fixed_Layout.FxlBook;
import ael.readerview.PDFreader.tab.TabView;

import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;

class PdfBookmarksNotesJobTest {

	/** The texts of the labels of a row of a list. */
	static String labels(javafx.scene.Parent row) {
		// Each label's text is followed by '|', so a row with the labels "a" and "b" gives "a|b|";
		// the assertions use startsWith, so any later labels in the row don't matter.
		StringBuilder sb = new StringBuilder();
		for (Label l : RunningProgram.all(row, Label.class)) {
			sb.append(l.getText()).append('|');
		}
		return sb.toString();
	}

	/**
	 * Job 11: pages 1 and 3 are bookmarked, a note is added to page 2; the Contents popup lists them
	 * under their pages and goes to them; a checked bookmark is deleted, and the rows left still
	 * go to their pages.
	 */
	@Test
	void bookmarksAndNotesPagesAndListsThem() throws Exception {
		PdfBook b = PdfBook.open(false);
		// Every query below is limited to this book's rows through this clause.
		String book = "where BOOK_ID='" + b.cv.bkIDS + "'";
		RunningProgram.fx(() -> { RunningProgram.click(b.reader.getBookMarkPage()); return null; });
		assertEquals("[1 1]", FxlBook.rows("select CHAPTER_INDEX||' '||CURRENT_PAGE from BOOK_MARK " + book));
		b.press(b.reader.getNextLabel());
		// This is queued rather than run through fx because the add-note dialog waits until
		// FxlBook.note fills it in and submits it.
		RunningProgram.later(() -> RunningProgram.click(b.reader.getAddNotePage()));
		FxlBook.note("tide note");
		assertTrue(RunningProgram.press("Ok").contains("Notes successfully added!"));
		assertEquals("[2 note tide note]", FxlBook.rows("select CHAPTER_ID||' '||IS_ADDNOTE||' '||ADDNOTE_TEXT from HIGHLIGHT " + book));
		b.press(b.reader.getNextLabel());
		RunningProgram.fx(() -> { RunningProgram.click(b.reader.getBookMarkPage()); return null; });

		b.menu("Contents");
		TabView t = RunningProgram.shown(TabView.class);
		assertTrue(RunningProgram.fx(() -> labels(t.getAddNotesList().getVBox()[0])).startsWith("tide note|Chapter - 2|"));
		RunningProgram.fx(() -> { t.gettabPane().getSelectionModel().select(t.getBookMarkTab()); return null; });
		// 14.29 % is page 1 of 7: 1 / 7 = 0.142857, shown as a percentage to two decimals.
		assertTrue(RunningProgram.fx(() -> labels(t.getBookMarkList().getBorderPane()[0])).startsWith("Chapter - 1|14.29 %|"));
		RunningProgram.fx(() -> { RunningProgram.click(t.getBookMarkList().getBorderPane()[0]); return null; });
		assertEquals("1 of 7 1/1 shows 1", b.at());

		// The delete button opens a confirmation, so the click is queued and press("Yes") answers
		// it on the test thread.
		RunningProgram.later(() -> {
			t.getBookMarkList().getCheckBox()[0].setSelected(true);
			RunningProgram.click(t.getDeleteBtn());
		});
		RunningProgram.press("Yes");
		// The list changes only after the dialog closes, so the test polls until one bookmark is
		// left before reading the table.
		RunningProgram.waitFor("the deletion", () -> t.getBookMarkList().getBookMarkArrayList().size() == 1);
		assertEquals("[3]", FxlBook.rows("select CHAPTER_INDEX from BOOK_MARK " + book));
		// With page 1's bookmark gone, row 0 is now the bookmark of page 3.
		RunningProgram.fx(() -> { RunningProgram.click(t.getBookMarkList().getBorderPane()[0]); return null; });
		assertEquals("3 of 7 3/3 shows 3", b.at());

		RunningProgram.fx(() -> { t.gettabPane().getSelectionModel().select(t.getAddNoteTab()); return null; });
		RunningProgram.later(() -> RunningProgram.click(t.getAddNotesList().getVBox()[0]));
		// The note row changes the page after the click returns, so the test waits for curPageNo
		// before reading the position.
		RunningProgram.waitFor("the note's page", () -> b.cv.curPageNo == 2);
		assertEquals("2 of 7 2/2 shows 2", b.at());
	}
}
