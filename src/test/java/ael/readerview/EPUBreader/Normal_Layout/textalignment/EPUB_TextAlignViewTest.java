package ael.readerview.EPUBreader.Normal_Layout.textalignment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.readerview.EPUBreader.Normal_Layout.ReaderStandIn;

import org.junit.jupiter.api.Test;

class EPUB_TextAlignViewTest {

	/** An alignment and then Default (none) are applied, reloaded and read back by OpenBook. */
	@Test
	void appliedAlignmentIsReadBackByOpenBook() throws Exception {
		try (ReaderStandIn r = new ReaderStandIn("5b-align")) {
			String[][] cases = { { "center", "center" }, { "", null } };
			for (String[] c : cases) {
				ReaderStandIn.onFx(() -> {
					EPUB_TextAlignView v = new EPUB_TextAlignView(r.rc);
					ReaderStandIn.select(v.gettoggle(), c[0]);
					ReaderStandIn.click(v.appButton_1());
					return null;
				});
				assertEquals(c[1], r.cv.txtAlign);
				assertEquals(c[1], r.readBack().txtAlign);
			}
			assertEquals(2, r.reloads);
		}
	}
}
