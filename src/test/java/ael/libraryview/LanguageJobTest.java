package ael.libraryview;

import static ael.main.RunningProgram.fx;
import static org.junit.jupiter.api.Assertions.*;

import ael.languagefiles.ArabicLanguageFile;
import ael.languagefiles.PerstionLanguageFile;
import ael.libraryview.languagemenu.LibLangMenuView;
import ael.main.RunningProgram;

import java.util.HashSet;
import java.util.List;

import javafx.geometry.NodeOrientation;

import org.junit.jupiter.api.Test;

/** Job 6: the Language menu offers English, Arabic and Persian; the shelf is drawn again in that language and direction. */
class LanguageJobTest {

	private static String header(RunningProgram p) throws Exception {
		return fx(() -> p.mv.getLibraryView().getHeaderLBL().getText());
	}

	private static boolean rtl(RunningProgram p) throws Exception {
		return fx(() -> p.main.getParentBP().getNodeOrientation() == NodeOrientation.RIGHT_TO_LEFT);
	}

	@Test
	void switchesLanguageAndDirection() throws Exception {
		RunningProgram p = RunningProgram.start();
		Shelf.add(Shelf.pdf(Shelf.dir(), "notes.pdf"));
		fx(() -> {
			p.mv.showLibraryView();
			return null;
		});
		// the first start is Persian, right to left
		assertEquals(new PerstionLanguageFile().getLanguageFile().get("Library_view"), header(p));
		assertTrue(rtl(p));

		// each language reads differently in Persian
		assertEquals(3, new HashSet<>(Shelf.choose(p.mv.getLibraryView().languageMenu, LibLangMenuView.class, 1)).size());
		RunningProgram.waitFor("Arabic", () -> p.mv.cv.appLanugName == 2);
		assertEquals(new ArabicLanguageFile().getLanguageFile().get("Library_view"), header(p));
		assertTrue(rtl(p));
		// cancelling a download asks "are you sure you want to cancel", not "... you don't want to"
		assertTrue(p.mv.cv.langFileHM.get("Are you sure do you want to cancel the this download ?").contains("أنك تريد إلغاء"));
		assertEquals(List.of(2, 1), List.of(Shelf.rows("select APP_LANGUAGE from APP_LIB_SETTINGS").get(0), Shelf.rows("select APP_ORIENTATION from APP_LIB_SETTINGS").get(0)));

		Shelf.choose(p.mv.getLibraryView().languageMenu, LibLangMenuView.class, 0);
		RunningProgram.waitFor("English", () -> p.mv.cv.appLanugName == 1);
		assertEquals("Library", header(p));
		assertFalse(rtl(p));
	}
}
