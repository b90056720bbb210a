package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Fixed_Layout.PageFlip.FXL_EPUB_PageFlip_View;

import javafx.scene.control.Labeled;
import javafx.scene.control.Toggle;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

class FxlTurnPagesJobTest {

	/** Chooses a view in the Page View popup and applies it. */
	static void pageView(FxlBook b, String view) throws Exception {
		b.menu("Page View");
		FXL_EPUB_PageFlip_View v = RunningProgram.shown(FXL_EPUB_PageFlip_View.class);
		b.go(() -> {
			for (Toggle t : v.gettoggle().getToggles()) {
				t.setSelected(((Labeled) t).getText().equals(view));
			}
			RunningProgram.click(v.appButton_1());
		});
	}

	/**
	 * Job 2: the page labels, arrow keys, Home, End and the slider turn the pages (two at a time in
	 * double view, where the image page, kept in a folder of its own, shows beside page 2); the
	 * view chosen is kept for the book; Back returns from a slider jump.
	 */
	@Test
	void turnsPagesInSingleAndDoubleView() throws Exception {
		FxlBook.imageFolder = "images/";
		FxlBook b = FxlBook.open(false);
		b.go(() -> RunningProgram.press(b.reader.getNextLabel()));
		assertEquals("2 - 3 3/2", b.at());
		assertEquals("600", String.valueOf(RunningProgram.fx(() -> b.js("document.querySelector('#page2 img').naturalWidth"))));
		b.key(KeyCode.RIGHT);
		assertEquals("4 - 5 5/4", b.at());
		RunningProgram.fx(() -> { RunningProgram.press(b.reader.getNextLabel()); return null; });
		assertEquals("It's the Last Page", FxlBook.popupText());
		b.key(KeyCode.HOME);
		assertEquals("1 1/0", b.at());

		pageView(b, "Single page");
		assertEquals("[0]", FxlBook.rows("select SINGLEPAGE from APP_READER_SETTINGS where BOOK_ID='" + b.cv.bkIDS + "'"));
		b.key(KeyCode.END);
		assertEquals("5 5/4", b.at());
		b.key(KeyCode.LEFT);
		assertEquals("4 4/3", b.at());
		b.go(() -> {
			b.reader.getSlider().setValue(2);
			FxlBook.release(b.reader.getSlider());
		});
		assertEquals("2 2/1", b.at());
		assertEquals("Back to page 4", RunningProgram.fx(() -> b.reader.getBackInfoLabel().getText()));
		b.go(() -> RunningProgram.press(b.reader.getBackInfoLabel()));
		assertEquals("4 4/3", b.at());
		b.key(KeyCode.LEFT);
		assertEquals("3 3/2", b.at());
		assertEquals("600", String.valueOf(RunningProgram.fx(() -> b.js("document.querySelector('#page1 img').naturalWidth"))));

		b.back();
		b.openFromShelf();
		b.go(() -> RunningProgram.press(b.reader.getPrevLabel()));
		assertEquals("2 2/1", b.at());
	}
}
