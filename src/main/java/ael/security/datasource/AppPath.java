package ael.security.datasource;

import java.io.File;

/**
 * Folder of the program's data: books, images, the SQLite file and log.txt. It is the system
 * property reader.dataDir when set, else <user.home>/.prirator. getAppPath runs while
 * CommonValues is still loading, so it uses no field of CommonValues.
 */
public class AppPath {

	public AppPath() {
	}

	/**
	 * Absolute path of the data folder, created when absent.
	 */
	public static String getAppPath() {
		String dir = System.getProperty("reader.dataDir");
		if (dir == null || dir.trim().length() == 0) {
			dir = System.getProperty("user.home") + File.separator + ".prirator";
		}
		File f = new File(dir).getAbsoluteFile();
		if (!f.isDirectory()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Folder of the database file (splashscreen.png) and of log.txt: the data folder.
	 */
	public String getExeLocation() {
		return getAppPath();
	}
}
