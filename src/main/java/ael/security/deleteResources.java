package ael.security;

import ael.extractor.DeleteDir;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;

import java.io.File;

/**
 * After CheckVersion dropped the tables of an older version, deletes the files those rows pointed to: the
 * unpacked books (workspace), thumbnails (images), downloaded archives (Download) and the import scratch folder
 * (xxTemp). The database file beside them stays. The work is done in the constructor.
 */
public class deleteResources {

	public deleteResources() {
		String[] folders = { "workspace", CommonValues.imgPath, "Download", "xxTemp" };
		DeleteDir delDir = new DeleteDir();
		for (int i = 0; i < folders.length; i++) {
			delDir.deleteAll(new File(AppPath.getAppPath() + CommonValues.fSeprator + folders[i]));
		}
	}
}
