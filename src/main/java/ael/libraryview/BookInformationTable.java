package ael.libraryview;

import ael.security.datasource.DBConnection;

/**
 * Creates the BOOK_INFORMATION table in the Sqlite database: one row per book (per user for
 * server books) with the last read position, the date it was added and when and how often it
 * was opened.
 */
public class BookInformationTable
{
	private DBConnection db;
	private String q;

	/**
	 * This method creates the BOOK_INFORMATION table in local database if it is not exists.
	 * Dates are "dd-MM-yy HH:mm:ss" text and NO_TIMES_OPENDED is the open count as text, as
	 * UtilityFunctions writes them.
	 */
	public int creatBookInformationTable()
	{
		int flag;
		db = new DBConnection();
		q = "create table if not exists BOOK_INFORMATION("
				+ "BOOK_INFO_ID integer primary key autoincrement,"
				+ "BOOK_ID varchar2(50),"
				+ "USER_ID varchar2(50),"
				+ "CHAPTER_INDEX integer,"
				+ "LAST_VISITED_PAGE integer,"
				+ "BOOK_ADDED_DT_TIME varchar2(20),"
				+ "LAST_OPENED_DT_TIME varchar2(20),"
				+ "NO_TIMES_OPENDED varchar2(10));";
		flag = db.execDMLQuery(q);
		db = null;
		return flag;
	}
}
