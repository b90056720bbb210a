/*
 * Creates the APP_READER_SETTINGS table if it is absent and clears all its rows, each through
 * DBConnection, whose create call reports success as a boolean.
 */
package ael.readerview.Readersetting;

import ael.security.datasource.DBConnection;

public class Create_APP_Reader_settingTable {

	private DBConnection db;
	
	public boolean createAppReaderSettingTable() {
		db = new DBConnection();
		String q = "create table if not exists APP_READER_SETTINGS"
				+ "(APP_READ_SETT_ID integer primary key autoincrement,BOOK_ID varchar2(50),"
				+ "FONT_STYLE varchar2(50),FONT_SIZE varchar2(50),TEXT_ALIGN varchar2(50),"
				+ "THEME varchar2(50),SYNCSETTING varchar2(50),SINGLEPAGE varchar2(50),AUTOPLAY varchar2(50));";
		boolean flag = false;
		try {
			// insertQuery also runs DDL such as this create statement, and it returns true only
			// when no exception occurred, so flag stays false on any failure.
			flag = db.insertQuery(q);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db = null;
		return flag;
	}
	
	public void deleteReaderSettings() {
		String q = "delete from APP_READER_SETTINGS;";
		try {
			// the connection is released after the table is created
			if (db == null) {
				db = new DBConnection();
			}
			db.deleteQuery(q);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
