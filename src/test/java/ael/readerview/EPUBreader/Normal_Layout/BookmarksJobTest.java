/*
 * Tests bookmarks in a reflowable book. The shared reader state is set to chapter 1 page 2 and the
 * view reloaded, a bookmark is added there and the page icon changes, and the Contents bookmark
 * tab lists it. Clicking the listed mark returns to that page, and deleting it through a Yes
 * dialog restores the plain icon. icon reads the image file name of the bookmark button, and list
 * opens the bookmark tab and hands back its data.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.bookmark.BookMarkData;
import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Normal_Layout.tab.TabView;

import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

class BookmarksJobTest {

	private String icon(ReflowBook b) throws Exception {
		return RunningProgram.fx(() -> {
			String u = ((ImageView) b.reader.getBookMarkPage().getGraphic()).getImage().getUrl();
			// Keeps what follows the last slash, so a URL ending in /book_mark_select.png gives
			// book_mark_select.png.
			return u.substring(u.lastIndexOf('/') + 1);
		});
	}

	private BookMarkData list(ReflowBook b) throws Exception {
		b.menu("Contents");
		TabView tv = RunningProgram.shown(TabView.class);
		RunningProgram.fx(() -> { tv.gettabPane().getSelectionModel().select(tv.getBookMarkTab()); RunningProgram.click(tv.gettabPane()); return null; });
		return tv.getBookMarkList();
	}

	/** Job 5: add a bookmark on the page shown (the icon changes), list it, go to it, delete it. */
	@Test
	void addListGoToAndDeleteABookmark() throws Exception {
		ReflowBook b = ReflowBook.open("Marks Book", false);
		// These fields are set before reload_WebView so that the reload renders that chapter and
		// page.
		b.cv.curChapIndex = 1;
		b.cv.curPageNo = 2;
		RunningProgram.fx(() -> { b.re.reload_WebView(); return null; });
		b.loaded();
		assertEquals("bookmark_final.png", icon(b));
		RunningProgram.fx(() -> { RunningProgram.click(b.reader.getBookMarkPage()); return null; });
		assertEquals("book_mark_select.png", icon(b));
		// Home leaves the marked page, so the icon must go back to the plain one.
		b.key(KeyCode.HOME, false);
		b.loaded();
		assertEquals("bookmark_final.png", icon(b));
		BookMarkData marks = list(b);
		assertEquals(1, marks.getBookMarkArrayList().size());
		RunningProgram.fx(() -> { RunningProgram.click(marks.getBorderPane()[0]); return null; });
		b.loaded();
		// Clicking the first listed mark must restore chapter 1, page 2 and the label
		// findCurpage(2, 1).
		assertEquals("1/2/" + b.re.findCurpage(2, 1), b.cv.curChapIndex + "/" + b.cv.curPageNo + "/" + b.reader.getPageInfoLBL().getText());
		assertEquals("book_mark_select.png", icon(b));
		TabView tv = RunningProgram.shown(TabView.class);
		RunningProgram.fx(() -> { marks.getCheckBox()[0].setSelected(true); return null; });
		// Delete raises a confirmation, so the click is posted with later and the dialog answered
		// with Yes; the list empties only afterwards, hence the wait.
		RunningProgram.later(() -> RunningProgram.click(tv.getDeleteBtn()));
		RunningProgram.press("Yes");
		RunningProgram.waitFor("the delete", () -> marks.getBookMarkArrayList().isEmpty());
		assertEquals("bookmark_final.png", icon(b));
	}
}
