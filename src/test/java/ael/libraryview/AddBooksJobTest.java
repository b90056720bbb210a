/*
 * Drives the Add Books import on seven chosen files while one book is already on the shelf. It
 * sets the controller's private file list by reflection and runs loadSingleFile on the FX thread,
 * the same steps that follow the file chooser. Five files are rigged to fail in different ways: an
 * unreadable zip, a duplicate title and author, a blocked download folder, a missing cover and an
 * upper-case extension. It then checks the report dialog, the shelf titles, the database rows and
 * the folders written.
 */
package ael.libraryview;

import static ael.main.RunningProgram.fx;
import static org.junit.jupiter.api.Assertions.*;

import ael.customdesign.AddBkInfoWndw;
import ael.main.RunningProgram;
import ael.security.datasource.AppPath;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 4: Add Books imports the chosen .epub and .pdf files, then names the files that failed and counts the added ones. */
class AddBooksJobTest {

	@Test
	void importsTheChosenFilesAndReportsTheFailedOnes() throws Exception {
		RunningProgram p = RunningProgram.start();
		Shelf.english(p);
		File d = Shelf.dir();
		// Importing old.epub first makes again.epub, which has the same title and author, a
		// duplicate.
		Shelf.add(Shelf.epub(d, "old.epub", "Old Tale", "Ann Old", false));
		// a file where the PDF's download folder would go makes its copy fail
		File blocked = new File(AppPath.getAppPath(), "Download/Books/blocked");
		blocked.getParentFile().mkdirs();
		// An empty regular file named blocked stands where blocked.pdf's folder would be created,
		// so copying that PDF fails.
		Files.writeString(blocked.toPath(), "");
		// an EPUB whose OPF names a cover its zip lacks fails at the cover step
		File noCover = Shelf.epub(d, "nocover.epub", "No Cover", "Nat", false);
		// The EPUB is opened as a zip file system; closing it at the end of the try writes the
		// deletion back before the import reads the file.
		try (FileSystem z = FileSystems.newFileSystem(noCover.toPath())) {
			Files.delete(z.getPath("OEBPS/cover.png"));
		}
		// Of these seven files, only new.epub and notes.pdf are expected to import.
		List<File> chosen = List.of(noCover, Shelf.epub(d, "new.epub", "New Tale", "Bob New", false), Shelf.pdf(d, "notes.pdf"),
				Shelf.broken(d, "broken.epub"), Shelf.epub(d, "again.epub", "Old Tale", "Ann Old", false), Shelf.pdf(d, "blocked.pdf"),
				Shelf.pdf(d, "mixed.Pdf"));

		// what addMultipleBooks does with the files the chooser returns
		Field f = LibraryView.class.getDeclaredField("libViewControler");
		f.setAccessible(true);
		LibraryViewController c = (LibraryViewController) f.get(p.mv.getLibraryView());
		f = LibraryViewController.class.getDeclaredField("list");
		f.setAccessible(true);
		f.set(c, chosen);
		Method load = LibraryViewController.class.getDeclaredMethod("loadSingleFile");
		load.setAccessible(true);
		// The import runs later on the FX thread, so this thread can wait for the report it opens;
		// reflection errors are rethrown unchecked.
		RunningProgram.later(() -> {
			try {
				load.invoke(c);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});

		RunningProgram.waitFor("the report", () -> Shelf.shown(AddBkInfoWndw.class) != null);
		String report = fx(() -> Shelf.shown(AddBkInfoWndw.class).getInfoLbl().getText() + "\n" + Shelf.shown(AddBkInfoWndw.class).getContentLbl().getText());
		// The report reads "2 / 7": two added out of seven chosen.
		assertTrue(report.startsWith("2 / 7  Book(s)  Added successfully"), report);
		assertTrue(report.contains("Invalid file : broken.epub"), report);
		assertTrue(report.contains("Book is already available in the library : again.epub"), report);
		assertTrue(report.contains("Please try again : blocked.pdf"), report);
		assertTrue(report.contains("Please try again : nocover.epub"), report);
		assertTrue(report.contains("Invalid file : mixed.Pdf"), report);
		// One summary line plus the five failure lines gives six, so the two successes must not be
		// listed.
		assertEquals(6, report.split("\n").length, report);
		RunningProgram.press("Ok");

		// After Ok, the main pane must be enabled again.
		assertFalse(fx(() -> p.main.getParentBP().isDisabled()));
		List<String> shelf = new ArrayList<>(Shelf.titles(p));
		shelf.sort(null);
		// The shelf shows titles in upper case, and OLD TALE appears once because again.epub was
		// refused.
		assertEquals(List.of("NEW TALE", "NOTES", "OLD TALE"), shelf);
		// An EPUB's book id is not its file name, so it is looked up by title.
		String id = (String) Shelf.rows("select BOOK_ID from LIBRARY_BOOKS where BOOK_NAME='New Tale'").get(0);
		assertEquals(List.of("Bob New", "epub"), List.of(Shelf.rows("select AUTHOR from LIBRARY_BOOKS where BOOK_ID='" + id + "'").get(0),
				Shelf.rows("select FILE_TYPE from LIBRARY_BOOKS where BOOK_ID='" + id + "'").get(0)));
		String app = AppPath.getAppPath();
		// The EPUB is copied to Download/Books/<id>/<id>.epub and unpacked into workspace/<id>.
		assertTrue(new File(app, "Download/Books/" + id + "/" + id + ".epub").isFile() && new File(app, "workspace/" + id + "/OEBPS/content.opf").isFile());
		assertTrue(new File(app, "images/" + id + "/cover.png").isFile(), "the book's own cover");
		// The PDF's id is its base name, notes, and without a cover of its own it gets
		// DefaultBook.png.
		assertTrue(new File(app, "workspace/notes/notes.pdf").isFile() && new File(app, "images/notes/DefaultBook.png").isFile());
		assertFalse(new File(app, "xxTemp").exists());
	}
}
