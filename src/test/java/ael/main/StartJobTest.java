package ael.main;

import static ael.main.RunningProgram.fx;
import static org.junit.jupiter.api.Assertions.*;

import ael.languagefiles.PerstionLanguageFile;
import ael.libraryview.Shelf;
import ael.security.EncryptDecryptD;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.security.login.GetMacAddress;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * Job 1: the start creates the tables, shows the store's start message, resumes a saved sign-in, removes the store
 * books of a library from another machine, wipes the data of another version, and ends on the shelf in the saved
 * language. The later starts run the program's start (MainView, as Main.start does) again on the same window.
 */
class StartJobTest {

	private static final HashMap<String, String> FA = new PerstionLanguageFile().getLanguageFile();

	/** Starts again on the same data; the dialogs it shows are answered by the caller. */
	private static AtomicReference<MainView> restart(RunningProgram p) {
		AtomicReference<MainView> mv = new AtomicReference<>();
		RunningProgram.later(() -> {
			MainView v = new MainView(p.main);
			v.showLibraryView();
			mv.set(v);
		});
		return mv;
	}

	private static void login(String mac) throws Exception {
		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		rows.add(new ArrayList<>(List.of(EncryptDecryptD.encrypt("990042"), EncryptDecryptD.encrypt("reader"), EncryptDecryptD.encrypt("pw"),
				EncryptDecryptD.encrypt("1"), EncryptDecryptD.encrypt(mac))));
		fx(() -> new DBConnection().insertIntoTable("insert into LOGIN_TABLE (USER_ID,USER_NAME,PASSWORD,LOGIN_STATUS,TYPE) values (?,?,?,?,?)", rows));
	}

	@Test
	void startRunsItsChecksAndEndsOnTheShelf() throws Exception {
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
		}
		StoreRun store = new StoreRun();
		try {
			Files.writeString(store.data.resolve("app_version.json"), "{\"message\":\"Version 1.1 is out\"}");
			FutureTask<RunningProgram> start = new FutureTask<>(RunningProgram::start);
			new Thread(start).start();
			assertTrue(RunningProgram.press(FA.get("Ok")).contains("Version 1.1 is out"));
			RunningProgram p = start.get();
			Files.delete(store.data.resolve("app_version.json"));
			assertEquals(3, p.mv.cv.appLanugName);
			assertNotNull(p.mv.getLibraryView());
			List<Object> tables = Shelf.rows("select upper(name) from sqlite_master where type='table'");
			assertTrue(tables.containsAll(List.of("LOGIN_TABLE", "APP_LIB_SETTINGS", "LIBRARY_BOOKS", "BOOK_INFORMATION", "BOOK_MARK",
					"APP_READER_SETTINGS", "HIGHLIGHT", "BOOK_PAGE_INFO")), tables.toString());

			// a saved sign-in of this machine is resumed
			Shelf.add(Shelf.pdf(Shelf.dir(), "notes.pdf"));
			Shelf.storeBook("990101", "Store One", "Ann", "epub", 0, "990042");
			login(new GetMacAddress().getMacAddress());
			AtomicReference<MainView> mv = restart(p);
			RunningProgram.waitFor("the shelf", () -> mv.get() != null);
			assertEquals("990042", CommonValues.userid);
			assertEquals(2, Shelf.thumbnails(p).size());

			// a library signed in on another machine loses its store books and the sign-in
			fx(() -> new DBConnection().execDMLQuery("update LOGIN_TABLE set TYPE='" + EncryptDecryptD.encrypt("0A:0B:0C:0D:0E:0F") + "'"));
			AtomicReference<MainView> mv2 = restart(p);
			assertTrue(RunningProgram.press(FA.get("Ok")).contains(FA.get("Database tampered, please redownload your purchased books")));
			RunningProgram.waitFor("the shelf", () -> mv2.get() != null);
			assertEquals("", CommonValues.userid);
			assertEquals(List.of("notes"), Shelf.rows("select BOOK_ID from LIBRARY_BOOKS"));
			assertEquals(0, Shelf.rows("select USER_ID from LOGIN_TABLE").size());

			// data of another version is wiped
			fx(() -> new DBConnection().execDMLQuery("update APP_LIB_SETTINGS set Version='0.9'"));
			AtomicReference<MainView> mv3 = restart(p);
			RunningProgram.waitFor("the shelf", () -> mv3.get() != null);
			assertEquals(0, Shelf.rows("select BOOK_ID from LIBRARY_BOOKS").size());
			assertFalse(new File(AppPath.getAppPath(), "workspace").exists());
			assertEquals(List.of("1.0"), Shelf.rows("select Version from APP_LIB_SETTINGS"));
			assertTrue(fx(() -> p.main.getParentWindow().isShowing()), "the Java runtime check keeps the window");
		} finally {
			store.stop();
		}
	}
}
