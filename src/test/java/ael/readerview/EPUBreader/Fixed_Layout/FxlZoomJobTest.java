package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.customdesign.Zoom;
import ael.main.RunningProgram;

import org.junit.jupiter.api.Test;

class FxlZoomJobTest {

	/** Clicks + (dir 1) or - n times and gives the web view zoom, the scroller's zoom and whether the page now scrolls. */
	static String zoom(FxlBook b, Zoom z, int dir, int n) throws Exception {
		return RunningProgram.fx(() -> {
			for (int i = 0; i < n; i++) {
				RunningProgram.click(dir > 0 ? z.getZoomIncrBtn() : z.getZoomDecrBtn());
			}
			return String.format("%.1f %s", b.rc.getEPUBReaderView().getPage().getZoom(),
					b.js("window.fxlZoom+' '+(document.body.scrollHeight>document.documentElement.clientHeight+1)"));
		});
	}

	/** Job 3: the Zoom panel enlarges the page in steps up to 2.8 and back to the fitted page; a page turn resets it. */
	@Test
	void zoomsThePageInAndOut() throws Exception {
		FxlBook b = FxlBook.open(false);
		b.menu("Zoom");
		Zoom z = RunningProgram.shown(Zoom.class);
		assertEquals("1.4 1.4 true", zoom(b, z, 1, 2));
		assertEquals("2.8 2.8 true", zoom(b, z, 1, 12));
		assertEquals("1.0 1 false", zoom(b, z, -1, 12));
		zoom(b, z, 1, 1);
		b.go(() -> RunningProgram.press(b.reader.getNextLabel()));
		assertEquals(1.0, RunningProgram.fx(() -> b.rc.getEPUBReaderView().getPage().getZoom()));
	}
}
