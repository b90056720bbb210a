/*
 * Checks how the page size of a fixed-layout page is found. An XHTML page's viewport meta wins,
 * and an image page gives its pixel size. Otherwise the window size from CommonVariables is used.
 * Sizes come back as whole-number strings.
 */
package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.security.datasource.CommonVariables;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FXL_FindFixedlayoutSizeTest {

	@TempDir
	Path dir;

	/** Viewport meta of an XHTML page, pixel size of an image page, else the window's size. */
	@Test
	void sizeFromViewportOrImageElseWindow() throws Exception {
		CommonVariables cv = new CommonVariables();
		cv.appWidth = 1024;
		// The fractional height checks that the fallback drops the fraction: 700.4 gives "700".
		cv.appHight = 700.4;
		Path page = dir.resolve("p1.xhtml");
		// width=1200.4 becomes "1200", and the spaces around '=' in the height part are still
		// parsed.
		Files.writeString(page, "<html xmlns='http://www.w3.org/1999/xhtml'><head>"
				+ "<meta name='viewport' content='width=1200.4, height = 1600'/></head>"
				+ "<body id='b' class='pg left' style='margin:0' dir='rtl'><p>x</p></body></html>");
		FXL_FindFixedlayoutSize s = new FXL_FindFixedlayoutSize(page.toString(), cv);
		assertEquals("1200", s.getWidth());
		assertEquals("1600", s.getHeight());
		// id and style would clash with the page div's own
		assertEquals("class='pg left' dir='rtl'", s.getBodyStyles());

		File img = dir.resolve("p2.png").toFile();
		// A 30x20 image page gives 30x20 and no body attributes.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", img);
		s = new FXL_FindFixedlayoutSize(img.getPath(), cv);
		assertEquals("30x20", s.getWidth() + "x" + s.getHeight());
		assertEquals("", s.getBodyStyles());

		Path noMeta = dir.resolve("p3.xhtml");
		// device-width has no number, so this page falls back to the window size, like the missing
		// file.
		Files.writeString(noMeta, "<html><head><meta name='viewport' content='width=device-width'/></head><body><p>x</p></body></html>");
		for (String p : new String[] { noMeta.toString(), dir.resolve("missing.xhtml").toString() }) {
			s = new FXL_FindFixedlayoutSize(p, cv);
			assertEquals("1024x700", s.getWidth() + "x" + s.getHeight());
		}
	}
}
