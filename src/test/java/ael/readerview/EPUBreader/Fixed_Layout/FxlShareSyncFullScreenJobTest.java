package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.main.RunningProgram;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

class FxlShareSyncFullScreenJobTest {

	/**
	 * Job 7 (a book of the store): Share shows the reading progress, Sync setting is kept for the
	 * book, the full-screen icon and Esc keep the reader full screen with its bars, a double click
	 * hides the bars, and Back returns to the shelf with the page saved.
	 */
	@Test
	void sharesSetsSyncStaysFullScreenAndSavesThePage() throws Exception {
		FxlBook b = FxlBook.open(true);
		b.go(() -> RunningProgram.press(b.reader.getNextLabel()));
		b.menu("Share");
		assertTrue(RunningProgram.press("Close").contains("I have completed 60.0 percent of reading this Fixed Book book"));
		b.menu("Sync Annotation");
		FxlBook.apply("Sync automatically");
		assertEquals("[1] 1", FxlBook.rows("select SYNCSETTING from APP_READER_SETTINGS where BOOK_ID='" + b.cv.bkIDS + "'") + " " + b.cv.synSetting);

		assertTrue(RunningProgram.fx(() -> b.reader.getFullScrn().getScene() != null && b.p.main.getParentWindow().isFullScreen()));
		FxlBook.fullScreenIcon(b.p, b.reader);
		RunningProgram.fx(() -> {
			b.reader.getrendererBP().fireEvent(new MouseEvent(MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, MouseButton.PRIMARY, 2, false, false,
					false, false, true, false, false, true, false, false, null));
			return null;
		});
		assertEquals(false, RunningProgram.fx(() -> b.reader.getMenuLBL().isVisible()));
		b.key(KeyCode.ESCAPE);
		assertEquals(true, RunningProgram.fx(() -> b.reader.getMenuLBL().isVisible()));
		// Ctrl+C and Ctrl+A on a selection leave nothing on the clipboard (and WebKit's copy does not abort)
		for (KeyCode key : new KeyCode[] { KeyCode.C, KeyCode.A }) {
			assertEquals("", RunningProgram.fx(() -> {
				b.js("var r=document.createRange();r.selectNodeContents(document.body);window.getSelection().addRange(r);");
				ClipboardContent c = new ClipboardContent();
				c.putString("earlier text");
				Clipboard.getSystemClipboard().setContent(c);
				b.rc.getEPUBReaderView().getPage().fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", key, false, true, false, false));
				return Clipboard.getSystemClipboard().getString();
			}));
			Thread.sleep(300);
		}

		b.back();
		b.openFromShelf();
		assertEquals("2 - 3 3/2", b.at());
	}
}
