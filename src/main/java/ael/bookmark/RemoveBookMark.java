package ael.bookmark;

import ael.main.MainView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Deletes one bookmark by its BOOK_MARK_ID; the work is done in the constructor.
 */
public class RemoveBookMark {

	private MainView mv;

	public RemoveBookMark(int bookMarkId, MainView main) {
		mv = main;
		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		rows.add(new ArrayList<Object>(Arrays.asList(bookMarkId)));
		mv.dbCon.insertIntoTable("delete from BOOK_MARK where BOOK_MARK_ID=?", rows);
	}

	public void dispose() {
		mv = null;
	}
}
