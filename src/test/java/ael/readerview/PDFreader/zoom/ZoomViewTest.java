package ael.readerview.PDFreader.zoom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.security.datasource.CommonVariables;

import org.junit.jupiter.api.Test;

class ZoomViewTest {

	/** Steps stay within 1..10, 0.05 of zoom each, and only for a PDF (the popup itself needs the whole reader). */
	@Test
	void zoomStepsStayWithinTheBounds() {
		CommonVariables cv = new CommonVariables();
		cv.isPdf = true;
		cv.fontIncrSize = 5;
		cv.fontSize = 1.0;
		int changed = 0;
		for (int i = 0; i < 8; i++) {
			changed += ZoomView.step(cv, 1) ? 1 : 0;
		}
		assertEquals("5 10 1.25", changed + " " + cv.fontIncrSize + " " + Math.round(cv.fontSize * 100) / 100.0);
		for (int i = 0; i < 12; i++) {
			ZoomView.step(cv, -1);
		}
		assertEquals("1 0.8", cv.fontIncrSize + " " + Math.round(cv.fontSize * 100) / 100.0);
		cv.isPdf = false;
		assertEquals(false, ZoomView.step(cv, 1));
		assertEquals(1, cv.fontIncrSize);
	}
}
