package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.security.datasource.CommonVariables;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FXL_DocumentTest {

	@TempDir
	Path dir;

	/**
	 * A composed page of a book that needs no decrypting is written beside the book's page, with
	 * the scripts it names; a DRM-marked book's page is not written (it is loaded from a string).
	 */
	@Test
	void writesThePageOnlyForABookThatNeedsNoDecrypting() throws Exception {
		CommonVariables cv = new CommonVariables();
		Path opf = dir.resolve("content.opf");
		Files.writeString(opf, "<package><metadata><drmbook>0</drmbook></metadata></package>");
		cv.opfFile = opf.toString();
		String page = dir.resolve("OEBPS/p3.png").toString();
		FXL_Document d = new FXL_Document(cv);
		String html = d.getSingleL_FXL_Frame(page, "600", "800", "");
		File f = new File(d.writePage(html));
		assertEquals(dir.resolve("OEBPS").toFile(), f.getParentFile());
		assertEquals(html, Files.readString(f.toPath()));
		for (String js : new String[] { "jquery-1.6.4.min.js", "scroller1.js" }) {
			File s = new File(f.getPath().replaceFirst("\\.html$", ""), js);
			assertTrue(s.length() > 0 && html.contains(s.toURI().getPath()), js);
		}

		Files.writeString(opf, "<package><metadata><drmbook>1</drmbook></metadata></package>");
		d = new FXL_Document(cv);
		assertNull(d.writePage(d.getSingleL_FXL_Frame(page, "600", "800", "")));
	}
}
