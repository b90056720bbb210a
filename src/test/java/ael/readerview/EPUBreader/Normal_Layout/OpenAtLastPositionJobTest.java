package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.security.datasource.DBConnection;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

class OpenAtLastPositionJobTest {

	/** Job 1: a first open shows page 1 of chapter 1; the next open is back where the reader left. */
	@Test
	void opensAtTheFirstPageThenAtTheLastReadPosition() throws Exception {
		ReflowBook b = ReflowBook.open("Open Book", false);
		assertEquals("0 1 1", b.cv.curChapIndex + " " + b.cv.curPageNo + " " + b.reader.getPageInfoLBL().getText());
		// to page 2 of chapter 2, as the right arrow turns the pages
		for (int i = 0; i < 20 && !(b.cv.curChapIndex == 1 && b.cv.curPageNo == 2); i++) {
			b.key(KeyCode.RIGHT, false);
			b.loaded();
		}
		b.back();
		// The stored page counts are for another page size: they are counted again.
		new DBConnection().execDMLQuery("update BOOK_PAGE_INFO set WIDTH=1");
		b.openFromShelf();
		int page = b.re.findCurpage(2, 1);
		assertEquals("1 2 " + page, b.cv.curChapIndex + " " + b.cv.curPageNo + " " + b.reader.getPageInfoLBL().getText());
		assertEquals(page, (int) b.reader.getSlider().getValue());
	}
}
