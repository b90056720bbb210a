package ael.readerview.EPUBreader.Normal_Layout.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.readerview.EPUBreader.Normal_Layout.ReaderStandIn;
import ael.security.datasource.CommonVariables;

import org.junit.jupiter.api.Test;

class EPUB_ThemeViewTest {

	/** Each theme applied is coloured in, reloaded, and read back by OpenBook as the same index and colour. */
	@Test
	void appliedThemeIsReadBackByOpenBook() throws Exception {
		try (ReaderStandIn r = new ReaderStandIn("5b-theme")) {
			String[][] cases = { { "2", "f5efdc" }, { "3", "000000" }, { "1", "fff" } };
			for (String[] c : cases) {
				ReaderStandIn.onFx(() -> {
					EPUB_ThemeView v = new EPUB_ThemeView(r.rc);
					ReaderStandIn.select(v.gettoggle(), c[0]);
					ReaderStandIn.click(v.appButton_1());
					return null;
				});
				CommonVariables back = r.readBack();
				assertEquals(Integer.parseInt(c[0]), back.themeIndex);
				assertEquals(c[1], back.theme);
				assertEquals(c[1], r.cv.theme);
				assertEquals(c[1], r.theme);
			}
			assertEquals(3, r.reloads);
		}
	}
}
