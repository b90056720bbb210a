/*
 * Drives Sync from the library menu against the test store. It changes which books the account
 * has, waits for the local LIBRARY_BOOKS table to match, and checks the authors, the cover image
 * and the last-sync labels. With the store stopped, Sync fails and the shelf stays as it was. With
 * an empty account, the "No books" message comes before the success message.
 */
package ael.datasync.librarysync;

import static ael.main.StoreRun.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.main.RunningProgram;
import ael.main.StoreRun;
import ael.security.datasource.AppPath;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Job 4 of the store: Sync makes the shelf follow the account and shows the last-sync date. */
class SyncJobTest {

	/**
	 * Book IDs of the signed-in account (user 42), sorted so comparisons do not depend on insert
	 * order.
	 */
	private static final String BOOKS = "select BOOK_ID from LIBRARY_BOOKS where USER_ID='42' order by BOOK_ID";

	/**
	 * Starts Sync, confirms its question with Yes and returns the text of the next dialog, which
	 * it closes with Ok.
	 */
	private static String sync(RunningProgram p) throws Exception {
		RunningProgram.later(() -> RunningProgram.click(p.mv.getLibraryView().syncMenu));
		assertTrue(press(p, "Yes").contains(text(p, "Do you want to sync server data to device?")));
		return press(p, "Ok");
	}

	@Test
	void theShelfFollowsTheAccount() throws Exception {
		StoreRun store = new StoreRun();
		RunningProgram p = RunningProgram.start();
		try {
			signIn(p, "reader@example.com", "reader-pass");
			waitForRows(BOOKS, "101", "102");
			// Before any sync, the last-sync label is empty.
			assertEquals("", RunningProgram.fx(() -> p.mv.getLibraryView().getsyncLabelLBL().getText()));

			store.setBooks("reader@example.com", "101", "103");
			assertTrue(sync(p).contains(text(p, "Successfully synchronized")));
			waitForRows(BOOKS, "101", "103");
			// Authors listed in BOOK_ID order, so 101's author comes first and 103's second.
			assertEquals("[A. Sample, C. Placeholder]", rows("select AUTHOR from LIBRARY_BOOKS where USER_ID='42' order by BOOK_ID").toString());
			assertTrue(new File(AppPath.getAppPath() + "/images/103/103.png").isFile());
			RunningProgram.waitFor("the last-sync date", () -> text(p, "Last sync").equals(p.mv.getLibraryView().getsyncLabelLBL().getText())
					&& !p.mv.getLibraryView().getsyncDateLabelLBL().getText().isEmpty());

			// the store cannot be reached: the shelf stays as it is
			store.stop();
			// The failure is reported after the question has been confirmed, since sync answers
			// Yes first.
			assertTrue(sync(p).contains(text(p, "Sync operation failed, Please try again")));
			press(p, "Ok");
			assertEquals("[101, 103]", rows(BOOKS).toString());

			// the sync's own message, shown from its worker thread, then its result
			store.start();
			store.setBooks("reader@example.com");
			// The first Ok closes the no-books message shown from the sync's worker thread; the
			// second dialog then carries the result.
			assertTrue(sync(p).contains(text(p, "No books in your account")));
			assertTrue(press(p, "Ok").contains(text(p, "Successfully synchronized")));
			waitForRows(BOOKS);
		} finally {
			store.stop();
		}
	}
}
