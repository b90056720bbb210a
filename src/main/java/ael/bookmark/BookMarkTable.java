package ael.bookmark;

import ael.security.datasource.DBConnection;

/**
 * Creates BOOK_MARK. CHAPTER_INDEX, CURRENT_PAGE and TOTAL_PAGE are integers so rows order and
 * scale numerically; USER_ID lets the sync count a user's bookmarks.
 */
public class BookMarkTable {

	/**
	 * Returns 1 when the statement ran, 0 when it failed.
	 */
	public int createBookmarkTableInDB() {
		DBConnection db = new DBConnection();
		return db.execDMLQuery("create table if not exists BOOK_MARK("
				+ "BOOK_MARK_ID integer primary key autoincrement,"
				+ "USER_ID varchar2(50),"
				+ "BOOK_ID varchar2(50),"
				+ "BOOK_MARK_NAME varchar2(100),"
				+ "CHAPTER_NAME varchar2(100),"
				+ "CHAPTER_URL varchar2(200),"
				+ "MARKED_PORTION real,"
				+ "CHAPTER_INDEX integer,"
				+ "CURRENT_PAGE integer,"
				+ "TOTAL_PAGE integer,"
				+ "DATE varchar2(50));");
	}
}
