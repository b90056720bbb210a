package ael.datasync.syncfromserver;

/**
 * One bookmark as it travels between the BOOK_MARK table and the store's sync service; all values are text.
 */
public class BookMarkNode_Sync {

	private String bookID;
	private String chapterID;
	private String curentPage;
	private String totalPages;
	private String date;

	public String getBookID() {
		return bookID;
	}

	public void setBookID(String bookID) {
		this.bookID = bookID;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getCurentPage() {
		return curentPage;
	}

	public void setCurentPage(String curentPage) {
		this.curentPage = curentPage;
	}

	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
