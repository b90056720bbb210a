package ael.bookmark;

/**
 * One BOOK_MARK row as BookMarkData lists it. The page is the page within the chapter at the time
 * of marking, and totalPage the chapter's page count then (both the page number for a PDF).
 */
public class BookMarkNode {

	private int bookMarkID;
	private String bookMarkName;
	private String chapterName;
	private String url;
	private double markedPortion;
	private int chapterIndex;
	private int currentPage;
	private int totalPage;
	private String date;

	public int getBookMarkID() {
		return bookMarkID;
	}

	public void setBookMarkID(int bookMarkID) {
		this.bookMarkID = bookMarkID;
	}

	public void setBookMarkName(String bookMarkName) {
		this.bookMarkName = bookMarkName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getMarkedPortion() {
		return markedPortion;
	}

	public void setMarkedPortion(double markedPortion) {
		this.markedPortion = markedPortion;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void settotPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
