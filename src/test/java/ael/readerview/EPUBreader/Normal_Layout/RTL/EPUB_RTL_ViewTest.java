package ael.readerview.EPUBreader.Normal_Layout.RTL;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.readerview.EPUBreader.Normal_Layout.ReaderStandIn;

import javafx.geometry.NodeOrientation;

import org.junit.jupiter.api.Test;

class EPUB_RTL_ViewTest {

	/** On and Off set cv.isRTL, turn the footer and page label, and reload. */
	@Test
	void directionTurnsFooterAndReloads() throws Exception {
		try (ReaderStandIn r = new ReaderStandIn("5b-rtl")) {
			Object[][] cases = { { "1", true, NodeOrientation.RIGHT_TO_LEFT }, { "0", false, NodeOrientation.LEFT_TO_RIGHT } };
			for (Object[] c : cases) {
				ReaderStandIn.onFx(() -> {
					EPUB_RTL_View v = new EPUB_RTL_View(r.rc);
					ReaderStandIn.select(v.gettoggle(), (String) c[0]);
					ReaderStandIn.click(v.appButton_1());
					return null;
				});
				assertEquals(c[1], r.cv.isRTL);
				assertEquals(c[2], r.footer.getNodeOrientation());
				assertEquals(c[2], r.pageInfo.getNodeOrientation());
			}
			assertEquals(2, r.reloads);
		}
	}
}
