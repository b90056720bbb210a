package ael.bookmark;

import static org.junit.jupiter.api.Assertions.*;

import ael.languagefiles.EnglishLanguageFile;
import ael.main.Main;
import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;
import ael.utilities.FXOptionPane;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class AddBookMarkTest {

	@Test
	void marksAPageOnceAndFindsItAcrossPageCounts() throws Exception {
		try { Platform.startup(() -> {}); } catch (IllegalStateException e) {}
		new BookMarkTable().createBookmarkTableInDB();
		new DBConnection().execDMLQuery("delete from BOOK_MARK where BOOK_ID='t5a-bm'");
		MainView mv = mainView();
		CommonVariables cv = mv.cv;
		CommonValues.userid = "t5a-user";
		cv.bkIDS = "t5a-bm";
		cv.curChapIndex = 2;
		cv.curPageNo = 6;
		cv.totPageNo = 20;
		cv.chapTitleS = "Intro";
		new AddBookMark(mv, 30.0);
		assertEquals("[t5a-user, Chapter 3 - 30%, Intro, 30.0, 2, 6, 20]", rows().get(0).toString());

		BookMarkGetData get = new BookMarkGetData();
		assertTrue(get.getBookMarkData(6, 20, "t5a-bm", 2));
		// the chapter now has 10 or 30 pages: page 6 of 20 is page 3 or 9, as the readers scale it
		assertTrue(get.getBookMarkData(3, 10, "t5a-bm", 2));
		assertTrue(get.getBookMarkData(9, 30, "t5a-bm", 2));
		assertFalse(get.getBookMarkData(4, 10, "t5a-bm", 2));
		assertFalse(get.getBookMarkData(6, 20, "t5a-bm", 1));
		assertFalse(get.getBookMarkData(6, 20, "t5a-other", 2));

		// the same page at another page count: the user is told, nothing is added
		cv.curPageNo = 3;
		cv.totPageNo = 10;
		FutureTask<Void> again = new FutureTask<>(() -> { new AddBookMark(mv, 30.0); return null; });
		new Thread(again).start();
		Window dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			dialog = fx(() -> Window.getWindows().stream().filter(w -> w instanceof FXOptionPane.Dialog && w.isShowing()).findFirst().orElse(null));
		}
		assertNotNull(dialog);
		final Window shown = dialog;
		assertTrue(fx(() -> shown.getScene().getRoot().lookupAll(".label").stream()
				.anyMatch(n -> "Already bookmarked this page".equals(((Label) n).getText()))));
		fx(() -> { shown.hide(); return null; });
		again.get(10, TimeUnit.SECONDS);
		assertEquals(1, rows().size());
	}

	private static ArrayList<ArrayList<Object>> rows() {
		HashMap<String, ArrayList<Object>> hm = new DBConnection().selectFromTable("select USER_ID,BOOK_MARK_NAME,"
				+ "CHAPTER_NAME,MARKED_PORTION,CHAPTER_INDEX,CURRENT_PAGE,TOTAL_PAGE from BOOK_MARK where BOOK_ID='t5a-bm'");
		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		for (int r = 0; r < hm.get("GENERIC.1").size(); r++) {
			ArrayList<Object> row = new ArrayList<>();
			for (int c = 1; c <= hm.size(); c++) {
				row.add(hm.get("GENERIC." + c).get(r));
			}
			rows.add(row);
		}
		return rows;
	}

	private static <T> T fx(Callable<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<>(c);
		Platform.runLater(t);
		return t.get(20, TimeUnit.SECONDS);
	}

	/** A MainView with cv, dbCon and a Main without a window; the real one needs the running program. */
	private static MainView mainView() throws Exception {
		// sun.misc.Unsafe through reflection: named in the source it draws a compiler warning
		Class<?> u = Class.forName("sun.misc.Unsafe");
		Field f = u.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		MainView mv = (MainView) u.getMethod("allocateInstance", Class.class).invoke(f.get(null), MainView.class);
		mv.cv = new CommonVariables();
		mv.cv.langFileHM = new EnglishLanguageFile().getLanguageFile();
		mv.dbCon = new DBConnection();
		Field main = MainView.class.getDeclaredField("main");
		main.setAccessible(true);
		main.set(mv, new Main());
		return mv;
	}
}
