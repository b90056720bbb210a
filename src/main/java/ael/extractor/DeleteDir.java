package ael.extractor;

import java.io.File;

public class DeleteDir {

	public DeleteDir() {
	}

	/**
	 * Deletes a file, or a folder with everything in it. Nothing happens when it does not exist.
	 * Links to folders are removed, not followed.
	 */
	public void deleteAll(File f) {
		if (f == null)
			return;
		File[] children = java.nio.file.Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}
