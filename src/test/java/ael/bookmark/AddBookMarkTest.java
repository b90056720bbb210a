/*
 * Adds a bookmark through AddBookMark and reads back the stored row. It then asks BookMarkGetData
 * whether a page is marked when the chapter's page count changes, which is matched by scaled
 * position. A second add of the same scaled page at another page count only shows a message and
 * adds no row.
 */
package ael.bookmark;

import static org.junit.jupiter.api.Assertions.*;

import ael.main.MainView;
import ael.main.RunningProgram;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;
import ael.utilities.InsertLIbDatas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class AddBookMarkTest {

	@Test
	void marksAPageOnceAndFindsItAcrossPageCounts() throws Exception {
		MainView mv = RunningProgram.start().mv;
		// English, as the Language menu sets it
		RunningProgram.fx(() -> { new InsertLIbDatas().setAppLibrarylang(0, "APP_ORIENTATION"); mv.setLanguages(); return null; });
		CommonVariables cv = mv.cv;
		// AddBookMark reads the user, book, chapter and page position from these shared values.
		CommonValues.userid = "t5a-user";
		cv.bkIDS = "t5a-bm";
		cv.curChapIndex = 2;
		cv.curPageNo = 6;
		cv.totPageNo = 20;
		cv.chapTitleS = "Intro";
		new AddBookMark(mv, 30.0);
		// Chapter index 2 is named Chapter 3, and 30.0 becomes "30%".
		assertEquals("[t5a-user, Chapter 3 - 30%, Intro, 30.0, 2, 6, 20]", rows().get(0).toString());

		BookMarkGetData get = new BookMarkGetData();
		// The scaled check: 6 of 20 is 0.3, so page 3 of 10 and page 9 of 30 match, while 4 of 10,
		// at 0.4, does not.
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
		// Run with later because the "Already bookmarked" dialog is modal; press reads it and
		// closes it.
		RunningProgram.later(() -> new AddBookMark(mv, 30.0));
		assertTrue(List.of(RunningProgram.press("Ok").split("\n")).contains("Already bookmarked this page"));
		assertEquals(1, RunningProgram.fx(() -> rows()).size());
	}

	/**
	 * selectFromTable returns one list per column under keys GENERIC.1 to GENERIC.n; they are
	 * turned here into one row per record, with columns in select order.
	 */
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
}
