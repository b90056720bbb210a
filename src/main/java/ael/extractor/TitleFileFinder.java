package ael.extractor;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Finds the OPF file of an unzipped book through META-INF/container.xml, and the NCX file the OPF
 * names. Paths use the native separator. A missing or unreadable container.xml, or one without a
 * rootfile, throws an unchecked exception from the constructor; a bad OPF only means "no NCX".
 */
public class TitleFileFinder {

	private String opfFile;
	private String opfPath;
	private String ncxFile;

	public TitleFileFinder(String bookFolder, String containerXml) {
		String sep = File.separator;
		String fullPath = null;
		try {
			for (Element e : parse(containerXml).getAllElements()) {
				if (localName(e).equals("rootfile") && e.attr("full-path").length() > 0) {
					fullPath = e.attr("full-path");
					if (e.attr("media-type").equals("application/oebps-package+xml"))
						break;
				}
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		if (fullPath == null)
			throw new IllegalStateException("No rootfile in " + containerXml);
		fullPath = fullPath.replace("/", sep);
		opfFile = bookFolder + sep + fullPath;
		int cut = fullPath.lastIndexOf(sep);
		opfPath = cut < 0 ? bookFolder : bookFolder + sep + fullPath.substring(0, cut);
		String href = findNcxHref();
		ncxFile = opfPath + sep + (href == null ? "" : href.replace("/", sep));
	}

	// href of the manifest item with the NCX media type, else of the item named by spine@toc.
	private String findNcxHref() {
		try {
			Document doc = parse(opfFile);
			String tocId = null;
			for (Element e : doc.getAllElements()) {
				if (localName(e).equals("spine") && e.attr("toc").length() > 0)
					tocId = e.attr("toc");
			}
			String byId = null;
			for (Element e : doc.getAllElements()) {
				if (!localName(e).equals("item") || e.attr("href").length() == 0)
					continue;
				String href = e.attr("href").split("#")[0];
				href = URLDecoder.decode(href.replace("+", "%2B"), StandardCharsets.UTF_8);
				if (e.attr("media-type").equals("application/x-dtbncx+xml"))
					return href;
				if (tocId != null && tocId.equals(e.attr("id")))
					byId = href;
			}
			return byId;
		} catch (Exception ex) {
			return null;
		}
	}

	private static Document parse(String file) throws IOException {
		return Jsoup.parse(new File(file), "UTF-8", "", Parser.xmlParser());
	}

	private static String localName(Element e) {
		String n = e.tagName();
		return n.substring(n.indexOf(':') + 1).toLowerCase();
	}

	/** Book folder + separator + the rootfile full-path. */
	public String getOPF() {
		return opfFile;
	}

	/** Folder of the OPF file, without a trailing separator. */
	public String getOPFPath() {
		return opfPath;
	}

	/** The NCX file; the OPF folder + separator when the book has none (never null). */
	public String getNCX() {
		return ncxFile;
	}

	public void dispose() {
		opfFile = null;
		opfPath = null;
		ncxFile = null;
	}
}
