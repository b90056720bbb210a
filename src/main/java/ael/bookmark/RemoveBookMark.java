package ael.bookmark;

import ael.main.MainView;

/**
 * Deletes one bookmark by its BOOK_MARK_ID; the work is done in the constructor.
 */
public class RemoveBookMark {

	private MainView mv;

	public RemoveBookMark(int bookMarkId, MainView main) {
		mv = main;
		mv.dbCon.insertIntoTable("delete from BOOK_MARK where BOOK_MARK_ID=?", bookMarkId);
	}

	public void dispose() {
		mv = null;
	}
}
