/*
 * Builds small unpacked EPUB folders under a temporary directory and checks the paths
 * TitleFileFinder reports. The container.xml in each points to OEBPS/content.opf. The NCX is found
 * by its media type, or through the spine's toc ID. Without one, the OPF folder plus a separator
 * is returned. A missing container throws an unchecked exception.
 */
package ael.extractor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TitleFileFinderTest {

	@TempDir
	Path tmp;

	private static final String SEP = File.separator;

	/**
	 * Writes META-INF/container.xml and OEBPS/content.opf with the given manifest items and spine,
	 * and returns the book folder.
	 */
	private String book(String name, String manifest, String spine) throws Exception {
		Path b = tmp.resolve(name);
		Files.createDirectories(b.resolve("META-INF"));
		Files.createDirectories(b.resolve("OEBPS"));
		Files.writeString(b.resolve("META-INF/container.xml"), "<?xml version=\"1.0\"?><container version=\"1.0\" "
				+ "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" "
				+ "media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
		Files.writeString(b.resolve("OEBPS/content.opf"), "<?xml version=\"1.0\"?><opf:package xmlns:opf=\"http://www.idpf.org/2007/opf\">"
				+ "<opf:manifest>" + manifest + "</opf:manifest>" + spine + "</opf:package>");
		return b.toString();
	}

	private TitleFileFinder find(String folder) {
		// Takes the book folder and the full path of its container.xml.
		return new TitleFileFinder(folder, folder + SEP + "META-INF" + SEP + "container.xml");
	}

	@Test
	void findsOpfAndNcx() throws Exception {
		// Found by the NCX media type; the href's %20 is decoded to a space and its folder is
		// kept.
		String b = book("b1", "<opf:item id=\"x\" href=\"nav/my%20toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>", "");
		TitleFileFinder t = find(b);
		assertEquals(b + SEP + "OEBPS" + SEP + "content.opf", t.getOPF());
		assertEquals(b + SEP + "OEBPS", t.getOPFPath());
		assertEquals(b + SEP + "OEBPS" + SEP + "nav" + SEP + "my toc.ncx", t.getNCX());

		// The media type is plain text/xml here, so only the spine's toc attribute naming item
		// tocid leads to it.
		String b2 = book("b2", "<opf:item id=\"tocid\" href=\"toc.ncx\" media-type=\"text/xml\"/>", "<opf:spine toc=\"tocid\"/>");
		assertEquals(b2 + SEP + "OEBPS" + SEP + "toc.ncx", find(b2).getNCX());
	}

	@Test
	void withoutNcxGivesOpfFolderAndSeparator() throws Exception {
		String b = book("b3", "<opf:item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\"/>", "<opf:spine/>");
		// No NCX in the book: the OPF folder is returned with a trailing separator.
		assertEquals(b + SEP + "OEBPS" + SEP, find(b).getNCX());
	}

	@Test
	void missingContainerThrowsUnchecked() {
		String b = tmp.resolve("none").toString();
		// Nothing exists at "none", and the constructor fails with an unchecked exception.
		assertThrows(RuntimeException.class, () -> find(b));
	}
}
