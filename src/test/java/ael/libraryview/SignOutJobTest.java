package ael.libraryview;

import static ael.main.StoreRun.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.main.RunningProgram;
import ael.main.StoreRun;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Job 3 of the store: "Logout" keeps the store's books, "Sign Out" removes them, their files and the sign-in. */
class SignOutJobTest {

	private static final String BOOKS = "select BOOK_ID from LIBRARY_BOOKS where USER_ID='42' order by BOOK_ID";

	@Test
	void logoutKeepsTheBooksAndSignOutRemovesThem() throws Exception {
		StoreRun store = new StoreRun();
		RunningProgram p = RunningProgram.start();
		try {
			signIn(p, "reader@example.com", "reader-pass");
			File cover = new File(AppPath.getAppPath() + "/images/102/102.png");
			RunningProgram.waitFor("the covers", () -> cover.isFile());

			RunningProgram.later(() -> RunningProgram.click(p.mv.getLibraryView().logOutMenu));
			assertTrue(press(p, "Yes").contains(text(p, "Logout out msg")));
			assertEquals(0, rows("select USER_ID from LOGIN_TABLE").size());
			assertEquals("", CommonValues.userid);
			waitForRows(BOOKS, "101", "102");
			assertNull(thumbnail(p, "101"));

			// signing in again finds the books already there, and that is a success too
			assertTrue(signIn(p, "reader@example.com", "reader-pass").contains(text(p, "You have successfully logged in")));
			RunningProgram.waitFor("the shelf", () -> thumbnail(p, "101") != null);

			RunningProgram.later(() -> RunningProgram.click(p.mv.getLibraryView().signOutMenu));
			press(p, "Yes");
			assertTrue(press(p, "Ok").contains(text(p, "You have successfully logged out")));
			assertEquals(0, rows("select BOOK_ID from LIBRARY_BOOKS").size());
			assertEquals(0, rows("select USER_ID from LOGIN_TABLE").size());
			assertFalse(new File(AppPath.getAppPath() + "/images/101").exists() || cover.getParentFile().exists());
			assertEquals("", CommonValues.userid);

			// an account without books is told so, after the empty shelf's own message
			store.setBooks("second@example.com");
			signIn(p, "second@example.com", "second-pass");
			assertTrue(press(p, "Ok").contains(text(p, "No books in your account")));
		} finally {
			store.stop();
		}
	}
}
