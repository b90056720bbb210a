package ael.readerview.Readersetting;

import ael.security.datasource.DBConnection;

import java.util.Arrays;
import java.util.List;

/**
 * Saves one reader setting of one book in APP_READER_SETTINGS, the table
 * Create_APP_Reader_settingTable makes: the book's row is updated, or made when it has none.
 */
public class Insert_App_Readr_Sett_Data {

	// The setting columns of APP_READER_SETTINGS; a column name cannot be a query parameter.
	private static final List<String> COLUMNS = Arrays.asList("FONT_STYLE", "FONT_SIZE", "TEXT_ALIGN", "THEME",
			"SYNCSETTING", "SINGLEPAGE", "AUTOPLAY");

	/**
	 * Sets column to value on the row of bookId. A column outside the table's settings is ignored.
	 */
	public void insertDate(String bookId, String column, String value) {
		if (!COLUMNS.contains(column)) {
			return;
		}
		DBConnection db = new DBConnection();
		db.insertIntoTable("update APP_READER_SETTINGS set " + column + "=? where BOOK_ID=?", value, bookId);
		db.insertIntoTable("insert into APP_READER_SETTINGS (BOOK_ID," + column + ") select ?,? where not exists "
				+ "(select 1 from APP_READER_SETTINGS where BOOK_ID=?)", bookId, value, bookId);
	}
}
