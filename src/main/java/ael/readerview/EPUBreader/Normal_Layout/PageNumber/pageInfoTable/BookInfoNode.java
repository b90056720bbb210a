package ael.readerview.EPUBreader.Normal_Layout.PageNumber.pageInfoTable;

import java.util.ArrayList;

/**
 * The page table of one book as stored in BOOK_PAGE_INFO: one "chapterIndex-pageNo-chapterName"
 * entry per book page, the page count of each chapter, the book's total, and the web view size the
 * pages were counted for.
 */
public class BookInfoNode {

	private ArrayList<String> bKInfoList;
	private ArrayList<Integer> pageIngoList;
	private double width;
	private double height;
	private int totpage;
	private String bkId;

	public ArrayList<String> getbKInfoList() {
		return bKInfoList;
	}

	public void setbKInfoList(ArrayList<String> bKInfoList) {
		this.bKInfoList = bKInfoList;
	}

	public ArrayList<Integer> getPageIngoList() {
		return pageIngoList;
	}

	public void setPageIngoList(ArrayList<Integer> pageIngoList) {
		this.pageIngoList = pageIngoList;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public int getTotpage() {
		return totpage;
	}

	public void setTotpage(int totpage) {
		this.totpage = totpage;
	}

	public void setBkId(String bkId) {
		this.bkId = bkId;
	}
}
