package ael.security;

import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.security.login.GetMacAddress;
import ael.security.login.LoginTable;
import ael.utilities.DeleteBook;
import ael.utilities.FXOptionPane;

/**
 * Device binding of the store books. Sign-in stores this machine's MAC address with the login (LOGIN_TABLE.TYPE,
 * loaded into CommonValues.macAddress by LoginStatus). A signed-in library whose address is not this machine's was
 * brought from another machine: its store books, their files and the sign-in are removed, and the user is asked to
 * download the purchased books again.
 */
public class LibBooksAuthentication {

	private MainView mv;

	public LibBooksAuthentication(MainView main) {
		mv = main;
	}

	public void checkAuthentication() {
		if (removeForeignLibrary()) {
			// MainView loads the language only after this check, so it is loaded here for the message
			mv.setLanguages();
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),
					mv.cv.langFileHM.get("Database tampered, please redownload your purchased books"),
					mv.cv.langFileHM.get("Warning"), mv.cv);
		}
	}

	/**
	 * Removes the store books and the sign-in when the signed-in library belongs to another machine.
	 * 
	 * @return true when they were removed
	 */
	boolean removeForeignLibrary() {
		if (CommonValues.userid == null || CommonValues.userid.length() == 0) {
			return false;
		}
		if (new GetMacAddress().getMacAddress().equals(CommonValues.macAddress)) {
			return false;
		}
		try {
			new DeleteBook(mv).deleteLiveBooks();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// deleteLiveBooks keeps the sign-in when a delete fails; it must go in any case
		new LoginTable().deleteLoginTable();
		CommonValues.userid = "";
		CommonValues.username = "";
		CommonValues.userpwd = "";
		CommonValues.macAddress = "";
		return true;
	}
}
