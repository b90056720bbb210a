package ael.file.IO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Copies files, bundled resources and downloads to a destination file, creating its folder. No
 * method throws: each sets the outcome read by getFileStatus().
 */
public class WriteFile {

	private boolean fileStatus;

	public WriteFile() {
	}

	/**
	 * Copies src to dest, replacing dest. Copying a file onto itself leaves it as it is.
	 */
	public void writeFileContentFromFile(String src, String dest) {
		try {
			Path target = prepare(dest);
			Files.copy(new File(src).toPath(), target, StandardCopyOption.REPLACE_EXISTING);
			fileStatus = true;
		} catch (Exception e) {
			e.printStackTrace();
			fileStatus = false;
		}
	}

	/**
	 * srcPath is a file path (with "/" separators), not a URL.
	 */
	public void writeImage(String srcPath, String dest) {
		writeFileContentFromFile(srcPath, dest);
	}

	/**
	 * Copies the class path resource resourceFolder/resourceName (e.g. images/DefaultBook.png,
	 * js/scroller1.js) to destPath. bookID is not used; it may be null.
	 */
	public void writeDefaultBookImage(String bookID, String destPath, String resourceName, String resourceFolder) {
		String name = resourceFolder + "/" + resourceName;
		try (InputStream in = WriteFile.class.getClassLoader().getResourceAsStream(name)) {
			if (in == null)
				throw new FileNotFoundException(name);
			write(in, destPath);
		} catch (Exception e) {
			e.printStackTrace();
			fileStatus = false;
		}
	}

	public void writeFileContentFromURL(URL url, String dest) {
		try {
			URLConnection con = url.openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			try (InputStream in = con.getInputStream()) {
				write(in, dest);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fileStatus = false;
		}
	}

	private void write(InputStream in, String dest) throws Exception {
		Files.copy(in, prepare(dest), StandardCopyOption.REPLACE_EXISTING);
		fileStatus = true;
	}

	private Path prepare(String dest) {
		fileStatus = false;
		File f = new File(dest).getAbsoluteFile();
		f.getParentFile().mkdirs();
		return f.toPath();
	}

	public boolean getFileStatus() {
		return fileStatus;
	}

	public void dispose() {
		fileStatus = false;
	}
}
