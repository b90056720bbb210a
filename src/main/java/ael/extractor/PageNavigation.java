/*
 * Turns an OPF package's spine into an ordered list of page nodes. getPageNavContent parses the
 * file into the shared doc field, then calls getPageUrl for each itemref to find the manifest item
 * with the matching id. getPageUrl and checkIscover read doc, so getPageNavContent must run first.
 */
package ael.extractor;

import ael.security.datasource.CommonValues;

import java.io.File;
import java.util.Vector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PageNavigation
{
	
	private String opfFile;
	private Document doc;
	/**
	 * Every getPageNavContent call clears and returns this same vector, so a list returned earlier
	 * changes when the method runs again.
	 */
	private Vector<PageNavigationNode> vc = new Vector<PageNavigationNode>();
	
	@SuppressWarnings({ "BroadCatch", "UseSpecificCatch" })
	public Vector<PageNavigationNode> getPageNavContent(String opffile)
	{
		try
		{
			
			opfFile = opffile;
			File xmlFile = new File(opfFile);
			
			doc = Jsoup.parse(xmlFile, "UTF-8");
			
			Elements nList = doc.getElementsByTag("itemref");
			
			String idrefVal = "";
			
			vc.clear();
			
			if (nList.size() == 0)
			{
				nList = doc.getElementsByTag("opf:itemref");
			}
			
			for (int i = 0; i < nList.size(); i++)
			{
				
				Element e = nList.get(i);
				idrefVal = e.attr("idref");
				// index is the spine position, so an unmatched itemref leaves a gap: with spine
				// entries 0, 1 and 2 and entry 1 unmatched, the nodes are indexed 0 and 2.
				Vector<PageNavigationNode> v = getPageUrl(idrefVal, i);
				
				if (v.size() > 0)
				{
					vc.addAll(v);
				}
				
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// After an exception, the nodes collected before it are still returned.
		return vc;
	}
	
	@SuppressWarnings("BroadCatch")
	public Vector<PageNavigationNode> getPageUrl(String keyVal, int index)
	{
		Vector<PageNavigationNode> v1 = new Vector<PageNavigationNode>();
		try
		{
			
			v1.clear();
			
			Elements items = doc.getElementsByTag("item");
			
			if (items.size() == 0)
			{
				items = doc.getElementsByTag("opf:item");
			}
			for (int i = 0; i < items.size(); i++)
			{
				String href = null;
				String mediaType = null;
				Element el = items.get(i);
				String idVal = el.attr("id");
				String mediaOverlay = null;
				// An item with the wanted id but an empty href is skipped, and the scan goes on to
				// any later item with that id.
				if (idVal.equals(keyVal))
				{
					href = el.attr("href");
					mediaType = el.attr("media-type");
					mediaOverlay = el.attr("media-overlay");
					
					PageNavigationNode pgNavNode = new PageNavigationNode();
					
					pgNavNode.setHrefVal(href);
					pgNavNode.setMediaType(mediaType);
					pgNavNode.setMediaOverlay(mediaOverlay);
					
					if (checkIscover(href))
					{
						pgNavNode.setCover(true);
					}
					
					if (mediaOverlay != null && mediaOverlay.length() != 0)
					{
						String mediaSrc = getMediaOverlay(items, mediaOverlay);
						pgNavNode.setMediaSrc(mediaSrc);
					}
					
					// Hrefs resolve against the OPF's folder: content.opf in /w/OEBPS with href
					// text/ch1.xhtml gives /w/OEBPS, the separator, then text/ch1.xhtml.
					pgNavNode.setFile(new File(opfFile).getParent() + CommonValues.fSeprator + href);
					
					pgNavNode.setIndex(index);
					
					if (href != null && href.length() != 0)
					{
						v1.add(pgNavNode);
						break;
					}
				}
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return v1;
	}
	
	/**
	 * True when any guide reference with exactly this href has type cover, ignoring case.
	 */
	private boolean checkIscover(String href)
	{
		boolean isFlag = false;
		
		Elements references = doc.getElementsByTag("reference");
		
		if (references.size() == 0)
		{
			references = doc.getElementsByTag("opf:reference");
		}
		
		for (int i = 0; i < references.size(); i++)
		{
			Element reference = references.get(i);
			
			if (reference.attr("href").equals(href))
			{
				if (reference.attr("type") != null)
				{
					if (reference.attr("type") != null)
					{
						if (reference.attr("type").equalsIgnoreCase("cover"))
						{
							isFlag = true;
						}
					}
				}
			}
		}
		
		return isFlag;
	}
	
	/**
	 * Returns the href of the item whose id equals the media-overlay id, or null when none
	 * matches.
	 */
	private String getMediaOverlay(Elements nList, String id)
	{
		String val = null;
		
		for (int i = 0; i < nList.size(); i++)
		{
			Element e = nList.get(i);
			
			if (e.attr("id").equals(id))
			{
				val = e.attr("href");
				break;
			}
			
		}
		
		return val;
	}
	
	public void dispose()
	{
		opfFile = null;
		doc = null;
		vc = null;
	}
	
}
