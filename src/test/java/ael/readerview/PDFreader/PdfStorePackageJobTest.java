/*
 * Writes a DRM-marked store package made of three password-protected PDFs, adds it to the store's
 * books.json and gives it to the account next to the plain PDF 102. With the program running, it
 * signs in and checks that the download button is refused by the device check. Both packages are
 * then downloaded past that check, opened and paged through. A page unpacked into the workspace
 * must still need its password.
 */
package ael.readerview.PDFreader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.Download.DownloadProcess;
import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.main.StoreRun;
import ael.readerview.EPUBreader.Fixed_Layout.FxlBook;
import ael.utilities.InsertLIbDatas;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class PdfStorePackageJobTest {

	/** Adds to the store a DRM-marked package 104: one password-protected PDF per page, the password (Base64) in its OPF. */
	static void addDrmPackage(StoreRun store) throws Exception {
		// The PDFs are first written to this temporary folder and then copied into the zip.
		File dir = Files.createTempDirectory("drm").toFile();
		// The zip is written to books/104.zip, the file named by the books.json entry added below.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(store.data.resolve("books/104.zip").toFile()))) {
			// container.xml names content.opf as the package's root file.
			z.putNextEntry(new ZipEntry("META-INF/container.xml"));
			z.write("<container><rootfiles><rootfile full-path='content.opf' media-type='application/oebps-package+xml'/></rootfiles></container>"
					.getBytes(StandardCharsets.UTF_8));
			z.putNextEntry(new ZipEntry("content.opf"));
			// The OPF marks the book with drmbook 1 and carries the PDFs' password Base64-encoded
			// in aelpass.
			z.write(("<package><metadata><dc:title>Sealed Tides</dc:title><dc:language>en</dc:language><drmbook>1</drmbook><aelpass>"
					+ Base64.getEncoder().encodeToString("tide-secret".getBytes(StandardCharsets.UTF_8)) + "</aelpass></metadata></package>")
					.getBytes(StandardCharsets.UTF_8));
			// Entries 1.pdf to 3.pdf are all written with the same password, so the book opens
			// with three pages.
			for (int i = 1; i <= 3; i++) {
				z.putNextEntry(new ZipEntry(i + ".pdf"));
				z.write(Files.readAllBytes(PdfBook.write(new File(dir, i + ".pdf"), i, i, "tide-secret").toPath()));
			}
		}
		Path f = store.data.resolve("books.json");
		// books.json is read, extended with one pdf entry and written back; the new entry reuses
		// book 102's cover image.
		JSONObject books = new JSONObject(Files.readString(f));
		books.getJSONArray("books").put(new JSONObject().put("id", "104").put("title", "Sealed Tides").put("author", "D. Sealed")
				.put("fileType", "pdf").put("file", "104.zip").put("cover", "102.jpg"));
		Files.writeString(f, books.toString());
		store.setBooks("reader@example.com", "102", "104");
	}

	/** Downloads the book as DownloadProcess does once the device check has passed. */
	static void download(RunningProgram p, String id) throws Exception {
		// The DownloadProcess is built on the FX thread; the test does not call it further and
		// only polls for the result below.
		RunningProgram.fx(() -> { new DownloadProcess(StoreRun.thumbnail(p, id), "pdf"); return null; });
		// The download counts as done only when all three hold: DOWNLOADED is 1, the downloading
		// list is empty, and the shelf shows the book's thumbnail again.
		RunningProgram.waitFor("the download of " + id, () -> StoreRun.rows("select DOWNLOADED from LIBRARY_BOOKS where BOOK_ID='" + id + "'")
				.toString().equals("[1]") && p.mv.cv.downloadingAL.isEmpty() && StoreRun.thumbnail(p, id) != null);
	}

	/**
	 * Job 13: store PDF packages, a plain one and one of DRM-marked one-page files, are refused by
	 * the device check; behind it they download, open and turn pages.
	 */
	@Test
	void plainAndDrmPackagesOpenAndTurnPages() throws Exception {
		RunningProgram p = RunningProgram.start();
		StoreRun store = new StoreRun();
		try {
			addDrmPackage(store);
			RunningProgram.fx(() -> { new InsertLIbDatas().setAppLibrarylang(0, "APP_ORIENTATION"); p.mv.setLanguages(); return null; });
			StoreRun.signIn(p, "reader@example.com", "reader-pass");
			RunningProgram.waitFor("the shelf", () -> StoreRun.thumbnail(p, "102") != null && StoreRun.thumbnail(p, "104") != null);
			BookThumbnailController t = StoreRun.thumbnail(p, "104");
			// The click opens a refusal dialog, so it is queued and press("Ok") answers it.
			RunningProgram.later(() -> RunningProgram.click(t.getDownloadBTN()));
			assertTrue(RunningProgram.press("Ok").contains("your access has been restricted for this system"));

			download(p, "102");
			download(p, "104");
			PdfBook b = new PdfBook(p);
			b.open("102");
			b.press(b.reader.getNextLabel());
			// The plain package 102 has four pages; startsWith ignores the rest of the position
			// text.
			assertTrue(b.at().startsWith("2 of 4 2/2"), b.at());
			b.back();

			// The unpacked page must stay encrypted on disk: loading it without the password
			// throws InvalidPasswordException.
			File page2 = new File(System.getProperty("reader.dataDir"), "workspace/104/2.pdf");
			assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(page2));
			b.open("104");
			assertEquals("1 of 3 1/1 shows 1", b.at());
			b.press(b.reader.getNextLabel());
			assertEquals("2 of 3 2/2 shows 2", b.at());
			// End moves to page 3, so the next Next goes past the last page and shows the popup.
			b.key(javafx.scene.input.KeyCode.END);
			b.press(b.reader.getNextLabel());
			assertEquals("3 of 3 3/3 shows 3 It's the Last Page", b.at() + " " + FxlBook.popupText());
		} finally {
			// Runs even if an assertion fails, so the store never outlives the test.
			store.stop();
		}
	}
}
