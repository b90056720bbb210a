/*
 * Reads a table of contents into a vector of TocNode entries. When an EPUB3 nav path is given, the
 * work goes to epub3_TOC on the file found by joining opfPath and that path. Otherwise the file is
 * parsed with jsoup as an NCX document, and each navPoint becomes one entry with its label text,
 * content src and nesting level. dispose releases the delegate and the parsed document.
 */
package ael.extractor;

import java.io.File;
import java.util.Vector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Toc {

	private String fileName;
	private Document doc;
	private epub3_TOC newTOc;

	public Vector<TocNode> getContent(String fName, String new_toc, String opfPath) {

		this.fileName = fName;
		
		Vector<TocNode> v = new Vector<>();
	
		// A non-null new_toc takes precedence, and opfPath must then be non-null because it is
		// concatenated.
		if(new_toc != null) {
			 newTOc = new epub3_TOC();
			 v = newTOc.getContent(opfPath.concat(new_toc), new_toc);
		
		} else {
			try {
				File fXmlFile = new File(fileName);
				// A missing file skips parsing and returns the empty vector.
				if (fXmlFile.exists()) {
					doc = Jsoup.parse(fXmlFile, "UTF-8");
					

					Elements nList = doc.getElementsByTag("navPoint");

					// Falls back to the prefixed tag name for NCX files that qualify their
					// elements.
					if (nList.size() == 0) {
						nList = doc.getElementsByTag("ncx:navPoint");
					}

					for (int i = 0; i < nList.size();){
						TocNode tn = new TocNode();
						Element node = nList.get(i);
							//for NavLabel and Content tag.

							for (int j = 0; j < node.children().size(); j++) {
								Element n = node.children().get(j);
								if (n.nodeName().equalsIgnoreCase("navLabel")) {
									Elements e1 = n.getElementsByTag("text");
									// Only the first text element is used; a navLabel without one
									// throws, and the catch then stops parsing and the entries
									// collected so far are returned.
									tn.setKey(e1.get(0).html());
								} else if (n.nodeName().equalsIgnoreCase("content")) {
									tn.setSrcVal(n.attr("src"));
								}
								// getElementsByTag lists nested navPoints flat in document order;
								// the level is the number of navPoints the entry sits in.
								tn.setLevel((int) node.parents().stream().filter(p -> p.nodeName().toLowerCase().endsWith("navpoint")).count());
							}
							i++;
						v.add(tn);
					}
					return v;
				}
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
		return v;
	}

	public void dispose() {
		if(newTOc!=null)
		{
			
			newTOc.dispose();
		}
		newTOc=null;
		doc=null;
	}
}
