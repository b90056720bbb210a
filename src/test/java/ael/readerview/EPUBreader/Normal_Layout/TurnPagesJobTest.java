/*
 * Turns pages with the next label, the arrow keys, Home and End. After each move it checks chapter
 * index, page in chapter and book page, which at joins as "chapter/page/book page". At the first
 * and last page a further turn shows a popup saying so.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

class TurnPagesJobTest {

	private String at(ReflowBook b) {
		return b.cv.curChapIndex + "/" + b.cv.curPageNo + "/" + b.reader.getPageInfoLBL().getText();
	}

	/** Job 2: the next label, the arrow keys, Home and End, across chapters and at both ends. */
	@Test
	void turnsPagesAcrossChaptersAndSaysSoAtTheEnds() throws Exception {
		ReflowBook b = ReflowBook.open("Pages Book", false);
		// totPageNo is the page count of the current, first chapter; that many presses reach
		// chapter index 1, page 1, so with 10 pages the result is "1/1/11".
		int ch1 = b.cv.totPageNo;
		for (int i = 1; i <= ch1; i++) {
			RunningProgram.fx(() -> { RunningProgram.press(b.reader.getNextLabel()); return null; });
			b.loaded();
		}
		assertEquals("1/1/" + (ch1 + 1), at(b));
		b.key(KeyCode.RIGHT, false);
		assertEquals("1/2/" + (ch1 + 2), at(b));
		// Two left arrows from page 2 of chapter 1 cross back to the last page of chapter 0.
		b.key(KeyCode.LEFT, false);
		b.key(KeyCode.LEFT, false);
		b.loaded();
		assertEquals("0/" + ch1 + "/" + ch1, at(b));
		b.key(KeyCode.HOME, false);
		b.loaded();
		b.key(KeyCode.LEFT, false);
		assertEquals("0/1/1", at(b));
		assertEquals("It's the First Page", ReflowBook.popupText());
		b.key(KeyCode.END, false);
		b.loaded();
		// End opens the last chapter, index 3; its page number equals that chapter's count and the
		// book page equals the total.
		assertEquals("3/" + b.cv.totPageNo + "/" + b.cv.bkTotPageNo, at(b));
		RunningProgram.fx(() -> { RunningProgram.press(b.reader.getNextLabel()); return null; });
		assertEquals("It's the Last Page", ReflowBook.popupText());
	}
}
