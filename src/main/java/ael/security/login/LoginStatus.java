/*
 * Restores the signed-in user into CommonValues: it makes sure LOGIN_TABLE exists, then loads the
 * first row whose LOGIN_STATUS equals the encrypted "1" and decrypts its columns into the shared
 * fields.
 */
package ael.security.login;

import ael.security.EncryptDecryptD;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;

import java.sql.ResultSet;

/**
 * It checks whether virtual user is login or not.
 * */

public class LoginStatus 
{
	//object for DBConnection class.
	private DBConnection dbCon = new DBConnection();
	//object for LoginTable class.
	private LoginTable login = new LoginTable();
	//resultSet object.
	private ResultSet res;
	
	public void setLoginStatus()
	{
		int flag = login.createLoginTable();
		// The lookup runs only when createLoginTable reports 1; otherwise CommonValues is left as
		// it was.
		if(flag == 1){
			String q = "select USER_ID,PASSWORD,USER_NAME,TYPE from LOGIN_TABLE where LOGIN_STATUS='"+EncryptDecryptD.encrypt("1")+"'";
			try{
				res = dbCon.executeSelectQuery(q);
				if(res.next()){
					CommonValues.userid = EncryptDecryptD.decrypt(res.getString(1));
					System.out.println(CommonValues.userid);
					CommonValues.userpwd = EncryptDecryptD.decrypt(res.getString(2));
					CommonValues.username = EncryptDecryptD.decrypt(res.getString(3));
					// The TYPE column is what lands in macAddress.
					CommonValues.macAddress = EncryptDecryptD.decrypt(res.getString(4));
				}
			}catch(Exception e) {
			}
		}
	}
}
