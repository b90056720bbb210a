/*
 * Checks UnZip by building small archives in a temporary folder and unpacking them. A normal
 * archive must unpack into a destination that does not yet exist, with directory entries becoming
 * folders. An archive with an entry that climbs out of the destination must throw
 * UncheckedIOException and leave nothing written. A non-zip file and a missing file must both
 * throw.
 */
package ael.extractor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnZipTest {

	@TempDir
	Path tmp;

	/**
	 * Names ending in "/" become directory entries with no data. Every other entry holds "data of
	 * " plus its own name, so a test can check content by path alone.
	 */
	private String zip(String name, String... entries) throws Exception {
		File f = tmp.resolve(name).toFile();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			for (String e : entries) {
				z.putNextEntry(new ZipEntry(e));
				if (!e.endsWith("/"))
					z.write(("data of " + e).getBytes());
				z.closeEntry();
			}
		}
		return f.getPath();
	}

	@Test
	void extractsIntoNewFolders() throws Exception {
		String dest = tmp.resolve("out/book").toString();
		// Neither out nor out/book exists yet, so the parents must be created along with the
		// entries.
		new UnZip(zip("a.epub", "mimetype", "META-INF/", "OEBPS/text/ch1.xhtml"), dest);
		assertEquals("data of OEBPS/text/ch1.xhtml", Files.readString(Path.of(dest, "OEBPS/text/ch1.xhtml")));
		assertTrue(Files.isDirectory(Path.of(dest, "META-INF")));
	}

	@Test
	void refusesEscapingEntryAndBadFiles() throws Exception {
		String dest = tmp.resolve("evil").toString();
		// "../escaped.txt" would land in tmp, beside the destination rather than inside it.
		String evil = zip("evil.zip", "ok.txt", "../escaped.txt");
		assertThrows(UncheckedIOException.class, () -> new UnZip(evil, dest));
		assertFalse(Files.exists(tmp.resolve("escaped.txt")));
		// ok.txt comes before the escaping entry in the archive, yet it must not exist either, so
		// no part of a refused archive may be left behind.
		assertFalse(Files.exists(Path.of(dest, "ok.txt")));

		Path broken = Files.writeString(tmp.resolve("broken.epub"), "this is not a zip file");
		// Only RuntimeException is pinned for a file that is not a zip and for a missing path; the
		// exact subtype is left open.
		assertThrows(RuntimeException.class, () -> new UnZip(broken.toString(), dest));
		assertThrows(RuntimeException.class, () -> new UnZip(tmp.resolve("missing.epub").toString(), dest));
	}
}
