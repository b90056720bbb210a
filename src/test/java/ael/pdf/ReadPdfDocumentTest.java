/*
 * Exercises the PDF reader against small PDFs generated per test, one plain and one protected with
 * a user password. One running program is started for the whole class, and its MainView is shared
 * by both tests. Each ReadPdfDocument is built on that view, loaded, paged, zoomed and then
 * disposed. Rendered sizes are read through the size helper.
 */
package ael.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.main.RunningProgram;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReadPdfDocumentTest {

	@TempDir
	Path dir;

	/**
	 * Static, so both tests act on the same program state, including the nodes and OPF path the
	 * DRM test puts into mv.cv.
	 */
	private static MainView mv;

	@BeforeAll
	static void startProgram() throws Exception {
		mv = RunningProgram.start().mv;
	}

	/** Page count, page change (kept within the pages) and rendered size at two zooms (1.0 = 96 px per inch). */
	@Test
	void rendersTheCurrentPageAtTheZoom() throws Exception {
		File pdf = makePdf("book.pdf", null);
		ReadPdfDocument rd = new ReadPdfDocument(mv);
		rd.readNotEncryptedDoc(pdf.getPath());
		assertTrue(rd.getStatus());
		assertEquals(2, rd.getTotalPdfPages());
		rd.setPage(1);
		rd.setZoomDoc(1f);
		// The first page is 200x100 pt, and 96 px per inch is 4/3 px per point, so it is about 266
		// by 133 px.
		assertEquals("266x133", size(rd));
		// Page 9 does not exist in a two-page file, so the last page (300x400 pt) is shown:
		// 300*4/3 = 400 and 400*4/3 ≈ 533.
		rd.setPage(9);
		assertEquals("400x533", size(rd));
		rd.setZoomDoc(1.5f);
		// Zoom 1.5 scales the same page: 400*1.5 = 600 and 533.3*1.5 = 800.
		assertEquals("600x800", size(rd));
		assertEquals(600, rd.getPdfPage().getImage().getWidth());
		rd.dispose();
		assertFalse(rd.getStatus());

		rd = new ReadPdfDocument(mv);
		// A file that cannot be read leaves the reader closed: no pages, a null image and a 0x0
		// page.
		rd.readNotEncryptedDoc(dir.resolve("missing.pdf").toString());
		rd.setPage(1);
		assertFalse(rd.getStatus());
		assertEquals(0, rd.getTotalPdfPages());
		assertNull(rd.getPdfPage().getImage());
		assertEquals("0x0", size(rd));
		rd.dispose();
	}

	/** A DRM page file opens with the OPF's password; the book's page count is the number of page files. */
	@Test
	void opensADrmPageWithTheBooksPassword() throws Exception {
		File page = makePdf("1.pdf", "t6-secret");
		// Three navigation nodes against two pages in the file, so the asserted count of 3 shows
		// it comes from these nodes.
		for (int i = 0; i < 3; i++) {
			mv.cv.pgNavVC.add(new PageNavigationNode());
		}
		ReadPdfDocument rd = new ReadPdfDocument(mv);
		rd.readEncryptedDoc(page.getPath());
		// No OPF holds the password yet, so the encrypted page does not open.
		assertFalse(rd.getStatus());

		Path opf = dir.resolve("content.opf");
		// The OPF marks the book as DRM and carries the user password as Base64 of its UTF-8
		// bytes.
		Files.writeString(opf, "<package><metadata><drmbook>1</drmbook><aelpass>"
				+ Base64.getEncoder().encodeToString("t6-secret".getBytes("UTF-8")) + "</aelpass></metadata></package>");
		mv.cv.opfFile = opf.toString();
		rd = new ReadPdfDocument(mv);
		rd.readEncryptedDoc(page.getPath());
		assertTrue(rd.getStatus());
		assertEquals(3, rd.getTotalPdfPages());
		rd.setPage(1);
		assertEquals("266x133", size(rd));
		rd.dispose();
	}

	private static String size(ReadPdfDocument rd) {
		// Called for its effect first, so that width and height reflect the current page and zoom.
		rd.getPdfPage();
		return Math.round(rd.getPageWidth()) + "x" + Math.round(rd.getPageHeight());
	}

	/** Two pages, 200x100 and 300x400 pt; with a user password when one is given. */
	private File makePdf(String name, String password) throws Exception {
		File f = dir.resolve(name).toFile();
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage(new PDRectangle(200, 100)));
			doc.addPage(new PDPage(new PDRectangle(300, 400)));
			if (password != null) {
				// The owner password differs from the user password; only the user password is
				// later given through the OPF.
				StandardProtectionPolicy p = new StandardProtectionPolicy("t6-owner", password, new AccessPermission());
				p.setEncryptionKeyLength(128);
				doc.protect(p);
			}
			doc.save(f);
		}
		return f;
	}
}
