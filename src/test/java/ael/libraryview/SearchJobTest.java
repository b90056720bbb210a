/*
 * Checks the shelf search box by typing into it and reading the shelf titles. Only titles that
 * start with the typed text are kept, regardless of case. Typing a quote shows a warning and keeps
 * the earlier results, and clearing the box brings back every book.
 */
package ael.libraryview;

import static ael.main.RunningProgram.fx;
import static org.junit.jupiter.api.Assertions.*;

import ael.main.RunningProgram;

import java.io.File;
import java.util.List;

import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.Test;

/** Job 3: the shelf is searched by the start of the title as one types; a quote gets its warning. */
class SearchJobTest {

	/**
	 * The text is set first, then a key release is fired on the FX thread as a keystroke would;
	 * the key code chosen does not matter.
	 */
	private static void type(TextField field, String text) {
		RunningProgram.later(() -> {
			field.setText(text);
			field.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.A, false, false, false, false));
		});
	}

	@Test
	void filtersByTitleAndWarnsOfAQuote() throws Exception {
		RunningProgram p = RunningProgram.start();
		File d = Shelf.dir();
		Shelf.add(Shelf.epub(d, "a.epub", "Sea Book", "Sam", false), Shelf.epub(d, "b.epub", "Second Sea", "Sam", false),
				Shelf.epub(d, "c.epub", "Blue Sea", "Sam", false));
		Shelf.english(p);
		TextField field = p.mv.getLibraryView().getSearchBox().getTextField();

		type(field, "se");
		// "se" matches the start of Sea Book and Second Sea but not Blue Sea, even though "Sea"
		// appears inside that title.
		RunningProgram.waitFor("the found books", () -> Shelf.titles(p).equals(List.of("SEA BOOK", "SECOND SEA")));
		type(field, "sea'");
		String warning = RunningProgram.press("Ok");
		assertTrue(warning.contains("Please remove the ' symbol") && warning.contains("Warning"), warning);
		// After the warning, the shelf still shows the results for "se" and the pane is enabled
		// again.
		assertEquals(List.of("SEA BOOK", "SECOND SEA"), Shelf.titles(p));
		assertFalse(fx(() -> p.main.getParentBP().isDisabled()));
		// An empty search brings back all three books.
		type(field, "");
		RunningProgram.waitFor("every book", () -> Shelf.titles(p).size() == 3);
	}
}
