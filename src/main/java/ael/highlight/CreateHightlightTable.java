package ael.highlight;

import ael.security.datasource.DBConnection;

/**
 * Creates HIGHLIGHT, which holds highlights, underlines and notes. CHAPTER_ID and the positions
 * are integers so rows order numerically; SPAN_ID is the id of the span wrapped around the text in
 * the page ("pc-n").
 */
public class CreateHightlightTable {

	/**
	 * Returns 1 when the statement ran, 0 when it failed.
	 */
	public int createHightlightTable() {
		DBConnection db = new DBConnection();
		return db.execDMLQuery("create table if not exists HIGHLIGHT("
				+ "HIGHLIGHT_ID integer primary key autoincrement,"
				+ "USER_ID varchar2(50),"
				+ "BOOK_ID varchar2(50),"
				+ "CHAPTER_ID integer,"
				+ "START_POS integer,"
				+ "END_POS integer,"
				+ "SELECTED_TEXT text,"
				+ "ADDNOTE_TEXT text,"
				+ "DATE varchar2(50),"
				+ "SPAN_ID varchar2(50),"
				+ "IS_ADDNOTE varchar2(20),"
				+ "COLOR varchar2(50));");
	}
}
