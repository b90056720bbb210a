/*
 * Checks how BookInformationInsert keeps BOOK_INFORMATION rows. A local book gets one row whoever
 * is signed in, a server book gets one row per user, and setCount stamps LAST_OPENED_DT_TIME only
 * on the current user's row. CommonValues.userid is a static that the code under test reads, so it
 * is saved before each test and restored after it. Rows with BII_ ids are cleared first.
 */
package ael.utilities;

import static org.junit.jupiter.api.Assertions.*;

import ael.libraryview.BookInformationTable;
import ael.libraryview.LibraryBooksTable;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BookInformationInsertTest {

	private final DBConnection db = new DBConnection();
	private String savedUser;

	@BeforeEach
	void tables() {
		// Saved because the tests overwrite this global, and later tests in the same JVM would
		// otherwise see BII_ users.
		savedUser = CommonValues.userid;
		new BookInformationTable().creatBookInformationTable();
		new LibraryBooksTable().createLibraryBooksTableInDB();
		db.execDMLQuery("delete from BOOK_INFORMATION where BOOK_ID like 'BII_%'");
		db.execDMLQuery("delete from LIBRARY_BOOKS where BOOK_ID like 'BII_%'");
	}

	@AfterEach
	void restore() {
		CommonValues.userid = savedUser;
	}

	/** USER_ID, CHAPTER_INDEX, LAST_VISITED_PAGE, BOOK_ADDED_DT_TIME, LAST_OPENED_DT_TIME, NO_TIMES_OPENDED of the book's rows. */
	private List<List<Object>> rows(String bookId) {
		// The six columns come back as GENERIC.1 to GENERIC.6 in select order, and USER_ID
		// ordering makes BII_a row 0 in the server-book test.
		HashMap<String, ArrayList<Object>> hm = db.selectFromTable("select USER_ID,CHAPTER_INDEX,LAST_VISITED_PAGE,BOOK_ADDED_DT_TIME,"
				+ "LAST_OPENED_DT_TIME,NO_TIMES_OPENDED from BOOK_INFORMATION where BOOK_ID='" + bookId + "' order by USER_ID");
		List<List<Object>> out = new ArrayList<>();
		for (int r = 0; r < hm.get("GENERIC.1").size(); r++) {
			List<Object> row = new ArrayList<>();
			for (int c = 1; c <= 6; c++)
				row.add(hm.get("GENERIC." + c).get(r));
			out.add(row);
		}
		return out;
	}

	@Test
	void localBookGetsOneRowAndSetCountRecordsTheOpen() {
		BookInformationInsert bi = new BookInformationInsert();
		CommonValues.userid = "";
		// Inserting with no user and then with BII_user must still leave one row for the local
		// book.
		bi.insertBookInfoDatas("BII_local", true);
		CommonValues.userid = "BII_user";
		bi.insertBookInfoDatas("BII_local", true);

		List<List<Object>> r = rows("BII_local");
		assertEquals(1, r.size());
		// A new row starts at CHAPTER_INDEX 0 and LAST_VISITED_PAGE 1.
		assertEquals(0, r.get(0).get(1));
		assertEquals(1, r.get(0).get(2));
		// The added time has two-digit fields, shaped like dd-dd-dd hh:mm:ss.
		assertTrue(r.get(0).get(3).toString().matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertNull(r.get(0).get(4));

		// Opened while logged in: the local book's row is still the one stamped, and the open
		// count (kept by UtilityFunctions) is left alone.
		db.execDMLQuery("update BOOK_INFORMATION set NO_TIMES_OPENDED='1' where BOOK_ID='BII_local'");
		// The open count was set to '1' by hand; setCount must stamp the open time but leave the
		// count at "1".
		bi.setCount("BII_local");
		r = rows("BII_local");
		assertTrue(r.get(0).get(4).toString().matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("1", r.get(0).get(5));
	}

	@Test
	void serverBookHasOneRowPerUserAndOnlyTheUsersOpenIsRecorded() {
		db.execDMLQuery("insert into LIBRARY_BOOKS (BOOK_ID,LIVE_LOCAL_BOOK,DOWNLOADED,USER_ID) values ('BII_live',1,1,'BII_a')");
		BookInformationInsert bi = new BookInformationInsert();
		CommonValues.userid = "BII_a";
		bi.insertBookInfoDatas("BII_live", false);
		// A second insert for the same user adds no row; BII_b gets its own, so there are two.
		bi.insertBookInfoDatas("BII_live", false);
		CommonValues.userid = "BII_b";
		bi.insertBookInfoDatas("BII_live", false);
		assertEquals(2, rows("BII_live").size());

		// userid is BII_b at this point, so only BII_b's row, row 1 in USER_ID order, gets an open
		// time.
		bi.setCount("BII_live");
		List<List<Object>> r = rows("BII_live");
		assertEquals("BII_a", r.get(0).get(0));
		assertNull(r.get(0).get(4));
		assertNotNull(r.get(1).get(4));
	}
}
