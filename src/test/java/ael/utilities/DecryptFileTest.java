/*
 * Builds a small EPUB-like folder in a JUnit temporary directory and checks getHtmlContntFrmURL.
 * The returned HTML must have a base element for the chapter's folder and text read as UTF-8.
 * Local images and style sheets must be inlined as base64 data URLs and style elements, while
 * remote images stay as they are. The drmbook value in content.opf chooses between reading the
 * chapter as is and decrypting it. encrypted builds the bytes that the decrypting path expects,
 * from the CommonValues fields that the DRM test sets and then restores.
 */
package ael.utilities;

import static org.junit.jupiter.api.Assertions.*;

import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DecryptFileTest {

	@TempDir
	Path tmp;

	/**
	 * The double space and umlauts check UTF-8 reading and kept whitespace; "%20" must be
	 * unescaped to find "a b.png", and the http image must be left untouched.
	 */
	private static final String HTML = "<html><head><title>Ch 1</title><link rel='stylesheet' href='../Styles/s.css'/></head>"
			+ "<body><p>Zwölf  Boxkämpfer</p><img src='../Images/a%20b.png'/><img src='http://example.org/x.png'/></body></html>";
	/**
	 * Starts with the PNG signature, matching the image/png type the data URL is expected to
	 * carry; the trailing bytes are arbitrary.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };

	/** A book folder with a chapter folder, an image and a style sheet that names the image. */
	private CommonVariables book(String drm) throws Exception {
		// The space in the chapter folder's name checks that escaped paths and file URLs both
		// resolve back to it.
		Files.createDirectories(tmp.resolve("OEBPS/Text dir"));
		Files.createDirectories(tmp.resolve("OEBPS/Images"));
		Files.createDirectories(tmp.resolve("OEBPS/Styles"));
		Files.write(tmp.resolve("OEBPS/Images/a b.png"), PNG);
		Files.writeString(tmp.resolve("OEBPS/Styles/s.css"), "body{background:url('../Images/a%20b.png')}");
		CommonVariables cv = new CommonVariables();
		// DecryptFile finds the book's metadata through cv.opfFile; the tests write "0" for a
		// plain chapter and "1" for an encrypted one.
		cv.opfFile = Files.writeString(tmp.resolve("OEBPS/content.opf"), "<package><metadata><drmbook>" + drm
				+ "</drmbook></metadata></package>").toString();
		return cv;
	}

	private void assertChapter(String html) {
		Document doc = Jsoup.parse(html);
		// The base href must be the chapter folder's file URI, so relative links still left in the
		// page resolve against it.
		assertEquals(tmp.resolve("OEBPS/Text dir").toUri().toString(), doc.select("head > base").attr("href"));
		assertEquals("Zwölf  Boxkämpfer", doc.select("p").first().wholeText());
		String png = "data:image/png;base64," + Base64.getEncoder().encodeToString(PNG);
		assertEquals(png, doc.select("img").get(0).attr("src"));
		assertEquals("http://example.org/x.png", doc.select("img").get(1).attr("src"));
		// The stylesheet link must be gone, replaced by a style element whose url() now holds the
		// image's data URL.
		assertTrue(doc.select("link").isEmpty());
		assertEquals("body{background:url(" + png + ")}", doc.select("style").first().data());
	}

	/** A DRM-marked chapter's file: DecryptReturnString expects hex text of the bytes, space-padded to whole blocks, AES/CBC/NoPadding with CommonValues' cipher inputs. */
	public static byte[] encrypted(byte[] page) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : page)
			hex.append(String.format("%02x", b));
		// NoPadding needs whole 16-byte blocks, so the hex text is padded with spaces: 7 bytes
		// give 14 hex characters plus 2 spaces.
		while (hex.length() % 16 != 0)
			hex.append(' ');
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		// value is the key and bKey the IV, and each must be 16 bytes for AES-128, which is why
		// the test strings are 16 characters long.
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CommonValues.value.getBytes(), "AES"), new IvParameterSpec(CommonValues.bKey.getBytes()));
		return c.doFinal(hex.toString().getBytes());
	}

	@Test
	void plainChapterIsReadAsUtf8WithItsFilesInlined() throws Exception {
		CommonVariables cv = book("0");
		Path ch = Files.writeString(tmp.resolve("OEBPS/Text dir/ch 1.xhtml"), HTML, StandardCharsets.UTF_8);
		DecryptFile df = new DecryptFile(cv);
		// Spine hrefs may come %-escaped and with a fragment; a file URL works too.
		assertChapter(df.getHtmlContntFrmURL(ch.getParent() + "/ch%201.xhtml#p2"));
		assertChapter(df.getHtmlContntFrmURL(ch.toUri().toString()));
		// A chapter file that does not exist gives null rather than an exception.
		assertNull(df.getHtmlContntFrmURL(tmp.resolve("OEBPS/missing.xhtml").toString()));
	}

	@Test
	void drmChapterGoesThroughDecryptReturnString() throws Exception {
		CommonVariables cv = book("1");
		// Cipher inputs of this test's own, in the CommonValues fields the program sets at start.
		String savedKey = CommonValues.key, savedValue = CommonValues.value, savedIv = CommonValues.bKey;
		CommonValues.key = "AES";
		CommonValues.value = "test-key-16bytes";
		CommonValues.bKey = "test-iv-16-bytes";
		// The static fields are shared by every test in the JVM, so the finally block puts the
		// program's values back whatever the outcome.
		try {
			Path ch = Files.write(tmp.resolve("OEBPS/Text dir/ch1.xhtml"), encrypted(HTML.getBytes(StandardCharsets.UTF_8)));

			// The "#top" fragment must be stripped before the file is opened.
			assertChapter(new DecryptFile(cv).getHtmlContntFrmURL(ch + "#top"));
		} finally {
			CommonValues.key = savedKey;
			CommonValues.value = savedValue;
			CommonValues.bKey = savedIv;
		}
	}
}
