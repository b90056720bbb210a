/*
 * Starts the program on an empty data folder and adds two local files and three store rows. It
 * reads the shelf's thumbnails into a map keyed by their shown title, then checks each book's
 * author, type label, cover URL and the control at the bottom of its download/delete pane. It ends
 * by clicking the library menu label twice to open and close the side menu.
 */
package ael.libraryview;

import static ael.main.RunningProgram.fx;
import static org.junit.jupiter.api.Assertions.*;

import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.security.datasource.CommonValues;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Job 2: the shelf shows every book of the library with cover, title, author and state; the side menu opens and closes. */
class ShelfJobTest {

	@Test
	void showsEachBookWithItsCoverAndStateAndTogglesTheMenu() throws Exception {
		RunningProgram p = RunningProgram.start();
		File d = Shelf.dir();
		Shelf.add(Shelf.epub(d, "sea.epub", "Sea Book", "Sam Sea", false), Shelf.pdf(d, "guide.pdf"));
		// The user id is set before the store rows are added; the third row names another owner,
		// so it must not reach the shelf checked below.
		CommonValues.userid = "990042";
		Shelf.storeBook("990101", "Store One", "Ann Store", "epub", 0, "990042");
		Shelf.storeBook("990102", "Store Two", "Bob Store", "pdf", 1, "990042");
		Shelf.storeBook("990103", "Not Mine", "Other", "epub", 0, "990043");
		p.mv.cv.libBooksDispQuery = null; // as sign-in does
		Shelf.english(p);

		Map<String, BookThumbnailController> shelf = new HashMap<>();
		// Titles are read on the FX thread; two thumbnails with the same title would collapse into
		// one key and the set check would fail.
		for (BookThumbnailController t : Shelf.thumbnails(p))
			shelf.put(fx(() -> t.getBookNameTxt().getText()), t);
		// Four titles: both local files and the two store rows of the signed-in user, each shown
		// upper-case, the PDF under its file name less the extension.
		assertEquals(Set.of("SEA BOOK", "GUIDE", "STORE ONE", "STORE TWO"), shelf.keySet());
		fx(() -> {
			BookThumbnailController sea = shelf.get("SEA BOOK"), one = shelf.get("STORE ONE");
			assertEquals(List.of("Sam Sea", "Ann Store"), List.of(sea.getAuthorTxt().getText(), one.getAuthorTxt().getText()));
			assertTrue(sea.getBkInfoVBX().getChildren().contains(sea.getBookTypeTxt()));
			assertEquals("EPUB", sea.getBookTypeTxt().getText());
			String id = sea.getacbean().getBookID();
			// Cover paths differ by source: the EPUB's lies in a folder named by its generated
			// book id, the store book's file repeats its id, and the PDF falls back to a default
			// image.
			assertTrue(sea.getBookImg().getImage().getUrl().endsWith("images/" + id + "/cover.png"));
			assertTrue(one.getBookImg().getImage().getUrl().endsWith("images/990101/990101.png"));
			assertTrue(shelf.get("GUIDE").getBookImg().getImage().getUrl().endsWith("images/guide/DefaultBook.png"));
			// local and downloaded books can be deleted, a store book not yet downloaded offers its download
			assertSame(sea.getDeleteLBL(), sea.getDownloadDeleteBP().getBottom());
			assertSame(one.getDownloadBTN(), one.getDownloadDeleteBP().getBottom());
			assertSame(shelf.get("STORE TWO").getDeleteLBL(), shelf.get("STORE TWO").getDownloadDeleteBP().getBottom());
			return null;
		});

		LibraryView lv = p.mv.getLibraryView();
		// The clicks touch the scene graph, so they run inside fx; the first puts the menu pane on
		// the left, the second leaves the left empty.
		assertTrue(fx(() -> {
			RunningProgram.click(lv.getLibMenuLBL());
			return lv.getDisp_Menus_Books().getLeft() == lv.getMenuListPane() && lv.getMenuList().getChildren().contains(lv.addBookMenu);
		}));
		assertNull(fx(() -> {
			RunningProgram.click(lv.getLibMenuLBL());
			return lv.getDisp_Menus_Books().getLeft();
		}));
	}
}
