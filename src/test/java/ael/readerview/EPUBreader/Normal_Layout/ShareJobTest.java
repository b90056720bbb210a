/*
 * Opens a book and turns two pages. It then checks the progress text the share view offers, and
 * that clicking the three share labels and close leaves no share view shown. Finally it checks the
 * text shared for a selection.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;
import ael.readerview.MediaShareView;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

class ShareJobTest {

	/** Job 11: share the book's reading progress, then a selection, to Facebook, Twitter and mail. */
	@Test
	void sharesTheProgressAndASelection() throws Exception {
		ReflowBook b = ReflowBook.open("Share Book", false);
		b.key(KeyCode.RIGHT, false);
		b.key(KeyCode.RIGHT, false);
		b.menu("Share");
		MediaShareView v = RunningProgram.shown(MediaShareView.class);
		// The integer division runs before the cast, so with 40 pages the text says 7.0, not 7.5.
		assertEquals("I have completed " + (double) (300 / b.cv.bkTotPageNo) + " percent of reading this Share Book book", v.getShareText());
		RunningProgram.fx(() -> {
			for (javafx.scene.Node n : new javafx.scene.Node[] { v.getFBLBL(), v.getTwitLBL(), v.getMailLBL(), v.getCLoseBTN() }) {
				RunningProgram.click(n);
			}
			return null;
		});
		assertEquals(null, RunningProgram.shown(MediaShareView.class));
		// The first 20 characters of p2 are "Chapter 1 sentence 2", shared under the book title.
		b.select("p2", 0, 20);
		b.choose("Share");
		assertEquals("Share Book\nChapter 1 sentence 2", RunningProgram.shown(MediaShareView.class).getShareText());
	}
}
