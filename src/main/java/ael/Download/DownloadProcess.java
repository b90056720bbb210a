/*
 * Runs one PDF or EPUB book download for a thumbnail on a background thread. It ties the
 * thumbnail's progress indicator to the download task and cleans up when the task ends. The
 * constructor picks the downloader by document type, sets the book's status to 2, starts the task
 * and registers it in the download pool. The failed, cancelled and succeeded handlers each remove
 * the pool entry, dispose the downloader, re-enable the parent pane and show or dispose the
 * library view. Only the failed and cancelled handlers set the status back to 0.
 */
package ael.Download;

import ael.epub.DownloadEpubDocument;
import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.MainView;
import ael.pdf.DownloadPDF;
import ael.security.login.AccountBookBean;
import ael.utilities.FXOptionPane;
import ael.utilities.Get_Set_In_Table;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.concurrent.Worker;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

public class DownloadProcess {
	private MainView mv;
	private DownloadPool downldPool;
	private DownloadPDF downldPdf;
	private DownloadEpubDocument downldEpub;
	private Task<Void> downloadingTask;
	private Get_Set_In_Table gst;
	private AccountBookBean abean;

	public DownloadProcess(BookThumbnailController control,String docType) {
		mv=control.getmainView();
		abean=control.getacbean();
		gst=new Get_Set_In_Table();
		downldPool=new DownloadPool(mv);
		mv.loginStatus.setLoginStatus();
		control.setProgressIndicator();
		// Only "pdf" and "epub", in any case, choose a downloader. The bindings below need the
		// task that one of them returns.
		if(docType.equalsIgnoreCase("pdf")){
			downldPdf=new DownloadPDF(mv, abean,control);
			downloadingTask=downldPdf.downloadPdfBook();
		}
		else if(docType.equalsIgnoreCase("epub")){
			downldEpub=new DownloadEpubDocument(mv, abean,control);
			downloadingTask=downldEpub.downloadEpubBook();
		}
		// Dropping any earlier binding makes the indicator follow only this task's progress.
		control.getProgressIndicator().progressProperty().unbind();
		control.getProgressIndicator().progressProperty().bind(downloadingTask.progressProperty());
		control.getProgressIndicator().progressProperty().addListener(new ChangeListener<Number>(){
			@Override
			public void changed(ObservableValue<? extends Number> ov, Number oldValue, Number newValue) {
				@SuppressWarnings("unused")
				double progress=newValue.doubleValue();
			}
		});
		
		// The task runs off the FX thread, but its state listener and handlers below run on the FX
		// thread.
		// Status 2 is set before the thread starts: a short download sets 1 before the listener runs.
		gst.changeDownloadedStatus(abean.getBookID(), 2);
		Thread thread=new Thread(downloadingTask);
		thread.start();
		
		downloadingTask.stateProperty().addListener(new ChangeListener<Worker.State>() {
			@Override
			public void changed(ObservableValue ov, Worker.State oldValue, Worker.State newState) {
				// A task leaves READY only once, so the pool entry is registered once per download.
				if(oldValue==Worker.State.READY){
					downldPool.startDownload(abean.getBookID(),downloadingTask);	
				}
			}
		});

		downloadingTask.setOnFailed(new EventHandler<WorkerStateEvent>() {
			public void handle(WorkerStateEvent wse) {
				System.out.println("Connection failed.");
				// A failed download puts the status back from 2 to 0.
				gst.changeDownloadedStatus(abean.getBookID(), 0);
				// When downloadingAL holds a single entry, the whole pool is cleared. Otherwise
				// only this book's entry is removed.
				if(mv.cv.downloadingAL.size()==1)
					downldPool.clearDownload();
				else
					downldPool.clearParticularDownload(abean.getBookID());
				if(docType.equalsIgnoreCase("pdf"))
					downldPdf.dispose();
				else if(docType.equalsIgnoreCase("epub"))
					downldEpub.dispose();
				mv.getMainClass().getParentBP().setDisable(false);
				if(mv.cv.isLibraryView) mv.showLibraryView();
				else mv.getLibraryView().dispose();
			}
		});
		
		downloadingTask.setOnCancelled(new EventHandler<WorkerStateEvent>() {
			public void handle(WorkerStateEvent wse) {
				System.out.println("DownLoad Cancelled.");
				gst.changeDownloadedStatus(abean.getBookID(), 0);
				if(mv.cv.downloadingAL.size()==1)
					downldPool.clearDownload();
				else
					downldPool.clearParticularDownload(abean.getBookID());
				if(docType.equalsIgnoreCase("pdf"))
					downldPdf.dispose();
				else if(docType.equalsIgnoreCase("epub"))
					downldEpub.dispose();
				if(mv.cv.isLibraryView) mv.showLibraryView();
				else mv.getLibraryView().dispose();
				mv.getMainClass().getParentBP().setDisable(false);
			}
		});
		
		// Success does not write a status here, so the status stays as the downloader left it.
		downloadingTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
			public void handle(WorkerStateEvent wse) {
				System.out.println("setOnSucceeded");
				if(mv.cv.downloadingAL.size()==1)
					downldPool.clearDownload();
				else
					downldPool.clearParticularDownload(abean.getBookID());
				if(docType.equalsIgnoreCase("pdf")){
					// The task can succeed even though the book was not found. isBkFound is read
					// before dispose because dispose ends the downloader's use.
					if(!downldPdf.isBkFound())
						openBkNotFoundDialogue();
					downldPdf.dispose();
				}
				else if(docType.equalsIgnoreCase("epub")){
					if(!downldEpub.isBkFound())
						openBkNotFoundDialogue();
					downldEpub.dispose();
				}
				mv.getMainClass().getParentBP().setDisable(false);
				if(mv.cv.isLibraryView) mv.showLibraryView();
				else mv.getLibraryView().dispose();
			}
		});
		
	}
	
	@SuppressWarnings("rawtypes")
	private void openBkNotFoundDialogue(){
		FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get("Book unavailable, Please contact Prirator Support (support@prirator.com)"), mv.cv.langFileHM.get("Warning"),mv.cv);
	}
}
