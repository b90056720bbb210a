/*
 * Creates the APP_LIB_SETTINGS table through a new DBConnection if the table is missing. It
 * returns the result of insertQuery, or false if that call throws.
 */
package ael.app.settings;

import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;

public class App_Lib_SettingsTable {
	
	private DBConnection db;
	public boolean createAppLibSettingTable()
	{
		db = new DBConnection();
		// The version default is placed into the SQL text when the table is created. Because of
		// "if not exists", an existing table keeps its older default.
		String q = "create table if not exists APP_LIB_SETTINGS"
		+"(APP_LIB_SETT_ID integer primary key autoincrement,"
		+"USER_ID varchar2(50),"
		+"APP_LANGUAGE integer,"
		+"APP_ORIENTATION integer,"
		+"LIB_VIEWBOOKS integer,"
		+"LI_SORTBY integer,"
		+"LIB_FILETYPE integer,"
		+"SYNC_DATE varchar2(50),"
		+"DATA BLOB,"
		+"Version varchar2(50) default '"+CommonValues.appVersion+"');";
		boolean flag = false;
		try {
			flag= db.insertQuery(q);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	public void Dispose()
	{
		db = null;
	}
}
