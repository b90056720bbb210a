/*
 * Tests the reflowable reader's full-screen button and its blocking of copying. bars reports
 * whether the title pane, slider and menu label are visible. The first click hides all three and
 * the second shows them; after a third click, Escape must bring them back. For Ctrl+C and Ctrl+A
 * over a selected paragraph, a clipboard seeded with text must be empty right after the key and
 * again after a pause.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.Test;

class FullScreenAndKeysJobTest {

	private static String bars(ReflowBook b) {
		return b.reader.getTitlePane().isVisible() + " " + b.reader.getSlider().isVisible() + " " + b.reader.getMenuLBL().isVisible();
	}

	/** Job 12: full screen and back, Escape brings the bars back; Ctrl+C and Ctrl+A leave nothing on the clipboard. */
	@Test
	void fullScreenEscapeAndNoCopying() throws Exception {
		ReflowBook b = ReflowBook.open("Screen Book", false);
		RunningProgram.fx(() -> { RunningProgram.click(b.reader.getFullScrn()); return null; });
		assertEquals("false false false", bars(b));
		RunningProgram.fx(() -> { RunningProgram.click(b.reader.getFullScrn()); return null; });
		assertEquals("true true true", bars(b));
		// Full screen is entered again so that Escape, not the button, is what restores the bars.
		RunningProgram.fx(() -> { RunningProgram.click(b.reader.getFullScrn()); return null; });
		b.key(KeyCode.ESCAPE, false);
		b.loaded();
		assertEquals("true true true", bars(b));
		for (KeyCode key : new KeyCode[] { KeyCode.C, KeyCode.A }) {
			// The whole of p2 is selected before each key, so a copy, if one happened, would have
			// text to place on the clipboard.
			b.js("var r=document.createRange();r.selectNodeContents(document.getElementById('p2'));window.getSelection().addRange(r);");
			String copied = RunningProgram.fx(() -> {
				ClipboardContent c = new ClipboardContent();
				c.putString("earlier text");
				Clipboard.getSystemClipboard().setContent(c);
				// as typed into the page, which WebKit then handles too
				b.rc.getEPUBReaderView().getPage().fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", key, false, true, false, false));
				return Clipboard.getSystemClipboard().getString();
			});
			// The pause lets work queued by the key run before the clipboard is read a second
			// time.
			Thread.sleep(300);
			assertEquals("", copied);
			assertEquals("", RunningProgram.fx(() -> Clipboard.getSystemClipboard().getString()));
		}
	}
}
