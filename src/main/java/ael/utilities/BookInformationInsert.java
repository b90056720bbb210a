package ael.utilities;

import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes BOOK_INFORMATION rows: one when a book comes into the library, and the time of each
 * opening. The open count and the last read position are kept by UtilityFunctions.
 */
public class BookInformationInsert
{
	private DBConnection dbCon;

	public BookInformationInsert()
	{
		dbCon = new DBConnection();
	}

	/** The same text format UtilityFunctions writes to BOOK_INFORMATION. */
	private String now()
	{
		return new SimpleDateFormat("dd-MM-yy HH:mm:ss").format(new Date());
	}

	/**
	 * Inserts the row of a book (chapter 0, page 1, added now) unless one exists. A local book has
	 * one row for everybody; a server book (localBook false) one per user, like the lookups in
	 * UtilityFunctions.
	 *
	 * @param bookID the book id
	 * @param localBook true for a book imported from a local file
	 */
	public void insertBookInfoDatas(String bookID, boolean localBook)
	{
		String q = "insert into BOOK_INFORMATION (BOOK_ID,USER_ID,CHAPTER_INDEX,LAST_VISITED_PAGE,BOOK_ADDED_DT_TIME)"
				+ " select ?,?,0,1,? where not exists (select 1 from BOOK_INFORMATION where BOOK_ID=?"
				+ (localBook ? ")" : " and USER_ID=?)");
		if (localBook)
		{
			dbCon.insertIntoTable(q, bookID, CommonValues.userid, now(), bookID);
		}
		else
		{
			dbCon.insertIntoTable(q, bookID, CommonValues.userid, now(), bookID, CommonValues.userid);
		}
	}

	/**
	 * Records that the book was opened: LAST_OPENED_DT_TIME becomes now, which puts the book in
	 * "Recently read". Only a server book (LIVE_LOCAL_BOOK 1) is narrowed to the current user's
	 * row. The open count is not touched: UtilityFunctions.getAndSetBookInforamtion counts it.
	 *
	 * @param bookID the book id
	 */
	public void setCount(String bookID)
	{
		String q = "update BOOK_INFORMATION set LAST_OPENED_DT_TIME=? where BOOK_ID=? and (USER_ID=?"
				+ " or not exists (select 1 from LIBRARY_BOOKS where BOOK_ID=? and LIVE_LOCAL_BOOK=1))";
		dbCon.insertIntoTable(q, now(), bookID, CommonValues.userid, bookID);
	}
}
