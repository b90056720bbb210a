/*
 * Reads and writes the APP_LIB_SETTINGS table as one settings row. Each public method first calls
 * countAppLibrary. A count of 0 or -1 (the count failed) leads to an insert, and any higher count
 * leads to an update. The updates have no WHERE clause, so they change every row. The query and r
 * fields are shared scratch state that each call overwrites. The column name passed as field is
 * concatenated straight into the SQL text.
 */
package ael.utilities;

import ael.app.settings.LibSettingsNode;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class InsertLIbDatas {

	private String query;
	private DBConnection dbCon;
	private ResultSet r;
	private LibSettingsNode libNode; 
	private int appLanguage;
	public InsertLIbDatas() {
		dbCon = new DBConnection();
	}

	/**
	 * Returns the libNode field without reading when the table is empty or cannot be counted, so
	 * it is null until a row has been read once. Otherwise it fills the node from columns 1 to 8
	 * of the first row only.
	 */
	public LibSettingsNode getAppLanguage() {
		int count=countAppLibrary();
		if(count==0 || count==-1){
			return libNode;
		}
		
		query = "select * from APP_LIB_SETTINGS";

		try {
			r = dbCon.executeSelectQuery(query);
			if (r.next()) {
				libNode = new LibSettingsNode();
				libNode.setId(r.getInt(1));
				libNode.setUser_id(r.getString(2));
				libNode.setLanguage(r.getInt(3));
				libNode.setOrientation(r.getInt(4));
				libNode.setLibmenu(r.getInt(5));
				libNode.setSortBy(r.getInt(6));
				libNode.setFileType(r.getInt(7));
				libNode.setSyncTime(r.getString(8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return libNode;
	}
	
	/**
	 * On an empty table it inserts a row with APP_ORIENTATION=1 and then sets APP_LANGUAGE to 3 on
	 * it. It returns the APP_ORIENTATION value, or 0 when no row comes back.
	 */
	public int getAppLanguage(CommonVariables cvs) {
		int count=countAppLibrary();
		if(count==0){
			insertAppLibrary(1, "APP_ORIENTATION");
			updateAppLibrary(3, "APP_LANGUAGE");
		}
		
		int language = 0;
		query = "select APP_ORIENTATION from APP_LIB_SETTINGS";

		@SuppressWarnings({ "unchecked", "rawtypes" })
		HashMap<String, ArrayList<Object>> hm = dbCon.selectFromTable(query);
		@SuppressWarnings("unchecked")
		ArrayList<Object> rows = hm.get("GENERIC");

		if ((rows != null) && (rows.size() > 0)) {
			language = Integer.valueOf(rows.get(0).toString());
		}

		return language;
	}
	
	/**
	 * On an empty table it inserts a row with APP_LANGUAGE=1. It returns APP_LANGUAGE, and falls
	 * back to 1 when the column is NULL or the query fails, since the exception is swallowed.
	 */
	public int getAppLanguageName(CommonVariables cvs) {
		int count=countAppLibrary();
		if(count==0 ){
			insertAppLibrary(1, "APP_LANGUAGE");
		}
		int language = 1 ;
	
		query = "select APP_LANGUAGE from APP_LIB_SETTINGS";

		ResultSet r;
		try {
			r = dbCon.executeSelectQuery(query);
			if (r.next()) {
				// getInt reads SQL NULL as 0, so NULL is checked first to keep the default of 1.
				if(r.getString(1)!=null)
				language = r.getInt(1);
			}
		} catch (Exception e) {
		
		}

		return language;
	}

	/**
	 * Sets one integer column, updating the existing row or inserting a first row that holds only
	 * this column.
	 */
	public void setAppLibrary(int appValue, String field) {
		int count = countAppLibrary();

		if (count >= 1) {
			updateAppLibrary(appValue, field);
		} else if (count == -1|| count==0) {
			insertAppLibrary(appValue, field);
		}
	}

	/**
	 * Text version of setAppLibrary; the value is wrapped in single quotes in the SQL text.
	 */
	public void setAppSyncDate( String appValue, String field) {
		int count = countAppLibrary();

		if (count >= 1) {
			updateSyncDate( appValue, field);
		} else if (count == -1|| count==0) {
			insertSyncDate( appValue, field);
		}
	}
	
	private void updateAppLibrary(int value, String field) {
		query = "update APP_LIB_SETTINGS set " + field + "=" + value;
		try {
			dbCon.insertQuery(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateSyncDate( String value, String field) {
		query = "update APP_LIB_SETTINGS set " + field + "='" + value + "'";
		System.out.println(query);
		try {
			dbCon.insertQuery(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns -1 when the query throws or yields no row, and callers treat that like an empty
	 * table.
	 */
	private int countAppLibrary() {
		int count = -1;

		query = "select count(*) from APP_LIB_SETTINGS";

		try {
			r = dbCon.executeSelectQuery(query);
			if (r.next()) {
				count = r.getInt(1);
			}
		} catch (Exception e) {
			System.out.println(e);
		}

		return count;
	}

	private void insertAppLibrary(int appValue, String field) {
		query = "insert into APP_LIB_SETTINGS (" + field + ") values (" + appValue + ")";

		try {
			dbCon.insertQuery(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void insertSyncDate(String appValue, String field) {
		query = "insert into APP_LIB_SETTINGS (" + field + ") values ('" + appValue + "')";

		try {
			dbCon.insertQuery(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites the input before storing it. An input of 1 stores 1 with APP_LANGUAGE=2, and 2
	 * stores 1 with APP_LANGUAGE=3. Any other value is stored unchanged with APP_LANGUAGE=1. For
	 * example, (2, "X") on an existing row runs "update APP_LIB_SETTINGS set X=1,APP_LANGUAGE=3".
	 */
	public void setAppLibrarylang(int appValue, String field) {
		int count = countAppLibrary();
		if(appValue==1){
			appValue=1;
			
			appLanguage=2;
			
		}else if(appValue==2){
			appLanguage=3;
			appValue=1;
			
		}else {
			appLanguage=1;
			
		}
		// The helpers read appLanguage from the field, so it must be set above before either of
		// them is called.
		if (count >= 1) {
			
			updateAppLibrarylang(appValue, field);
		} else if (count == -1|| count==0) {
			
			insertAppLibraryLang(appValue, field);
		}
	}

	private void updateAppLibrarylang(int value, String field) {
		query = "update APP_LIB_SETTINGS set " + field + "=" + value+",APP_LANGUAGE="+appLanguage;
		
		try {
			dbCon.insertQuery(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void insertAppLibraryLang(int appValue, String field) {
		query = "insert into APP_LIB_SETTINGS (" + field + ",APP_LANGUAGE) values (" + appValue + ","+appLanguage+")";
		
		try {
			dbCon.insertQuery(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After this call, dbCon is null and every database method throws.
	 */
	public void dispose() {
		query = null;
		dbCon = null;
	}
}
