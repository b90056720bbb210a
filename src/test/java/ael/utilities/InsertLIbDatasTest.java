package ael.utilities;

import static org.junit.jupiter.api.Assertions.*;

import ael.app.settings.App_Lib_SettingsTable;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The language setting: the first run is Persian right to left; each menu code saves its language and direction. */
class InsertLIbDatasTest {

	private final InsertLIbDatas ins = new InsertLIbDatas();
	private final DBConnection db = new DBConnection();

	@BeforeAll
	static void ownData() throws Exception {
		System.setProperty("reader.dataDir", Files.createTempDirectory("libdatas").toString());
		new App_Lib_SettingsTable().createAppLibSettingTable();
	}

	private List<Object> saved() {
		return List.of(db.selectFromTable("select APP_LANGUAGE from APP_LIB_SETTINGS").get("GENERIC").get(0),
				db.selectFromTable("select APP_ORIENTATION from APP_LIB_SETTINGS").get("GENERIC").get(0));
	}

	@Test
	void firstRunIsPersianRightToLeft() {
		db.execDMLQuery("delete from APP_LIB_SETTINGS");
		assertEquals(1, ins.getAppLanguage(new CommonVariables()));
		assertEquals(3, ins.getAppLanguageName(new CommonVariables()));
	}

	@Test
	void menuCodesSaveLanguageAndDirection() {
		// with no settings row yet the choice is inserted, with the same values
		db.execDMLQuery("delete from APP_LIB_SETTINGS");
		ins.setAppLibrarylang(1, "APP_ORIENTATION");
		assertEquals(List.of(2, 1), saved());
		ins.setAppLibrarylang(0, "APP_ORIENTATION");
		assertEquals(List.of(1, 0), saved());
		ins.setAppLibrarylang(2, "APP_ORIENTATION");
		assertEquals(List.of(3, 1), saved());
	}
}
