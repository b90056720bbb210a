package ael.Download;

import ael.main.MainView;
import ael.utilities.FXOptionPane;

import java.util.ArrayList;

/**
 * Asks whether to cancel all running book downloads, or one of them, and cancels them on YES. The answer stays
 * readable through getResponse.
 */
public class CancelDownload {

	private MainView mv;
	private FXOptionPane.Response response;

	public CancelDownload(MainView main) {
		mv = main;
	}

	public void showCancelDownloadDialog() {
		response = confirm("Are you sure do you want to cancel the previous download ?");
		if (response == FXOptionPane.Response.YES) {
			cancelDownloads(null);
		}
	}

	public void CancelParticularDownloadDialog(String bookID) {
		response = confirm("Are you sure do you want to cancel the this download ?");
		if (response == FXOptionPane.Response.YES) {
			cancelDownloads(bookID);
		}
	}

	/**
	 * Cancels the downloads of the book, or all when bookID is null. A cancelled task removes its own entry from
	 * cv.downloadingAL (DownloadProcess.onCancelled, through DownloadPool), so the loop runs over a copy.
	 */
	void cancelDownloads(String bookID) {
		for (DownloadingNode node : new ArrayList<DownloadingNode>(mv.cv.downloadingAL)) {
			if (bookID == null || bookID.equals(node.getBookID())) {
				node.getTask().cancel();
			}
		}
	}

	private FXOptionPane.Response confirm(String msgKey) {
		return FXOptionPane.showConfirmDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get(msgKey),
				mv.cv.langFileHM.get("Warning"), mv.cv);
	}

	public FXOptionPane.Response getResponse() {
		return response;
	}

	public void dispose() {
		mv = null;
	}
}
