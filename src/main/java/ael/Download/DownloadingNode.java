package ael.Download;

import javafx.concurrent.Task;

/**
 * A running book download: the book's id and the task that fetches it (an element of cv.downloadingAL).
 */
public class DownloadingNode {

	private String bookID;
	private Task<Void> task;

	public DownloadingNode(String bookID, Task<Void> task) {
		this.bookID = bookID;
		this.task = task;
	}

	public String getBookID() {
		return bookID;
	}

	public Task<Void> getTask() {
		return task;
	}
}
