package ael.readerview.PDFreader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.customdesign.Zoom;
import ael.main.RunningProgram;

import org.junit.jupiter.api.Test;

class PdfZoomJobTest {

	/** Clicks + (dir 1) or - n times in the Zoom popup and gives the width of the page then shown. */
	static double zoom(PdfBook b, Zoom z, int dir, int n) throws Exception {
		RunningProgram.fx(() -> {
			for (int i = 0; i < n; i++) {
				RunningProgram.click(dir > 0 ? z.getZoomIncrBtn() : z.getZoomDecrBtn());
			}
			return null;
		});
		return b.width();
	}

	/** Job 9: Zoom enlarges and shrinks the page in steps of 5% within ten steps (A5 is about 560 px wide at 100%); the next page keeps it. */
	@Test
	void zoomsThePageInAndOut() throws Exception {
		PdfBook b = PdfBook.open(false);
		assertEquals(560, b.width(), 2);
		b.menu("Zoom");
		Zoom z = RunningProgram.shown(Zoom.class);
		assertEquals(588, zoom(b, z, 1, 1), 2);
		assertEquals(700, zoom(b, z, 1, 9), 2);
		assertEquals(448, zoom(b, z, -1, 12), 2);
		RunningProgram.press("Close");
		b.press(b.reader.getNextLabel());
		assertEquals("2 of 7 2/2 shows 2", b.at());
		assertEquals(448, b.width(), 2);
	}
}
