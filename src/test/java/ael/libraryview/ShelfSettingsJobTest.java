/*
 * Sets up two local EPUBs, a PDF and one store book, opens the side menu and then works each
 * settings popup (library view, sort by, file type) through Shelf.choose by option index. After
 * every choice it polls the shelf until the shown titles match and reads the saved column of
 * APP_LIB_SETTINGS. Last it reopens the file-type popup to see the saved choice preselected and
 * cancels it.
 */
package ael.libraryview;

import static ael.main.RunningProgram.fx;
import static org.junit.jupiter.api.Assertions.*;

import ael.libraryview.filetypemenu.LibFileTypeView;
import ael.libraryview.librarybooks.LibBooksView;
import ael.libraryview.sortbymenu.LibBooksSortby;
import ael.main.RunningProgram;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.utilities.BookInformationInsert;

import java.io.File;
import java.util.List;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/** Job 5: Library view, Sort by and File type each apply at once and are saved. */
class ShelfSettingsJobTest {

	/**
	 * Polls through waitFor, up to 300 checks 100 ms apart, comparing as lists when order matters
	 * and as sets otherwise, so duplicates and order are ignored in the second case; the expected
	 * list's text names the wait on timeout.
	 */
	private static void expect(RunningProgram p, List<String> titles, boolean inOrder) throws Exception {
		RunningProgram.waitFor(titles.toString(), () -> inOrder ? Shelf.titles(p).equals(titles) : new HashSet<>(Shelf.titles(p)).equals(new HashSet<>(titles)));
	}

	/**
	 * Reads the first row only; an empty settings table makes get(0) throw. The value comes back
	 * as Object, so the callers' assertEquals with an int passes only when the database returns an
	 * Integer.
	 */
	private static Object saved(String column) {
		return Shelf.rows("select " + column + " from APP_LIB_SETTINGS").get(0);
	}

	@Test
	void eachChoiceAppliesAtOnceAndIsSaved() throws Exception {
		RunningProgram p = RunningProgram.start();
		File d = Shelf.dir();
		Shelf.add(Shelf.epub(d, "a.epub", "Apple Tale", "Zed Writer", false), Shelf.epub(d, "m.epub", "Moon Tale", "Amy Writer", false), Shelf.pdf(d, "notes.pdf"));
		CommonValues.userid = "990042";
		Shelf.storeBook("990101", "Store One", "Bob Store", "epub", 0, "990042");
		p.mv.cv.libBooksDispQuery = null; // as sign-in does
		Shelf.english(p);
		LibraryView lv = p.mv.getLibraryView();
		fx(() -> {
			// The popups below are reached from the side menu, so it is opened once first.
			RunningProgram.click(lv.getLibMenuLBL());
			return null;
		});

		// View option 1 shows just the three local books, option 2 just the store book.
		Shelf.choose(lv.libMenu, LibBooksView.class, 1);
		expect(p, List.of("APPLE TALE", "MOON TALE", "NOTES"), false);
		Shelf.choose(lv.libMenu, LibBooksView.class, 2);
		expect(p, List.of("STORE ONE"), true);
		assertEquals(2, saved("LIB_VIEWBOOKS"));

		Shelf.choose(lv.sortByMenu, LibBooksSortby.class, 1);
		expect(p, List.of("NOTES", "MOON TALE", "STORE ONE", "APPLE TALE"), true);
		assertEquals(1, saved("LI_SORTBY"));
		// Marks Moon Tale as opened and dates Apple Tale's last opening earlier, so sort option 2,
		// which lists only opened books, expects Moon Tale first.
		new BookInformationInsert().setCount((String) Shelf.rows("select BOOK_ID from LIBRARY_BOOKS where BOOK_NAME='Moon Tale'").get(0));
		// Apple Tale was last opened on 28 February 2025, before Moon Tale
		fx(() -> new DBConnection().execDMLQuery("update BOOK_INFORMATION set LAST_OPENED_DT_TIME='28-02-25 10:00:00' where BOOK_ID="
				+ "(select BOOK_ID from LIBRARY_BOOKS where BOOK_NAME='Apple Tale')"));
		Shelf.choose(lv.sortByMenu, LibBooksSortby.class, 2);
		expect(p, List.of("MOON TALE", "APPLE TALE"), true);

		// File type 1 leaves only the PDF; type 2 shows the EPUBs, the store book included.
		Shelf.choose(lv.fileTypeMenu, LibFileTypeView.class, 1);
		expect(p, List.of("NOTES"), true);
		Shelf.choose(lv.fileTypeMenu, LibFileTypeView.class, 2);
		expect(p, List.of("APPLE TALE", "MOON TALE", "STORE ONE"), false);
		assertEquals(2, saved("LIB_FILETYPE"));

		// the saved choice is the one the popup offers next time
		RunningProgram.later(() -> RunningProgram.click(lv.fileTypeMenu));
		RunningProgram.waitFor("the popup", () -> Shelf.shown(LibFileTypeView.class) != null);
		// The toggle's user data is the saved value as text, so "2" matches the stored 2;
		// cancelling then closes the popup without a new choice.
		assertEquals("2", fx(() -> Shelf.shown(LibFileTypeView.class).gettoggle().getSelectedToggle().getUserData()));
		fx(() -> {
			RunningProgram.click(Shelf.shown(LibFileTypeView.class).canButton_1());
			return null;
		});
	}
}
