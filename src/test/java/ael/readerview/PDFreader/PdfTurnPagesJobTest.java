package ael.readerview.PDFreader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Fixed_Layout.FxlBook;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

class PdfTurnPagesJobTest {

	/**
	 * Job 8: an added PDF turns pages with the labels, arrow keys, space, Home, End and the slider,
	 * says so at both ends, goes back after a slider jump and opens again at the page it was left at.
	 */
	@Test
	void turnsPagesAndOpensAtTheLastPage() throws Exception {
		PdfBook b = PdfBook.open(false);
		assertEquals("1 of 7 1/1 shows 1", b.at());
		b.press(b.reader.getNextLabel());
		b.press(b.reader.getNextLabel());
		b.key(KeyCode.RIGHT);
		b.key(KeyCode.SPACE);
		assertEquals("5 of 7 5/5 shows 5", b.at());
		b.key(KeyCode.LEFT);
		b.press(b.reader.getPrevLabel());
		assertEquals("3 of 7 3/3 shows 3", b.at());
		b.key(KeyCode.END);
		assertEquals("7 of 7 7/7 shows 7", b.at());
		b.press(b.reader.getNextLabel());
		assertEquals("It's the Last Page", FxlBook.popupText());
		b.key(KeyCode.HOME);
		b.press(b.reader.getPrevLabel());
		assertEquals("It's the First Page", FxlBook.popupText());
		RunningProgram.fx(() -> {
			b.reader.getSlider().setValue(6);
			FxlBook.release(b.reader.getSlider());
			return null;
		});
		assertEquals("6 of 7 6/6 shows 6 Back to page 1", b.at() + " " + RunningProgram.fx(() -> b.reader.getBackInfoLabel().getText()));
		b.press(b.reader.getBackInfoLabel());
		assertEquals("1 of 7 1/1 shows 1", b.at());
		b.key(KeyCode.END);
		b.press(b.reader.getPrevLabel());
		b.back();
		b.open("Tide_Pages");
		assertEquals("6 of 7 6/6 shows 6", b.at());
	}
}
