package ael.utilities;

/**
 * Parts of a book file's path, e.g. /home/u/My Book.EPUB gives type "epub", name "My Book".
 */
public class FilePathDetails {

	private String fullPath;

	public FilePathDetails(String path) {
		fullPath = path;
	}

	/** Lower-case type without the dot; "" when the name has none. */
	public String getFileType() {
		String name = getFileName(java.io.File.separator);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	public String getFullPathWithFileName() {
		return fullPath;
	}

	/** File name after the last sep, without its type. */
	public String getFileNameWithoutFType(String sep) {
		String name = getFileName(sep);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	private String getFileName(String sep) {
		return fullPath.substring(fullPath.lastIndexOf(sep) + 1);
	}
}
