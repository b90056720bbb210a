package ael.readerview.EPUBreader.Normal_Layout.PageNumber.pageInfoTable;

import ael.security.datasource.DBConnection;

/**
 * Creates BOOK_PAGE_INFO, the page table InsertPageNumberInfo keeps per book. BOOKDETAILS and
 * PAGEDETAILS hold encrypted text; WIDTH and HEIGHT are the web view size the pages were counted
 * for.
 */
public class CreateBookPageInfoTable {

	/**
	 * Returns 1 when the statement ran, 0 when it failed.
	 */
	public int createBookInfoTable() {
		DBConnection db = new DBConnection();
		return db.execDMLQuery("create table if not exists BOOK_PAGE_INFO("
				+ "id integer primary key autoincrement,"
				+ "BOOK_ID varchar2(50),"
				+ "BOOKDETAILS text,"
				+ "PAGEDETAILS text,"
				+ "WIDTH real,"
				+ "HEIGHT real,"
				+ "TOTALPAGES integer);");
	}
}
