/*
 * Opens the Goto popup of the PDF reader and types in numbers that are out of range or not whole;
 * each must be refused with the same message while the reader stays on page 1. A valid number
 * submitted with Enter must then open that page, set the "Back to page" label and close the popup.
 */
package ael.readerview.PDFreader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.main.RunningProgram;
import ael.readerview.PDFreader.gotopage.GotoPage;

import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.Test;

class PdfGotoJobTest {

	/** Job 10: Goto opens a page by its number (Go or Enter); a number outside the book, or none, is refused with its message. */
	@Test
	void goesToAPageAndRefusesOthers() throws Exception {
		PdfBook b = PdfBook.open(false);
		b.menu("Goto");
		GotoPage g = RunningProgram.shown(GotoPage.class);
		TextField f = RunningProgram.fx(() -> RunningProgram.find(g, TextField.class));
		// 0 and 8 lie outside the seven pages, and "2.5" and "two" are not whole numbers.
		for (String bad : new String[] { "0", "8", "2.5", "two" }) {
			// The Go click opens an error dialog, so it is queued and answered by press("Ok"); bad
			// is passed as the assertion message so a failure names the input.
			RunningProgram.later(() -> {
				f.setText(bad);
				for (javafx.scene.control.Button go : RunningProgram.all(g, javafx.scene.control.Button.class)) {
					if (go.getText().equals("Go")) {
						RunningProgram.click(go);
					}
				}
			});
			assertTrue(RunningProgram.press("Ok").contains("Please enter valid page number"), bad);
		}
		assertEquals("1 of 7 1/1 shows 1", b.at());
		RunningProgram.fx(() -> {
			// The spaces around 5 must be ignored, because the check below expects page 5.
			f.setText(" 5 ");
			f.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
			return null;
		});
		assertEquals("5 of 7 5/5 shows 5 Back to page 1 false", b.at() + " " + RunningProgram.fx(() -> b.reader.getBackInfoLabel().getText())
				+ " " + (RunningProgram.shown(GotoPage.class) != null));
	}
}
