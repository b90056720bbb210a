package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.main.RunningProgram;
import ael.utilities.Script;

import org.junit.jupiter.api.Test;

class FxlDrmBookJobTest {

	/**
	 * Jobs 1 and 6 in a DRM-marked store book: its pages are fitted in single and double view, its
	 * image page (in a folder of its own) shows, and read-aloud marks an element of the right-hand
	 * page; no decrypted page is written to a file.
	 */
	@Test
	void drmPagesAreFittedAndMarkedLikePlainOnes() throws Exception {
		FxlBook.drm = true;
		FxlBook.imageFolder = "images/";
		FxlBook b = FxlBook.open(true);
		assertEquals("1 1/0", b.at());
		String[] f = FxlOpenAtLastPageJobTest.fit(b).split(" ");
		assertEquals(f[1], f[0]);
		b.go(() -> RunningProgram.press(b.reader.getNextLabel()));
		assertEquals("2 - 3 3/2", b.at());
		assertEquals("600", String.valueOf(RunningProgram.fx(() -> b.js("document.querySelector('#page2 img').naturalWidth"))));
		b.go(() -> RunningProgram.press(b.reader.getNextLabel()));
		assertEquals("4 - 5 5/4", b.at());
		f = FxlOpenAtLastPageJobTest.fit(b).split(" ");
		assertEquals(f[1], f[0]);
		assertTrue(b.text().contains("Page 4") && b.text().contains("Page 5"), b.text());
		assertEquals("red", RunningProgram.fx(() -> {
			new Script().highLightByTagID(b.re.getWebEngine(), "a5", false, false);
			return b.js("document.querySelector('#page2 #a5').style.color");
		}));
		assertTrue(java.nio.file.Files.walk(new java.io.File(System.getProperty("reader.dataDir"), "workspace").toPath())
				.noneMatch(p -> p.toString().endsWith(".html")));
	}
}
