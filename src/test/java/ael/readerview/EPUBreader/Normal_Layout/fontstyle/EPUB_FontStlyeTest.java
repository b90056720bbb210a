package ael.readerview.EPUBreader.Normal_Layout.fontstyle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ael.readerview.EPUBreader.Normal_Layout.ReaderStandIn;

import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;

import org.junit.jupiter.api.Test;

class EPUB_FontStlyeTest {

	/** A bundled font and then Default are applied with a recount and read back by OpenBook. */
	@Test
	void appliedFontIsReadBackByOpenBook() throws Exception {
		try (ReaderStandIn r = new ReaderStandIn("5b-font")) {
			String family = ReaderStandIn.onFx(() -> {
				EPUB_FontStlye v = new EPUB_FontStlye(r.rc);
				Toggle tahoma = v.gettoggle().getToggles().get(3);
				tahoma.setSelected(true);
				ReaderStandIn.click(v.appButton_1());
				return ((RadioButton) tahoma).getText();
			});
			assertEquals(family, r.cv.fontFamily);
			assertEquals(family, r.readBack().fontFamily);
			ReaderStandIn.onFx(() -> {
				EPUB_FontStlye v = new EPUB_FontStlye(r.rc);
				ReaderStandIn.select(v.gettoggle(), "0");
				ReaderStandIn.click(v.appButton_1());
				return null;
			});
			assertNull(r.cv.fontFamily);
			assertNull(r.cv.fontUrl);
			assertNull(r.readBack().fontFamily);
			assertEquals(2, r.recounts);
			assertEquals(2, r.reloads);
		}
	}
}
