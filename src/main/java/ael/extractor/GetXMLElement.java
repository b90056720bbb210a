/*
 * Reads EPUB package metadata from an OPF file. The constructor parses the file once with jsoup,
 * copies Dublin Core fields and a cover-image location into a string-keyed map, and records
 * whether parsing finished without an exception. Callers check isValidEpub before using
 * getMapValues.
 */
package ael.extractor;

import java.io.File;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class GetXMLElement
{
	
	private HashMap<String, Object> map;
	/**
	 * False only when the constructor caught an exception; entries put before the failure stay in
	 * the map.
	 */
	private boolean isValid;
	
	@SuppressWarnings({ "BroadCatch", "UseSpecificCatch" })
	public GetXMLElement(String fileName)
	{
		try
		{
			
			isValid = true;
			map = new HashMap<String, Object>();
			Document doc = Jsoup.parse(new File(fileName), "UTF-8");
			Elements list = null;
			
			list = doc.getElementsByTag("dc:publisher");
			if (list != null)
			{
				// html() joins the inner HTML of every matching element, so two publisher tags
				// give both values separated by a newline.
				map.put("Publisher", list.html());
				
			} else
			{
				map.put("Publisher", "Not Specified");
				
			}
			
			// dc:language is read twice, here into rtl_lang and below into Language, so both keys
			// hold the same text.
			list = doc.getElementsByTag("dc:language");
			if (list != null)
			{
				map.put("rtl_lang", list.html());
				
			} else
			{
				map.put("rtl_lang", null);
				
			}
			
			list = doc.getElementsByTag("dc:creator");
			if (list != null)
			{
				map.put("Author", list.html());
				
			} else
			{
				map.put("Author", "Not Specified");
				
			}
			
			list = doc.getElementsByTag("dc:title");
			if (list != null)
			{
				map.put("Title", list.html());
				
			} else
			{
				map.put("Title", "Not Specified");
				
			}
			
			list = doc.getElementsByTag("dc:language");
			if (list != null)
			{
				map.put("Language", list.html());
				
			} else
			{
				map.put("Language", "Not Specified");
				
			}
			
			list = doc.getElementsByTag("ael_fidiboid");
			if (list != null)
			{
				map.put("ael_fidiboid", list.html());
				
			} else
			{
				map.put("ael_fidiboid", "Not Specified");
				
			}
			
			list = doc.getElementsByTag("drmbook");
			if (list != null)
			{
				map.put("DrmBook", list.html());
				
			} else
			{
				map.put("DrmBook", "Not Specified");
				
			}
			
			list = doc.getElementsByTag("item");
			
			String imgPath = null;
			
			if (list.size() == 0)
			{
				list = doc.getElementsByTag("opf:item");
			}
			
			// Items are scanned in document order, and the first one matching any of the four id
			// and media-type rules wins. A png with id my-cover ahead of a jpeg with id
			// cover-image is chosen, and each non-matching item resets imgPath to the default
			// image.
			for (int i = 0; i < list.size(); i++)
			{
				Node e = list.get(i);
				if (e.attr("id").equals("cover-image") && e.attr("media-type").equals("image/jpeg"))
				{
					imgPath = e.attr("href");
					break;
				} else if (e.attr("id").equals("cover") && e.attr("media-type").equals("image/jpeg"))
				{
					imgPath = e.attr("href");
					break;
				} else if (e.attr("id").equals("img-bookcover-jpeg") && e.attr("media-type").equals("image/jpeg"))
				{
					imgPath = e.attr("href");
					break;
				} else if ((e.attr("id").contains("cover") || e.attr("id").contains("Cover") || e.attr("id").contains("img-cov")) && (e.attr("media-type").equals("image/jpeg") || e.attr("media-type").equals("image/png")))
				{
					imgPath = e.attr("href");
					break;
				} else
				{
					imgPath = "/DefaultBook.png";
				}
			}
			
			for (int i = 0; i < list.size(); i++)
			{
				Node e = list.get(i);
				if (e.attr("properties").contains("nav"))
				{
					map.put("EPUB3_TOC", e.attr("href"));
					break;
				}
				
			}
			
			String imgPathUrl = "";
			String filename = "";
			
			// With no manifest items imgPath is still null here, so this throws and the book is
			// marked invalid. The href images/cover.jpg keeps its path and gives file name
			// cover.jpg, while cover.jpg becomes /cover.jpg.
			if (imgPath.contains("/"))
			{
				imgPathUrl = imgPath;
				filename = imgPathUrl.substring(imgPathUrl.lastIndexOf("/") + 1, imgPathUrl.length());
			} else
			{
				imgPathUrl = "/" + imgPath;
				filename = imgPath;
			}
			
			map.put("CoverImgPath", imgPathUrl);
			map.put("CoverImgFileName", filename);
			
		} catch (Exception e)
		{
			isValid = false;
		}
	}
	
	public boolean isValidEpub()
	{
		return isValid;
	}
	
	public HashMap<String, Object> getMapValues()
	{
		return this.map;
	}
	
	/**
	 * Drops only this object's reference; a map already handed out keeps its entries.
	 */
	public void dispose()
	{
		map = null;
	}
}
