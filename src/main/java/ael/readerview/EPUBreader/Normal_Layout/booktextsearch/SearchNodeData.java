/*
 * Holds one search hit, filled by DummyWebWindow and read by SearchedListDatas.setListData for
 * display and by SearchBoxController to jump to it. ChapterIndex is a zero-based index into the
 * page navigation list, and pageno is parsed from the hit's page text.
 */
package ael.readerview.EPUBreader.Normal_Layout.booktextsearch;

/**
   *   Holds one search result: chapter index, page number and text around the hit.
   */
   
public class SearchNodeData
{
	private int ChapterIndex,pageno,lastpage;
	private String Content,pgnoContent,chapname;


	public int getChapterIndex()
	{
		return ChapterIndex;
	}
	public int getLastpage()
	{
		return lastpage;
	}
	public void setLastpage(int lastpage)
	{
		this.lastpage = lastpage;
	}
	public String getChapname()
	{
		return chapname;
	}
	public void setChapname(String chapname)
	{
		this.chapname = chapname;
	}
	public String getPgnoContent()
	{
		return pgnoContent;
	}
	/**
	 * getChapName and getChapname return the same field, and setChapName and setChapname both
	 * write it.
	 */
	public String getChapName()
	{
		return chapname;
	}
	public int getPageno()
	{
		return pageno;
	}
	public String getContent()
	{
		return Content;
	}
	public void setPageno(int pageno)
	{
		this.pageno=pageno;
	}
	public void setPgnoContent(String pgnoContent)
	{
		this.pgnoContent=pgnoContent;
	}
	public void setChapName(String chapname)
	{
		this.chapname=chapname;
	}
	public void setChapterIndex(int ChapterIndex)
	{
		this.ChapterIndex =ChapterIndex;
	}
	public void setContent(String Content)
	{
		this.Content=Content;
	}
}
