/*
 * Checks that insertDate writes a single column of one book's APP_READER_SETTINGS row, both on
 * insert and on update, and that it leaves other books and columns alone. A column name that isn't
 * a settings column must change nothing. GetAppReaderSetG_Data must then read back the row of the
 * book it is given.
 */
package ael.readerview.Readersetting;

import static org.junit.jupiter.api.Assertions.*;

import ael.security.datasource.DBConnection;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class Insert_App_Readr_Sett_DataTest {

	@Test
	void upsertsOneColumnPerBookAndReadsItBack() {
		new Create_APP_Reader_settingTable().createAppReaderSettingTable();
		Insert_App_Readr_Sett_Data ins = new Insert_App_Readr_Sett_Data();
		ins.insertDate("t5a-set-1", "THEME", "2");
		ins.insertDate("t5a-set-1", "FONT_SIZE", "7");
		ins.insertDate("t5a-set-2", "THEME", "3");
		// A second write to THEME for set-1 replaces 2 with 1 instead of adding a row, which gives
		// [1, 7].
		ins.insertDate("t5a-set-1", "THEME", "1");
		// not a settings column: ignored, nothing else changes
		ins.insertDate("t5a-set-1", "THEME='0',FONT_SIZE", "9");
		assertEquals("[[1, 7]]", row("t5a-set-1"));
		// set-2 only ever had THEME written, so its FONT_SIZE is null.
		assertEquals("[[3, null]]", row("t5a-set-2"));
		// OpenBook reads each book's own row, not the first row of the table
		GetAppReaderSetG_Data read = new GetAppReaderSetG_Data();
		read.getSettingsData("t5a-set-2");
		assertEquals("3 null", read.getTheme() + " " + read.getFontSize());
		// Removes the test rows so that a repeated run starts from the same state.
		new DBConnection().execDMLQuery("delete from APP_READER_SETTINGS where BOOK_ID like 't5a-set-%'");
	}

	private static String row(String bookId) {
		HashMap<String, ArrayList<Object>> hm = new DBConnection().selectFromTable(
				"select THEME,FONT_SIZE from APP_READER_SETTINGS where BOOK_ID='" + bookId + "'");
		ArrayList<String> rows = new ArrayList<>();
		// selectFromTable returns one list per column, keyed GENERIC.1, GENERIC.2 in select order;
		// the loop walks the rows by index and formats each as "[theme, size]".
		for (int i = 0; i < hm.get("GENERIC.1").size(); i++) {
			rows.add("[" + hm.get("GENERIC.1").get(i) + ", " + hm.get("GENERIC.2").get(i) + "]");
		}
		return rows.toString();
	}
}
