package ael.readerview.EPUBreader.Normal_Layout.zoom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.customdesign.Zoom;
import ael.readerview.EPUBreader.Normal_Layout.ReaderStandIn;
import ael.security.datasource.CommonVariables;

import org.junit.jupiter.api.Test;

class EPUB_ZoomViewTest {

	/**
	 * + and - stop at steps 10 and 1; Apply recounts, reloads and stores the step, which OpenBook
	 * reads back as the same step and scale.
	 */
	@Test
	void stepsAreClampedAndReadBackByOpenBook() throws Exception {
		try (ReaderStandIn r = new ReaderStandIn("5b-zoom")) {
			r.cv.fontIncrSize = 5;
			r.cv.fontSize = 1.0;
			Object[][] cases = { { "+", 8, 10, 1.5 }, { "-", 12, 1, 0.6 } };
			for (Object[] c : cases) {
				ReaderStandIn.onFx(() -> {
					EPUB_ZoomView v = new EPUB_ZoomView(r.rc);
					Zoom z = (Zoom) v.getChildren().stream().filter(n -> n instanceof Zoom).findFirst().get();
					for (int i = 0; i < (Integer) c[1]; i++) {
						ReaderStandIn.click(c[0].equals("+") ? z.getZoomIncrBtn() : z.getZoomDecrBtn());
					}
					ReaderStandIn.click(v.appButton_1());
					return null;
				});
				CommonVariables back = r.readBack();
				assertEquals(c[2], r.cv.fontIncrSize);
				assertEquals(c[2], back.fontIncrSize);
				assertEquals((Double) c[3], r.cv.fontSize, 1e-9);
				assertEquals(r.cv.fontSize, back.fontSize, 1e-9);
			}
			assertEquals(2, r.recounts);
			assertEquals(2, r.reloads);
		}
	}
}
