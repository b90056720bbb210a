package ael.datasync;

import static ael.main.StoreRun.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.bookmark.BookMarkTable;
import ael.datasync.syncfromserver.SyncFromServer;
import ael.highlight.CreateHightlightTable;
import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.main.StoreRun;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;
import ael.security.datasource.DBConnection;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * Job 7 of the store: a store book's bookmarks and highlights are pulled when it opens and pushed when the reader
 * is left, as its sync setting says; what one data folder pushed, another pulls. Both folders are used in this one
 * program run: the second is a fresh data folder switched to afterwards, where SyncFromServer pulls as OpenBook calls it.
 */
class ReadingDataSyncJobTest {

	private static final String MARKS = "select CURRENT_PAGE from BOOK_MARK where BOOK_ID='101' and USER_ID='42'";
	private static final String NOTES = "select ADDNOTE_TEXT from HIGHLIGHT where BOOK_ID='101' and USER_ID='42'";

	@Test
	void pulledOnOpenPushedOnLeavingAndPulledElsewhere() throws Exception {
		StoreRun store = new StoreRun();
		RunningProgram p = RunningProgram.start();
		try {
			signIn(p, "reader@example.com", "reader-pass");
			RunningProgram.waitFor("the shelf", () -> thumbnail(p, "101") != null);
			download(p, "101", "epub");
			// "Ask before syncing", as the reader's sync setting popup stores it
			new Insert_App_Readr_Sett_Data().insertDate("101", "SYNCSETTING", "2");

			BookThumbnailController t = thumbnail(p, "101");
			RunningProgram.later(() -> RunningProgram.click(t.getBookImg()));
			assertTrue(press(p, "Yes").contains(text(p, "Do you want to Data sync from server ?")));
			waitForRows(MARKS, "1"); // the store's bookmark of this book

			List<Object> note = new ArrayList<>(List.of("42", "101", 2, 4, 9, "keeper", "a <note> & more", "2024-06-01 09:05:00", "hl_1", "yellow", 1));
			ArrayList<ArrayList<Object>> rows = new ArrayList<>();
			rows.add(new ArrayList<>(note));
			new DBConnection().insertIntoTable("insert into HIGHLIGHT (USER_ID,BOOK_ID,CHAPTER_ID,START_POS,END_POS,SELECTED_TEXT,ADDNOTE_TEXT,DATE,SPAN_ID,color,IS_ADDNOTE) values (?,?,?,?,?,?,?,?,?,?,?)", rows);

			RunningProgram.later(() -> RunningProgram.click(t.getReaderClass().getBackLabel()));
			assertTrue(press(p, "Yes").contains(text(p, "Do you want to sync device data to server?")));
			RunningProgram.waitFor("the shelf", () -> thumbnail(p, "101") != null);
			Path synced = store.data.resolve("sync/42_101.json");
			RunningProgram.waitFor("the push", () -> {
				try {
					return Files.readString(synced).contains("highlightInfo");
				} catch (Exception e) {
					return false;
				}
			});
			JSONObject stored = new JSONObject(Files.readString(synced));
			assertEquals("a <note> & more", stored.getJSONArray("highlightInfo").getJSONObject(0).getString("ADDNOTE_TEXT"));
			assertEquals("1", stored.getJSONArray("bookmarkInfo").getJSONObject(0).getString("Current_Page"));

			// another data folder of the same account pulls it
			System.setProperty("reader.dataDir", Files.createTempDirectory("reader-data").toString());
			new BookMarkTable().createBookmarkTableInDB();
			new CreateHightlightTable().createHightlightTable();
			assertEquals(0, rows(NOTES).size());
			new SyncFromServer("101").getDatasFromWeb();
			assertEquals("[a <note> & more]", rows(NOTES).toString());
			assertEquals("[1]", rows(MARKS).toString());
		} finally {
			store.stop();
		}
	}
}
