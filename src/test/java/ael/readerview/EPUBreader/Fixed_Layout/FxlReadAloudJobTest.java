package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import ael.main.RunningProgram;

import javafx.scene.control.RadioButton;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class FxlReadAloudJobTest {

	/** Job 6: Play reads the page's clips, marking each element read; with Autoplay on the page turns when they end. */
	@Test
	void readsAloudAndTurnsThePageWithAutoplay() throws Exception {
		FxlBook b = FxlBook.open(false);
		assumeTrue(FxlBook.audio(), "no audio output (JavaFX media needs one; ALSA's null device will do)");
		assertEquals("playing red", RunningProgram.fx(() -> {
			RunningProgram.click(b.reader.getPlayAudioLbl());
			return b.rc.getPlayAudioClass().getPlayerStatus() + " " + b.js("document.getElementById('h1').style.backgroundColor");
		}));
		RunningProgram.waitFor("the end of the clips", () -> "stopped".equals(b.rc.getPlayAudioClass().getPlayerStatus()));
		assertEquals("1 1/0", b.at());

		b.menu("Autoplay");
		RunningProgram.fx(() -> {
			for (Window w : Window.getWindows()) {
				for (RadioButton r : w.isShowing() ? RunningProgram.all(w.getScene().getRoot(), RadioButton.class) : new java.util.ArrayList<RadioButton>()) {
					r.setSelected(r.getText().equals("On") || r.isSelected() && !r.getText().equals("Off"));
				}
			}
			return null;
		});
		RunningProgram.press("Apply");
		assertEquals("[0]", FxlBook.rows("select AUTOPLAY from APP_READER_SETTINGS where BOOK_ID='" + b.cv.bkIDS + "'"));
		RunningProgram.fx(() -> { RunningProgram.click(b.reader.getPlayAudioLbl()); return null; });
		RunningProgram.waitFor("the page turned by autoplay", () -> b.cv.curChapIndex > 0);
		// back to the shelf, which stops the reading (no page is loading while the JVM ends)
		b.back();
	}
}
