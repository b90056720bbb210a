package ael.Download;

import ael.main.MainView;

import javafx.concurrent.Task;

/**
 * Keeps cv.downloadingAL, the list of running book downloads, in step with the download tasks. Used on the FX
 * thread.
 */
public class DownloadPool {

	private MainView mv;

	public DownloadPool(MainView main) {
		mv = main;
	}

	public void startDownload(String bookID, Task<Void> task) {
		mv.cv.downloadingAL.add(new DownloadingNode(bookID, task));
	}

	public void clearDownload() {
		mv.cv.downloadingAL.clear();
	}

	public void clearParticularDownload(String bookID) {
		mv.cv.downloadingAL.removeIf(node -> node.getBookID().equals(bookID));
	}
}
