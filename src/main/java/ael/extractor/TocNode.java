package ael.extractor;

/**
 * One table-of-contents entry built by Toc (NCX) and epub3_TOC (EPUB 3 nav): its label, its
 * target href and its level, which ExtractEpubBook turns into the TOC tree.
 */
public class TocNode
{
	private String key, srcVal;
	private int level;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }

	public String getSourceVal() { return srcVal; }
	public void setSrcVal(String srcVal) { this.srcVal = srcVal; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
}
