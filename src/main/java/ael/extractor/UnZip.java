package ael.extractor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip file (an .epub or a store PDF package) into a folder when constructed, creating
 * the folders it needs. A missing or broken zip, or an entry whose path would leave the folder,
 * throws UncheckedIOException; such an archive is refused before anything is written.
 */
public class UnZip {

	public UnZip(String zipFile, String destFolder) {
		try (ZipFile zip = new ZipFile(zipFile)) {
			Path dest = new File(destFolder).getCanonicalFile().toPath();
			ArrayList<ZipEntry> entries = new ArrayList<>();
			ArrayList<Path> targets = new ArrayList<>();
			Enumeration<? extends ZipEntry> en = zip.entries();
			while (en.hasMoreElements()) {
				ZipEntry e = en.nextElement();
				Path t = dest.resolve(e.getName().replace('\\', '/')).normalize();
				if (!t.startsWith(dest))
					throw new IOException("Entry outside the folder: " + e.getName());
				entries.add(e);
				targets.add(t);
			}
			Files.createDirectories(dest);
			for (int i = 0; i < entries.size(); i++) {
				Path t = targets.get(i);
				if (entries.get(i).isDirectory()) {
					Files.createDirectories(t);
					continue;
				}
				Files.createDirectories(t.getParent());
				try (InputStream in = zip.getInputStream(entries.get(i))) {
					Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
