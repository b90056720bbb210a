/*
 * Checks that the counted page list, the book's page total and the slider's maximum agree. It then
 * checks that releasing the slider on a page opens the chapter and page the list holds for it, and
 * that the back-info label returns to the page the jump started from and then clears.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Normal_Layout.booktextsearch.SearchNodeData;

import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

class SliderJumpJobTest {

	/** Job 3: the book's pages are counted for the slider; a jump and Back to the page before it. */
	@Test
	void slidesToAPageOfAnotherChapterAndGoesBack() throws Exception {
		ReflowBook b = ReflowBook.open("Slider Book", false);
		b.key(KeyCode.RIGHT, false);
		// One list entry per book page, so entry target - 1 is the 1-based page target; with 40
		// pages, target 37 reads index 36.
		int pages = b.re.getArrayList().size();
		assertEquals(pages, b.cv.bkTotPageNo);
		assertEquals(pages, (int) b.reader.getSlider().getMax());
		int target = pages - 3;
		SearchNodeData entry = b.re.getArrayList().get(target - 1);
		RunningProgram.fx(() -> {
			b.reader.getSlider().setValue(target);
			// The jump is started by this mouse release fired after the value is set.
			b.reader.getSlider().fireEvent(new MouseEvent(MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
					false, false, false, false, true, false, false, true, false, false, null));
			return null;
		});
		b.loaded();
		assertEquals(entry.getChapterIndex() + "/" + entry.getPageno() + "/" + target,
				b.cv.curChapIndex + "/" + b.cv.curPageNo + "/" + b.reader.getPageInfoLBL().getText());
		// Page 2 is where the right arrow left the reader before the jump.
		assertEquals("Back to page 2", b.reader.getBackInfoLabel().getText());
		RunningProgram.fx(() -> { RunningProgram.press(b.reader.getBackInfoLabel()); return null; });
		b.loaded();
		assertEquals("0/2/2", b.cv.curChapIndex + "/" + b.cv.curPageNo + "/" + b.reader.getPageInfoLBL().getText());
		assertEquals(2, (int) b.reader.getSlider().getValue());
		assertEquals("", b.reader.getBackInfoLabel().getText());
	}
}
