package ael.utilities;

import Encrption.CheckEncryption;
import Encrption.DecryptReturnString;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Gives the HTML of a chapter for WebEngine.loadContent: decrypted when the book's OPF marks it
 * as DRM (&lt;drmbook&gt;1&lt;/drmbook&gt;), else read as UTF-8 text. A page loaded from a string
 * has no location, and WebKit does not let it load file: URLs, so a &lt;base&gt; of the chapter's
 * folder is added (links resolve to the book's files) and the chapter's images and style sheets
 * are put into the page as data: URIs and &lt;style&gt; elements.
 */
public class DecryptFile
{
	private static final Pattern CSS_URL = Pattern.compile("url\\(\\s*['\"]?([^'\")]+)['\"]?\\s*\\)");

	private CommonVariables cv;
	private boolean drmBook;

	public DecryptFile(CommonVariables cvar)
	{
		cv = cvar;
		// Callers build this after the book was extracted, so cv.opfFile is the open book's OPF.
		if (cv.opfFile != null && new File(cv.opfFile).isFile())
		{
			CheckEncryption ce = new CheckEncryption(cv.opfFile);
			drmBook = ce.getDrmBook() != null && ce.getDrmBook().trim().equals("1");
			ce.dispose();
		}
	}

	/**
	 * @param url the chapter file, as a path or a file URL, may end in a #fragment
	 * @return the chapter's HTML, or null when it cannot be read
	 */
	public String getHtmlContntFrmURL(String url)
	{
		try
		{
			String path = url.indexOf('#') >= 0 ? url.substring(0, url.indexOf('#')) : url;
			File f = path.startsWith("file:") ? new File(new URI(path)) : new File(path);
			if (!f.isFile())
			{
				// hrefs from the OPF may be %-escaped, e.g. Chapter%201.xhtml; '+' stays a plus.
				f = new File(URLDecoder.decode(path.replace("+", "%2B"), "UTF-8"));
			}
			String html;
			if (drmBook)
			{
				html = new DecryptReturnString(f.getPath(), CommonValues.value, CommonValues.key, CommonValues.bKey).getOutputString();
			}
			else
			{
				html = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			}
			if (html == null)
			{
				return null;
			}
			File dir = f.getAbsoluteFile().getParentFile();
			Document doc = Jsoup.parse(html);
			// The text must stay as it is: highlights are stored as text offsets.
			doc.outputSettings().prettyPrint(false);
			doc.head().prependElement("base").attr("href", "file://" + dir.toURI().getRawPath());
			for (Element e : doc.select("img[src], image"))
			{
				String attr = e.hasAttr("src") ? "src" : e.hasAttr("xlink:href") ? "xlink:href" : "href";
				File res = local(dir, e.attr(attr));
				if (res != null)
				{
					e.attr(attr, dataUri(res));
				}
			}
			for (Element e : doc.select("style"))
			{
				for (DataNode d : e.dataNodes())
				{
					d.setWholeData(inlineCssUrls(d.getWholeData(), dir));
				}
			}
			for (Element e : doc.select("link[href]"))
			{
				File css = local(dir, e.attr("href"));
				if (css != null && e.attr("rel").toLowerCase().contains("stylesheet"))
				{
					String text = new String(Files.readAllBytes(css.toPath()), StandardCharsets.UTF_8);
					e.after(new Element("style").appendChild(new DataNode(inlineCssUrls(text, css.getParentFile()))));
					e.remove();
				}
			}
			return doc.outerHtml();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** The book file a relative reference names, or null for remote, data, fragment-only or missing ones. */
	private File local(File dir, String ref)
	{
		if (ref == null || ref.isEmpty() || ref.startsWith("#") || ref.matches("(?i)^(data|https?|about|javascript):.*"))
		{
			return null;
		}
		try
		{
			String p = ref.replaceFirst("[#?].*$", "");
			File f = p.startsWith("file:") ? new File(new URI(p)) : new File(dir, URLDecoder.decode(p.replace("+", "%2B"), "UTF-8"));
			return f.isFile() ? f : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The file as a data: URI, for a page loaded from a string. */
	public String dataUri(File f) throws IOException
	{
		String type = URLConnection.guessContentTypeFromName(f.getName());
		return "data:" + (type == null ? "application/octet-stream" : type) + ";base64,"
				+ Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()));
	}

	/** Puts the files that url(...) references of a style sheet name (fonts, backgrounds) into it. */
	private String inlineCssUrls(String css, File dir) throws IOException
	{
		Matcher m = CSS_URL.matcher(css);
		StringBuilder sb = new StringBuilder();
		while (m.find())
		{
			File f = local(dir, m.group(1).trim());
			m.appendReplacement(sb, Matcher.quoteReplacement(f == null ? m.group() : "url(" + dataUri(f) + ")"));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public boolean isDrmBook()
	{
		return drmBook;
	}

	public void dispose()
	{
		cv = null;
	}
}
