package ael.security;

import static ael.main.StoreRun.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.main.MainView;
import ael.main.RunningProgram;
import ael.main.StoreRun;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.security.login.GetMacAddress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 8 of the store: at start, a database signed in on another machine (another MAC address stored with the
 * sign-in) loses its store books with the "Database tampered" message; on the machine that signed in nothing
 * changes.
 */
class DeviceBindingJobTest {

	private static final String BOOKS = "select BOOK_ID from LIBRARY_BOOKS order by BOOK_ID";

	/**
	 * Starts the program again on the same data folder: builds its MainView on the shown stage, as Main.start does
	 * after showing it (a second stage would take the full screen from the first, which then asks to exit).
	 * message: the start shows the tamper message.
	 */
	private static void startAgain(RunningProgram p, boolean message) throws Exception {
		Object shelf = RunningProgram.fx(() -> p.main.getParentBP().getCenter());
		RunningProgram.later(() -> new MainView(p.main).showLibraryView());
		if (message)
			assertTrue(press(p, "Ok").contains(text(p, "Database tampered, please redownload your purchased books")));
		RunningProgram.waitFor("the shelf", () -> p.main.getParentBP().getCenter() != shelf);
	}

	@Test
	void storeBooksStayOnlyOnTheMachineThatSignedIn() throws Exception {
		StoreRun store = new StoreRun();
		RunningProgram p = RunningProgram.start();
		try {
			signIn(p, "reader@example.com", "reader-pass");
			RunningProgram.waitFor("the shelf", () -> thumbnail(p, "101") != null);
			download(p, "101", "epub");
			ArrayList<ArrayList<Object>> local = new ArrayList<>();
			local.add(new ArrayList<>(List.of("990801", "Own book", "Me", "epub", 0, 1, "42")));
			new DBConnection().insertIntoTable("insert into LIBRARY_BOOKS (BOOK_ID,BOOK_NAME,AUTHOR,FILE_TYPE,LIVE_LOCAL_BOOK,DOWNLOADED,USER_ID) values (?,?,?,?,?,?,?)", local);

			startAgain(p, false);
			assertEquals("42", CommonValues.userid);
			assertEquals("[101, 102, 990801]", rows(BOOKS).toString());

			ArrayList<ArrayList<Object>> mac = new ArrayList<>();
			mac.add(new ArrayList<>(List.of(EncryptDecryptD.encrypt(new GetMacAddress().getMacAddress() + "0"))));
			new DBConnection().insertIntoTable("update LOGIN_TABLE set TYPE=?", mac);
			startAgain(p, true);
			assertEquals("", CommonValues.userid);
			assertEquals("[990801]", rows(BOOKS).toString());
			assertEquals(0, rows("select USER_ID from LOGIN_TABLE").size());
			assertFalse(new File(AppPath.getAppPath() + "/workspace/101").exists() || new File(AppPath.getAppPath() + "/images/101").exists());
		} finally {
			store.stop();
		}
	}
}
