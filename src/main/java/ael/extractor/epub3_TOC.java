/*
 * Builds TocNode entries from an EPUB3 navigation document. getContent parses the file with jsoup
 * and walks each nav element's children and their children. getElementFromToc and
 * getolValueContent recurse through li and ol elements, and every a element they reach goes to
 * getElementFromATag, which appends an entry to the shared vector v. Hrefs are resolved against
 * nav, the folder part of the nav path.
 */
package ael.extractor;

import java.io.File;
import java.util.Vector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class epub3_TOC {

	private int level;
	private String attrr;
	private String fName;
	private String nav;

	private Document doc;

	TocNode toc;

	private Vector<TocNode> v;

	public Vector<TocNode> getContent(String navpath, String newt) {

		this.fName = navpath;
		this.nav = newt;
		
		// nav keeps the folder prefix of newt, including its slash: "text/nav.xhtml" gives
		// "text/", and a name with no slash gives "" because lastIndexOf returns -1.
		int lastSlash = newt.lastIndexOf("/");
		nav = newt.substring(0, lastSlash+1);
		
		v = new Vector<>();

		try {
			// A path ending in "null" is not parsed and yields an empty vector.
			if (fName.endsWith("null")) {

			} else {
				File fXmlFile = new File(fName);

				if (!fXmlFile.exists()) 
				{
					System.out.println("NOtExists");
					return v;
				}

				level = 0;

				doc = Jsoup.parse(fXmlFile, "UTF-8");

				// Each nav's direct children are scanned, then their children; only li, a and ol
				// found at that second level are dispatched.
				Elements navList = doc.getElementsByTag("nav");
				
				for (int i = 0; i < navList.size(); i++) {
						
						Elements olList = navList.get(i).children();

					
						for (int j = 0; j < olList.size(); j++) {

							Elements liList = olList.get(j).children();

							for (int k = 0; k < liList.size(); k++) {

								toc = new TocNode();

								Element ele1 = liList.get(k);

								if (ele1.nodeName().equalsIgnoreCase("li")) {

									getElementFromToc(ele1);
								} else if (ele1.nodeName().equalsIgnoreCase("a")) {

									getElementFromATag(ele1);

								} else if (ele1.nodeName().equalsIgnoreCase("ol")) {
									getolValueContent(ele1);
								}
							}

						}
				}

				level = 0;

			}

		} catch (Exception e) {
			  e.printStackTrace();
		}

		return v;

	}

	private void getolValueContent(Element e1) {

		for (int n = 0; n < e1.children().size(); n++) {
			Element e2 = e1.children().get(n);

			if (e2.nodeName().equalsIgnoreCase("a")) {
				getElementFromATag(e2);
			} else if (e2.nodeName().equalsIgnoreCase("ol")) {
				getolValueContent(e2);
			} else if (e2.nodeName().equalsIgnoreCase("li")) {
				getElementFromToc(e2);
			}

		}
	}

	private void getElementFromToc(Element e1) {

		for (int m = 0; m < e1.children().size(); m++) {
			Element e2 = e1.children().get(m);
			
			if (e2.nodeName().equalsIgnoreCase("a")) {
				getElementFromATag(e2);
			} else if (e2.nodeName().equalsIgnoreCase("ol")) {
				getolValueContent(e2);
			} else if (e2.nodeName().equalsIgnoreCase("li")) {
				getElementFromToc(e2);
			}

		}
	}

	private void getElementFromATag(Element ee) {
		toc = new TocNode();
		String content = ee.html();
		content = content.replaceAll("\n", " ");
		// Labels of 80 characters or more keep the first 79 plus "...", so a 100-character label
		// becomes 82 characters.
		if(content.length()>=80)
		{
			content=content.substring(0,79)+"...";
		}
		attrr = ee.attr("href");
		
		// An href starting with "../" loses that first "../" ("../text/ch1.xhtml" becomes
		// "text/ch1.xhtml"), and any other href gets nav prepended ("ch1.xhtml" under "text/"
		// becomes "text/ch1.xhtml").
		if(attrr.startsWith("../")) {
			attrr = attrr.substring(attrr.indexOf("../")+3);
		} else {
			attrr = nav + attrr;
		}
		
		toc.setKey(content);
		toc.setSrcVal(attrr);
		// The level is the depth of the anchor's list inside the nav: 0 for the outer list.
		toc.setLevel((int) ee.parents().stream().filter(p -> p.nodeName().equalsIgnoreCase("ol")).count() - 1);
		level++;
		v.add(toc);
	}

	public void dispose() {
		v=null;
		doc = null;
	}
}
