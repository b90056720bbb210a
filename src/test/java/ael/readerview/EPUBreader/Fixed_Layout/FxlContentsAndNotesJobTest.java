/*
 * Runs the contents, bookmark and note workflow on the generated fixed-layout book through the
 * running UI. The test jumps to page 4 from the contents, bookmarks it and marks three selections.
 * It then checks the stored rows and checks that the list tabs return to page 4. Last, it deletes
 * one checked entry. Each step waits on the page load or the dialog it triggers. Database rows are
 * read as bracketed lists for the asserts.
 */
package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.customdesign.popupColorPicker;
import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Fixed_Layout.tab.FXL_TabView;
import ael.security.datasource.DBConnection;

import javafx.scene.control.TreeItem;

import org.junit.jupiter.api.Test;

class FxlContentsAndNotesJobTest {

	/**
	 * Job 5: the contents go to a page; a page is bookmarked; a selection is highlighted, underlined
	 * and noted; the Bookmarks and Notes tabs list them and go to their page; a checked note is
	 * deleted.
	 */
	@Test
	void marksPagesAndSelectionsAndListsThem() throws Exception {
		FxlBook b = FxlBook.open(false);
		// In single-page view the footer shows one page number, which is the form the asserts on
		// at() expect.
		FxlTurnPagesJobTest.pageView(b, "Single page");
		// Restricts every query to this book's rows.
		String book = "where BOOK_ID='" + b.cv.bkIDS + "'";
		b.menu("Contents");
		FXL_TabView t = RunningProgram.shown(FXL_TabView.class);
		b.go(() -> {
			// The fourth contents entry, for page 4.
			TreeItem<String> p4 = t.getTreeView().getRoot().getChildren().get(3);
			t.getTreeView().getSelectionModel().select(p4);
			RunningProgram.click(t.getTreeView());
		});
		// Label 4, curPageNo 4 and the zero-based chapter index 3.
		assertEquals("4 4/3", b.at());
		assertTrue(b.text().contains("Page 4"));
		RunningProgram.fx(() -> { RunningProgram.click(t.getCloseBtn()); return null; });

		RunningProgram.fx(() -> { RunningProgram.click(b.reader.getBookMarkPage()); return null; });
		assertEquals("[3]", FxlBook.rows("select CHAPTER_INDEX from BOOK_MARK " + book));
		// Characters 4 to 15 of "The quick brown fox…" are "quick brown".
		b.select("a4", 4, 15);
		FxlBook.choose("Highlight");
		popupColorPicker c = RunningProgram.shown(popupColorPicker.class);
		// The third swatch is the one stored as #9ed0e5 in the row check below.
		RunningProgram.fx(() -> { RunningProgram.click(c.getLabelArray()[2]); return null; });
		b.select("b4", 0, 6);
		FxlBook.choose("Underline");
		// The next page is page 5, where the note is made on "quick" (characters 4 to 9).
		b.go(() -> RunningProgram.press(b.reader.getNextLabel()));
		b.select("a5", 4, 9);
		FxlBook.choose("Note");
		FxlBook.note("fox note");
		RunningProgram.waitFor("the note", () -> b.js("document.querySelector('#a5 span')") != null);
		assertEquals("[quick brown, Second, quick]", FxlBook.rows("select SELECTED_TEXT from HIGHLIGHT " + book + " order by HIGHLIGHT_ID"));
		// The rows are in creation order: two marks on chapter 3 (page 4) and the note on chapter
		// 4 (page 5).
		assertEquals("[Highlight #9ed0e5 3, underline yellow 3, note  #f2e265 4]",
				FxlBook.rows("select IS_ADDNOTE||' '||COLOR||' '||CHAPTER_ID from HIGHLIGHT " + book + " order by HIGHLIGHT_ID"));
		assertEquals("quick", RunningProgram.fx(() -> b.js("document.querySelector('#a5 span').textContent")));
		// A stored colour that matches no swatch (a sync may bring one) is kept when only the text is edited.
		new DBConnection().execDMLQuery("update HIGHLIGHT set COLOR='#f2e265' where IS_ADDNOTE='note'");
		// Selects inside the note's own span, whose id is read from the database with the list
		// brackets stripped.
		b.select(FxlBook.rows("select SPAN_ID from HIGHLIGHT where IS_ADDNOTE='note'").replaceAll("[\\[\\]]", ""), 1, 3);
		ael.customdesign.PopupListBox menu = RunningProgram.shown(ael.customdesign.PopupListBox.class);
		// Run later rather than on fx, so the test thread stays free to fill the note dialog that
		// View Note opens.
		RunningProgram.later(() -> {
			menu.getSelectionModel().select("View Note");
			RunningProgram.click(menu);
		});
		RunningProgram.fillNote("fox note, edited", -1);
		RunningProgram.press("Update");
		assertEquals("[#f2e265 fox note, edited]", FxlBook.rows("select COLOR||' '||ADDNOTE_TEXT from HIGHLIGHT " + book + " and IS_ADDNOTE='note'"));

		// Going back to the first page makes the bookmark jump to page 4 visible.
		b.key(javafx.scene.input.KeyCode.HOME);
		b.menu("Contents");
		FXL_TabView t2 = RunningProgram.shown(FXL_TabView.class);
		RunningProgram.fx(() -> { t2.gettabPane().getSelectionModel().select(t2.getBookMarkTab()); return null; });
		b.go(() -> RunningProgram.click(t2.getBookMarkList().getBorderPane()[0]));
		assertEquals("4 4/3", b.at());
		RunningProgram.fx(() -> { t2.gettabPane().getSelectionModel().select(t2.getHighLghtTab()); return null; });
		// Back to the first page again, so the notes entry has to carry the reader to page 4.
		b.key(javafx.scene.input.KeyCode.HOME);
		b.go(() -> RunningProgram.click(t2.getHighLightList().getVBox()[0]));
		assertEquals("4 4/3", b.at());
		// Reopening the page restores the highlight span over the saved text.
		assertEquals("quick brown", RunningProgram.fx(() -> b.js("document.querySelector('#a4 span').textContent")));

		// Run later because the delete asks for confirmation, which the next line answers.
		RunningProgram.later(() -> {
			t2.getHighLightList().getCheckBox()[0].setSelected(true);
			RunningProgram.click(t2.getDeleteBtn());
		});
		RunningProgram.press("Yes");
		// Three marks become two once the checked first entry, the highlight, is deleted.
		RunningProgram.waitFor("the deletion", () -> t2.getHighLightList().getHighLightedArrayList().size() == 2);
		assertEquals("[underline, note]", FxlBook.rows("select IS_ADDNOTE from HIGHLIGHT " + book + " order by HIGHLIGHT_ID"));
	}
}
