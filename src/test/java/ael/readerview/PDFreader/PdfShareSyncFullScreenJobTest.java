package ael.readerview.PDFreader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Fixed_Layout.FxlBook;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

class PdfShareSyncFullScreenJobTest {

	/**
	 * Job 12 (a PDF of the store): Share shows the reading progress, Sync setting is kept for the
	 * book, the full-screen icon and Esc keep the reader full screen with its bars, and Back asks
	 * to sync and returns to the shelf with the page saved.
	 */
	@Test
	void sharesSetsSyncStaysFullScreenAndSavesThePage() throws Exception {
		PdfBook b = PdfBook.open(true);
		b.press(b.reader.getNextLabel());
		b.press(b.reader.getNextLabel());
		b.menu("Share");
		assertTrue(RunningProgram.press("Close").contains("I have completed 42.0 percent of reading this Tide Pages book"));
		b.menu("Sync Annotation");
		FxlBook.apply("Ask before syncing");
		assertEquals("[2] 2", FxlBook.rows("select SYNCSETTING from APP_READER_SETTINGS where BOOK_ID='" + b.cv.bkIDS + "'") + " " + b.cv.synSetting);

		assertTrue(RunningProgram.fx(() -> b.reader.getFullScrn().getScene() != null && b.p.main.getParentWindow().isFullScreen()));
		FxlBook.fullScreenIcon(b.p, b.reader);
		b.key(KeyCode.ESCAPE);
		assertEquals(true, RunningProgram.fx(() -> b.reader.getMenuLBL().isVisible() && b.reader.getBackLabel().isVisible()));

		RunningProgram.later(() -> RunningProgram.click(b.reader.getBackLabel()));
		assertTrue(RunningProgram.press("No").contains("Do you want to sync device data to server?"));
		RunningProgram.waitFor("the shelf", () -> b.cv.isLibraryView);
		b.open("Tide_Pages");
		assertEquals("3 of 7 3/3 shows 3", b.at());
	}
}
