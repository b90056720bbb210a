/*
 * Imports local books into a fresh temporary data folder and checks the result string the import
 * gives. A PDF's book ID is the last 10 letters of its file name after cleaning, so two
 * differently written names can clash and the second import is refused. An EPUB that is not a zip
 * is refused without a library row or workspace folder.
 */
package ael.extractor;

import static org.junit.jupiter.api.Assertions.*;

import ael.libraryview.BookInformationTable;
import ael.libraryview.LibraryBooksTable;
import ael.security.datasource.AppPath;
import ael.security.datasource.DBConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javafx.application.Platform;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What an import reports: a PDF is known by the last 10 letters of its cleaned name; a broken EPUB is refused. */
class ImportLocalBookTest {

	/**
	 * Shared by both tests, so books from one test are still there in the other.
	 */
	private static File dir;

	@BeforeAll
	static void ownData() throws Exception {
		dir = Files.createTempDirectory("import").toFile();
		// The data folder is set before the tables are created, so they are made under it.
		System.setProperty("reader.dataDir", new File(dir, "data").getPath());
		new File(dir, "data").mkdirs();
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
		}
		new BookInformationTable().creatBookInformationTable();
		new LibraryBooksTable().createLibraryBooksTableInDB();
	}

	private static String add(File f) {
		ImportLocalBook imp = new ImportLocalBook();
		// The returned task is run on the test thread, so the result is ready when run returns.
		imp.importLocalDocumnet(f).run();
		return imp.getResult();
	}

	private static File pdf(String name) throws Exception {
		File f = new File(dir, name);
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			doc.save(f);
		}
		return f;
	}

	@Test
	void pdfsWithTheSameCleanedNameEndAreOneBook() throws Exception {
		// "Long: Report's Name" cleans to "LongReportsName", whose last 10 letters are
		// "eportsName".
		assertEquals("success", add(pdf("Long: Report's Name.pdf")));
		// "Short Reports Name" gives "ShortReportsName", also ending in "eportsName", so it counts
		// as the same book.
		assertEquals("Already added this book in the library", add(pdf("Short Reports Name.pdf")));
		// Only one library row, so the refused import left no row.
		assertEquals(List.of("eportsName"), new DBConnection().selectFromTable("select BOOK_ID from LIBRARY_BOOKS").get("GENERIC"));
		assertTrue(new File(AppPath.getAppPath(), "workspace/eportsName/eportsName.pdf").isFile());
	}

	@Test
	void aBrokenEpubIsRefusedAndLeavesNothing() throws Exception {
		File f = new File(dir, "broken.epub");
		Files.writeString(f.toPath(), "not a zip");
		assertEquals("Invalid file", add(f));
		assertEquals("0", new DBConnection().selectFromTable("select count(*) from LIBRARY_BOOKS where FILE_TYPE='epub'").get("GENERIC").get(0).toString());
		// Neither workspace folder a new EPUB could get was made.
		assertFalse(new File(AppPath.getAppPath(), "workspace/Book_1").exists() || new File(AppPath.getAppPath(), "workspace/Book_2").exists());
	}
}
