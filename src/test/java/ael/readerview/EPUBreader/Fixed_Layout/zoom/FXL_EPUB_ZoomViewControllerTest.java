package ael.readerview.EPUBreader.Fixed_Layout.zoom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FXL_EPUB_ZoomViewControllerTest {

	/** The web view zoom moves in steps of 0.2 between 1.0 (page fitted) and 2.8, from whatever zoom it has. */
	@Test
	void zoomStaysWithinItsTenSteps() {
		double[][] cases = { { 1.0, 1, 1.2 }, { 1.0, -1, 1.0 }, { 2.8, 1, 2.8 }, { 2.8, -1, 2.6 }, { 0.5, 1, 1.2 }, { 1.31, 1, 1.6 } };
		for (double[] c : cases) {
			assertEquals(c[2], FXL_EPUB_ZoomViewController.nextZoom(c[0], (int) c[1]), 1e-9, c[0] + " " + c[1]);
		}
	}
}
