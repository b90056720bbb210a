/*
 * Tests the reflowable reader's search: "Zebra" gives two results, and the second opens chapter
 * index 3 at the page holding p12 with the hit marked. Searching a selected passage then drops the
 * old markers and lists new results. The search helper treats a close button reading Clear
 * together with a non-empty list as a finished search, and it is called after each search the test
 * starts.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Normal_Layout.booktextsearch.SearchBoxController;

import org.junit.jupiter.api.Test;

class BookSearchJobTest {

	private static void search(ReflowBook b) throws Exception {
		RunningProgram.waitFor("the results", () -> b.rc.getSearchWindow().getCloseBTN().getText().equals("Clear")
				&& !b.rc.getListBox().getItems().isEmpty());
	}

	/** Job 8: search the book, open a result with the hits marked, and search a selection, which unmarks them. */
	@Test
	void listsResultsOpensOneAndSearchesASelection() throws Exception {
		ReflowBook b = ReflowBook.open("Search Book", false);
		b.menu("Search");
		SearchBoxController s = b.rc.getSearchWindow();
		RunningProgram.fx(() -> { s.gettextField().setText("Zebra"); RunningProgram.click(s.getSearchBTN()); return null; });
		search(b);
		assertEquals(2, b.rc.getListBox().getItems().size());
		String second = b.rc.getListBox().getItems().get(1).toString();
		assertEquals(true, second.contains("Chapter : 4"), second);
		RunningProgram.fx(() -> { b.rc.getListBox().getSelectionModel().select(1); RunningProgram.click(b.rc.getListBox()); return null; });
		b.loaded();
		// The page is p12's left offset divided by the view width, plus one: an offset of 1600 in
		// an 800-wide view gives page 3.
		int page = Integer.parseInt(b.js("Math.floor(document.getElementById('p12').offsetLeft/window.innerWidth)+1").toString());
		assertEquals(true, second.endsWith(":" + page), second);
		// Chapter index, page in the chapter and the book-wide label are checked together, the
		// label being findCurpage(page, 3).
		assertEquals("3/" + page + "/" + b.re.findCurpage(page, 3), b.cv.curChapIndex + "/" + b.cv.curPageNo + "/" + b.reader.getPageInfoLBL().getText());
		assertEquals("zebra", b.js("document.querySelector('.MyAppHighlight').textContent"));
		// Characters 22 to 33 of p3 are the eleven characters that the second search must carry as
		// its word, "lorem ipsum".
		b.select("p3", 22, 33);
		b.choose("Search");
		assertEquals(0, b.js("document.getElementsByTagName('highlight').length"), "the first search's markers are gone");
		search(b);
		assertEquals("lorem ipsum", b.rc.getSearchWindow().gettextField().getText().toLowerCase());
		assertEquals(true, b.rc.getListBox().getItems().size() > 8);
	}
}
