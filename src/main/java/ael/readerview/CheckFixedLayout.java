package ael.readerview;

import ael.main.MainView;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Tells whether the EPUB being opened is fixed layout: its OPF (cv.opfFile, set by
 * ExtractEpubBook) declares &lt;meta property="rendition:layout"&gt;pre-paginated&lt;/meta&gt;.
 */
public class CheckFixedLayout
{
	private MainView mv;

	public CheckFixedLayout(MainView main)
	{
		mv = main;
	}

	/**
	 * Reads the OPF when called, so it must run after the book was extracted. Also sets
	 * cv.isprePaginated. An OPF that cannot be read counts as reflowable.
	 *
	 * @return true for a pre-paginated book
	 */
	public boolean checkEpubLayout()
	{
		boolean fixed = false;
		try
		{
			// The attribute lookup also finds prefixed tags such as opf:meta.
			for (Element e : Jsoup.parse(new File(mv.cv.opfFile), "UTF-8", "", Parser.xmlParser())
					.getElementsByAttributeValue("property", "rendition:layout"))
			{
				if (e.text().trim().equalsIgnoreCase("pre-paginated"))
				{
					fixed = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		mv.cv.isprePaginated = fixed;
		return fixed;
	}
}
