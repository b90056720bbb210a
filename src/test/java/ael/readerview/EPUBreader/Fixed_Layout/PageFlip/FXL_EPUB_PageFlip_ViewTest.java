package ael.readerview.EPUBreader.Fixed_Layout.PageFlip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.readerview.EPUBreader.Fixed_Layout.FxlReaderStandIn;

import org.junit.jupiter.api.Test;

class FXL_EPUB_PageFlip_ViewTest {

	/** Apply stores SINGLEPAGE in the codes OpenBook reads ("0" single, "1" double) and reloads the page. */
	@Test
	void storesTheChosenViewAsOpenBookReadsIt() throws Exception {
		FxlReaderStandIn r = new FxlReaderStandIn("t6-flip");
		r.cv.isSinglePage = true;
		try {
			String[][] cases = { { "Double page", "1", "false" }, { "Single page", "0", "true" } };
			for (String[] c : cases) {
				FxlReaderStandIn.onFx(() -> {
					FXL_EPUB_PageFlip_View v = new FXL_EPUB_PageFlip_View(r.rc);
					FxlReaderStandIn.select(v.gettoggle(), c[0]);
					FxlReaderStandIn.click(v.appButton_1());
					return null;
				});
				assertEquals(c[1] + " " + c[2], r.stored("SINGLEPAGE") + " " + r.cv.isSinglePage);
			}
			assertEquals(2, r.reloads);
		} finally {
			r.deleteRow();
		}
	}
}
