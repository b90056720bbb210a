package ael.security.login;

import ael.security.datasource.DBConnection;

/**
 * This Class create LoginTable table in SQlite Database.
 * This Table is used create user login table to store user login information.
 */

public class LoginTable {
	//object for DBConnection class.	
	DBConnection con;
	

	public int createLoginTable() {
		con = new DBConnection();
		//create table if not exists with attribute name and datatypes.
		String q = "create table if not exists LOGIN_TABLE (LOGIN_ID integer primary key autoincrement,USER_ID varchar2(10),USER_NAME varchar2(50),PASSWORD varchar2(50),LOGIN_STATUS varchar2(50),TYPE varchar2(50));";
		//execute the query.
		return con.execDMLQuery(q);
	}

	public void deleteLoginTable() 
	{
		con = new DBConnection();
		//delete query.
		String q = "delete from LOGIN_TABLE;";
		try {
			//execute the delete query.
			con.deleteQuery(q);
		} catch (Exception e) {
			//handle exception.
			e.printStackTrace();
		}
		
	}

	

	

	

}
