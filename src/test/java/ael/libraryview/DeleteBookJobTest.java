/*
 * Imports a PDF and an EPUB, then gives each book one row in four reader tables. It clicks the
 * PDF's delete label and declines, then clicks again and confirms. It checks that the PDF's rows
 * and its three folders are gone while the other book keeps all of its data.
 */
package ael.libraryview;

import static org.junit.jupiter.api.Assertions.*;

import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.security.datasource.AppPath;
import ael.security.datasource.DBConnection;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 8: after the confirm, a deleted book's files and rows (bookmarks, highlights, page information, reader settings) are gone. */
class DeleteBookJobTest {

	/**
	 * Each book ends setup with one row in each of these six tables, so rows returns 6 before a
	 * delete.
	 */
	private static final String[] TABLES = { "LIBRARY_BOOKS", "BOOK_INFORMATION", "BOOK_MARK", "HIGHLIGHT", "BOOK_PAGE_INFO", "APP_READER_SETTINGS" };

	private static int rows(String id) {
		int n = 0;
		for (String t : TABLES)
			n += Shelf.rows("select BOOK_ID from " + t + " where BOOK_ID='" + id + "'").size();
		return n;
	}

	/**
	 * The title must match a shown thumbnail exactly, in upper case, or get() throws. The click is
	 * queued on the FX thread so the test thread can answer the dialog.
	 */
	private static void clickDelete(RunningProgram p, String title) {
		BookThumbnailController t = Shelf.thumbnails(p).stream().filter(b -> b.getBookNameTxt().getText().equals(title)).findFirst().get();
		RunningProgram.later(() -> RunningProgram.click(t.getDeleteLBL()));
	}

	@Test
	void deletesTheBooksFilesAndRowsAfterTheConfirm() throws Exception {
		RunningProgram p = RunningProgram.start();
		File d = Shelf.dir();
		Shelf.add(Shelf.pdf(d, "notes.pdf"), Shelf.epub(d, "keep.epub", "Keep Me", "Kim", false));
		String keep = (String) Shelf.rows("select BOOK_ID from LIBRARY_BOOKS where BOOK_NAME='Keep Me'").get(0);
		// The import writes the LIBRARY_BOOKS and BOOK_INFORMATION rows; this loop adds the other
		// four rows for each book.
		for (String id : List.of("notes", keep))
			RunningProgram.fx(() -> {
				DBConnection db = new DBConnection();
				db.execDMLQuery("insert into BOOK_MARK (BOOK_ID,CHAPTER_INDEX,CURRENT_PAGE,TOTAL_PAGE) values ('" + id + "',0,1,2)");
				db.execDMLQuery("insert into APP_READER_SETTINGS (BOOK_ID,THEME) values ('" + id + "','Sepia')");
				db.execDMLQuery("insert into HIGHLIGHT (BOOK_ID,CHAPTER_ID,START_POS,END_POS) values ('" + id + "',0,1,5)");
				return db.execDMLQuery("insert into BOOK_PAGE_INFO (BOOK_ID,TOTALPAGES) values ('" + id + "',2)");
			});
		assertEquals(6, rows("notes"));
		Shelf.english(p);

		clickDelete(p, "NOTES");
		// Answering No must leave all six rows in place.
		RunningProgram.press("No");
		assertEquals(6, rows("notes"));
		clickDelete(p, "NOTES");
		// press returns the text of the dialog it answered, here the confirm question.
		assertTrue(RunningProgram.press("Yes").contains("Are you sure wants to delete the book(s)?"));
		assertTrue(RunningProgram.press("Ok").contains("Book Successfully Deleted!"));

		assertEquals(0, rows("notes"));
		String app = AppPath.getAppPath();
		for (String folder : List.of("workspace", "images", "Download/Books"))
			assertFalse(new File(app, folder + "/notes").exists(), folder);
		// The kept book's six rows and workspace folder must survive the other book's delete.
		assertEquals(6, rows(keep));
		assertTrue(new File(app, "workspace/" + keep).isDirectory());
		RunningProgram.waitFor("the shelf", () -> Shelf.titles(p).equals(List.of("KEEP ME")));
	}
}
