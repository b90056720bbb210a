package ael.security;

import static org.junit.jupiter.api.Assertions.*;

import ael.libraryview.LibraryBooksTable;
import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;
import ael.security.login.GetMacAddress;
import ael.security.login.LoginStatus;
import ael.security.login.LoginTable;
import ael.utilities.ResourcePath;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LibBooksAuthenticationTest {

	private static final String USER = "990042", BOOK = "990101";
	private final DBConnection db = new DBConnection();
	private final File workspace = new File(new ResourcePath().getBookWorkspacePath(BOOK));

	@AfterEach
	void signOut() {
		new LoginTable().deleteLoginTable();
		db.execDMLQuery("delete from LIBRARY_BOOKS where BOOK_ID='" + BOOK + "'");
		CommonValues.userid = CommonValues.username = CommonValues.userpwd = CommonValues.macAddress = "";
	}

	/** A MainView with only cv and dbCon: its constructor would start the whole application. */
	private MainView mainView() throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		MainView mv = (MainView) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, MainView.class);
		mv.cv = new CommonVariables();
		mv.dbCon = db;
		return mv;
	}

	/** A library signed in on the machine with this address, with one downloaded store book, loaded as at start. */
	private void signedInOn(String mac) throws Exception {
		new LoginTable().createLoginTable();
		new LibraryBooksTable().createLibraryBooksTableInDB();
		signOut();
		List<Object> login = List.of(EncryptDecryptD.encrypt(USER), EncryptDecryptD.encrypt("reader"), EncryptDecryptD.encrypt("pw"),
				EncryptDecryptD.encrypt("1"), EncryptDecryptD.encrypt(mac));
		insert("insert into LOGIN_TABLE (USER_ID,USER_NAME,PASSWORD,LOGIN_STATUS,TYPE) values (?,?,?,?,?)", login);
		insert("insert into LIBRARY_BOOKS (BOOK_ID,BOOK_NAME,FILE_TYPE,LIVE_LOCAL_BOOK,DOWNLOADED,USER_ID) values (?,?,?,?,?,?)",
				List.of(BOOK, "Store book", "epub", 1, 1, USER));
		workspace.mkdirs();
		Files.writeString(new File(workspace, "book.opf").toPath(), "<package/>");
		new LoginStatus().setLoginStatus();
	}

	private void insert(String sql, List<Object> row) {
		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		rows.add(new ArrayList<>(row));
		assertEquals(1, db.insertIntoTable(sql, rows));
	}

	private int count(String sql) {
		return db.selectFromTable(sql).get("GENERIC").size();
	}

	@Test
	void storeBooksStayOnTheMachineThatSignedIn() throws Exception {
		signedInOn(new GetMacAddress().getMacAddress());
		assertFalse(new LibBooksAuthentication(mainView()).removeForeignLibrary());
		assertEquals(USER, CommonValues.userid);
		assertEquals(1, count("select BOOK_ID from LIBRARY_BOOKS where BOOK_ID='" + BOOK + "'"));
		assertTrue(workspace.isDirectory());
	}

	@Test
	void libraryBroughtFromAnotherMachineLosesItsStoreBooksAndSignIn() throws Exception {
		String other = new GetMacAddress().getMacAddress().equals("0A-0B-0C-0D-0E-0F") ? "0A-0B-0C-0D-0E-10" : "0A-0B-0C-0D-0E-0F";
		signedInOn(other);
		assertEquals(USER, CommonValues.userid);
		assertTrue(new LibBooksAuthentication(mainView()).removeForeignLibrary());
		assertEquals("", CommonValues.userid);
		assertEquals(0, count("select BOOK_ID from LIBRARY_BOOKS where BOOK_ID='" + BOOK + "'"));
		assertEquals(0, count("select USER_ID from LOGIN_TABLE"));
		assertFalse(workspace.exists());
		new LoginStatus().setLoginStatus();
		assertEquals("", CommonValues.userid);
	}
}
