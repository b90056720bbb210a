package ael.readerview.EPUBreader.Fixed_Layout.booktextsearch;

/**
 * One search hit in a fixed-layout book: the page index it was found on, the text around it and
 * the page number text that came with it.
 */
public class FXL_SearchNodeData
{
	/**
	 * ChapterIndex is the zero-based page index; pageno is 0 when the hit's page text could not be
	 * parsed.
	 */
	private int ChapterIndex,pageno;
	private String Content,pgnoContent;

	public int getChapterIndex()
	{
		return ChapterIndex;
	}
	public void setChapterIndex(int ChapterIndex)
	{
		this.ChapterIndex=ChapterIndex;
	}
	public String getContent()
	{
		return Content;
	}
	public void setContent(String Content)
	{
		this.Content=Content;
	}
	public int getPageno()
	{
		return pageno;
	}
	public void setPageno(int pageno)
	{
		this.pageno=pageno;
	}
	public String getPgnoContent()
	{
		return pgnoContent;
	}
	public void setPgnoContent(String pgnoContent)
	{
		this.pgnoContent=pgnoContent;
	}
}
