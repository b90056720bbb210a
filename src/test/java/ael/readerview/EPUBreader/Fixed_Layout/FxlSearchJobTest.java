/*
 * Drives the fixed-layout reader's search window: a three-letter word is refused through a dialog,
 * then a longer word lists two pages, and clicking the second result opens the double page 4 - 5
 * with one marked hit.
 */
package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Fixed_Layout.booktextsearch.FXL_SearchBoxController;

import org.junit.jupiter.api.Test;

class FxlSearchJobTest {

	/** Job 4: Search lists the pages with the word; a click opens the page with the hits marked; a short word is refused. */
	@Test
	void findsThePagesAndMarksTheHits() throws Exception {
		FxlBook b = FxlBook.open(false);
		b.menu("Search");
		FXL_SearchBoxController s = b.rc.getSearchWindow();
		// The click is posted with later rather than run with fx, because it raises the refusal
		// dialog that press("Ok") answers and reads on the next line.
		RunningProgram.later(() -> {
			s.gettextField().setText("fox");
			RunningProgram.click(s.getSearchBTN());
		});
		assertTrue(RunningProgram.press("Ok").contains("Please enter the character length above 3"));

		RunningProgram.fx(() -> {
			s.gettextField().setText("Zebra");
			RunningProgram.click(s.getSearchBTN());
			return null;
		});
		// A finished search is known by the button being enabled again and the list holding
		// exactly two pages.
		RunningProgram.waitFor("the results", () -> !s.getSearchBTN().isDisabled() && b.rc.getListBox().getItems().size() == 2);
		b.go(() -> {
			b.rc.getListBox().getSelectionModel().select(1);
			RunningProgram.click(b.rc.getListBox());
		});
		assertEquals("4 - 5 4/3", b.at());
		// The script gives the text of the only mark, or the mark count otherwise, so the wait
		// goes on until exactly one mark reads "zebra".
		RunningProgram.waitFor("the marks", () -> "zebra".equals(b.js("var m=document.querySelectorAll('.MyAppHighlight');m.length==1?m[0].textContent:m.length")));
	}
}
