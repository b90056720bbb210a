package ael.libraryview;

import static ael.main.RunningProgram.fx;
import static org.junit.jupiter.api.Assertions.*;

import ael.libraryview.version.AboutMenu;
import ael.main.RunningProgram;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Labeled;

import org.junit.jupiter.api.Test;

/**
 * Job 7: the side menu lists Help and About; About shows the version and the store's link. (Help, the link and the
 * cart open the system browser, which a test does not start.)
 */
class AboutHelpJobTest {

	@Test
	void menuListsHelpAndAboutShowsTheVersion() throws Exception {
		RunningProgram p = RunningProgram.start();
		Shelf.english(p);
		LibraryView lv = p.mv.getLibraryView();
		List<Node> menu = fx(() -> {
			RunningProgram.click(lv.getLibMenuLBL());
			return List.copyOf(lv.getMenuList().getChildren());
		});
		assertEquals(List.of(lv.myAcMenu, lv.addBookMenu, lv.libMenu, lv.sortByMenu, lv.fileTypeMenu, lv.languageMenu, lv.syncMenu, lv.helpMenu,
				lv.versionMenu), menu);

		RunningProgram.later(() -> RunningProgram.click(lv.versionMenu));
		RunningProgram.waitFor("About", () -> Shelf.shown(AboutMenu.class) != null);
		String text = fx(() -> {
			StringBuilder sb = new StringBuilder();
			for (Node n : Shelf.shown(AboutMenu.class).lookupAll(".label"))
				sb.append(((Labeled) n).getText()).append('\n');
			return sb.toString();
		});
		assertTrue(text.contains("Version: 1.0") && text.contains("http://www.bookstore.example"), text);
	}
}
