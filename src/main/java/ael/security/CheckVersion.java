package ael.security;

import ael.main.MainView;

import java.util.ArrayList;

public class CheckVersion {

	private boolean isFlag;
	private String query;
	private MainView mv;

	/**
	 * The version check and any table drops run inside the constructor. mv.dbCon must already be
	 * usable when this object is built.
	 */
	public CheckVersion(MainView main) {
		mv = main;
		checkDBVersion();
	}

	/**
	 * Checks the version stored in the database
	 */
	private void checkDBVersion() {
		isFlag = false;
		// The tables are dropped and deleteResources is constructed only when isVersionChanged
		// reports a different version or a missing column.
		if (isVersionChanged()) {
			deleteTable();
			new deleteResources();
		}
	}

	/**
	 * Drops the App tables if the version in the DB differs from the application
	 */
	private void deleteTable() {
		ArrayList<String> tableList = new ArrayList<String>();
		tableList.add("APP_LIB_SETTINGS");
		tableList.add("LOGIN_TABLE");
		tableList.add("LIBRARY_BOOKS");
		tableList.add("BOOK_INFORMATION");
		tableList.add("BOOK_MARK");
		tableList.add("HIGHLIGHT");
		tableList.add("APP_READER_SETTINGS");
		tableList.add("BOOK_PAGE_INFO");
		// Each drop is tried on its own, so one failure does not stop the rest. IF EXISTS makes an
		// absent table a no-op.
		for (int i = 0; i < tableList.size(); i++) {
			query = "";
			query = "DROP TABLE IF EXISTS " + tableList.get(i);
			try {
				mv.dbCon.deleteQuery(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method Checks the version stored in the APP_LIB_SETTINGS Table
	 * 
	 * @return true if the stored version differs or the column is missing, else false
	 */
	private boolean isVersionChanged() {
		isFlag = false;
		query = "select version from APP_LIB_SETTINGS";
		try {
			isFlag = mv.dbCon.isStoredVersionDifferent(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFlag;
	}
}
