package ael.bookmark;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_ReadEPUBfile;
import ael.readerview.EPUBreader.Fixed_Layout.FxlBook;
import ael.security.datasource.DBConnection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class checkFXL_BkMrkDataTest {

	/**
	 * Page index 4 of book t6-fxl is marked: single view looks at the page, double view at both pages of the spread
	 * (set here on the reader of a fixed-layout book opened in the running program).
	 */
	@Test
	void findsTheMarkOfTheShownPageOrSpread() throws Exception {
		FXL_ReadEPUBfile book = FxlBook.open(false).re;
		MainView mv = book.getMainViewClass();
		DBConnection db = new DBConnection();
		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		rows.add(new ArrayList<Object>(Arrays.asList("t6-fxl", 4)));
		rows.add(new ArrayList<Object>(Arrays.asList("t6-other", 6)));
		db.insertIntoTable("insert into BOOK_MARK (BOOK_ID,CHAPTER_INDEX) values (?,?)", rows);

		checkFXL_BkMrkData check = new checkFXL_BkMrkData(book);

		mv.cv.isSinglePage = true;
		assertEquals("true false", check.getBookMarkData(5, 10, "t6-fxl", 4) + " " + check.getBookMarkData(6, 10, "t6-fxl", 5));
		mv.cv.isSinglePage = false;
		// {first page, second page (0 = none), expected}
		int[][] spreads = { { 3, 4, 1 }, { 5, 6, 0 }, { 4, 0, 1 }, { 0, 0, 0 } };
		for (int[] s : spreads) {
			set(book, "fpage", s[0]);
			set(book, "sPage", s[1]);
			assertEquals(s[2] == 1, check.getBookMarkData(s[0] + 1, 10, "t6-fxl", s[0]), s[0] + "-" + s[1]);
		}
		set(book, "fpage", 5);
		set(book, "sPage", 6);
		assertEquals(true, check.getBookMarkData(6, 10, "t6-other", 5));
	}

	private static void set(Object o, String name, Object v) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}
}
