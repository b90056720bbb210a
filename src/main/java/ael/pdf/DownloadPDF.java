/*
 * Downloads a book from its remote URL on a background JavaFX Task, saves it in the book's
 * download folder as bookID + ".epub", and then unpacks it into the book's workspace. The
 * constructor captures the book ID and URL from the account bean, and downloadPdfBook returns a
 * Task that the caller must run. Progress goes to the Task; the library status table is updated
 * through Get_Set_In_Table, and the thumbnail's download button is reset when the file is too
 * small. isBkFound reports the isFound flag that the task sets.
 */
package ael.pdf;

import ael.extractor.UnZip;
import ael.libraryview.librarygridview.BookThumbnailView;
import ael.main.MainView;
import ael.security.login.AccountBookBean;
import ael.utilities.FXOptionPane;
import ael.utilities.Get_Set_In_Table;
import ael.utilities.ResourcePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javafx.application.Platform;
import javafx.concurrent.Task;

public class DownloadPDF
{
	private Get_Set_In_Table gstab;
	/**
	 * Besides the dialog parent window, this supplies the language strings used for the not-found
	 * warning.
	 */
	private MainView mv;				
	private UnZip unzip;
	private ResourcePath resrcPath;

	private BookThumbnailView bookThumbnailView;
		
	/**
	 * True from the moment a download of at least 1024 bytes starts streaming; false after a
	 * non-200 reply or a short file.
	 */
	private boolean isFound;

	private String bookUrlPath;
	private String fSeprator;
	private String bookID;

	public DownloadPDF(MainView MV, AccountBookBean acBkBean,BookThumbnailView bkThumb)
	{			
		mv = MV;				
		bookThumbnailView=bkThumb;
		gstab = new Get_Set_In_Table();
		resrcPath = new ResourcePath();
		isFound = false;

		bookID = acBkBean.getBookID();
		bookUrlPath=acBkBean.getBookUrl();
		fSeprator = MV.cv.fSeprator;
	}

	public void dispose()
	{		
		bookID = null;
		fSeprator = null;
		bookUrlPath = null;
		resrcPath = null;
		gstab = null;
		mv = null;
		unzip = null;

		bookThumbnailView=null;
	}

	/**
	 * Unzips only when the workspace folder does not exist yet, so a book that was already
	 * unpacked is left as it is and is not overwritten.
	 */
	private void unPackFiles(String path)
	{		
		String toPath = resrcPath.getBookWorkspacePath(bookID);		
		File app = new File(toPath);

		if(!app.exists())
		{			
			app.mkdir();
			unzip = new UnZip(path, toPath);
			unzip.hashCode();
		}
	}

	/**
	 * Each call builds a new Task; nothing starts until the caller runs or submits it.
	 */
	public	Task<Void> downloadPdfBook() 
	{  		
		return new Task<Void>()
				{
			protected Void call() throws Exception
			{        			
				StringBuffer baseFolder = new StringBuffer();
				StringBuffer fDownloadPath = new StringBuffer();

				HttpURLConnection httpUrlConn;
				 
				URL url = new URL(bookUrlPath);
				URLConnection connection = url.openConnection();
				
				httpUrlConn = (HttpURLConnection) connection;
				httpUrlConn.setRequestMethod("GET");
				httpUrlConn.setDoOutput(true);
				// Limits each read to 15 seconds; a stalled stream then ends the task with an
				// exception.
				httpUrlConn.setReadTimeout(15000);
				httpUrlConn.connect();	

				int responseCode = httpUrlConn.getResponseCode();
				if (responseCode == 200)
				{
					int fileLenth=httpUrlConn.getContentLength();
					// A content length under 1024, including -1 when the server sends no length,
					// is treated as a missing file.
					if(fileLenth >= 1024)
					{
						isFound=true;
						byte []b;			
						int workDone = 0;
						int length;

						System.out.println("bookUrlPath="+bookUrlPath);	 					

						baseFolder.append(resrcPath.getDownloadBookPath(bookID));
						File f = new File(baseFolder.toString());
						if (!f.isDirectory()) {
							f.mkdirs();
						}						

						String filename = bookID + ".epub";
						fDownloadPath.append(baseFolder +fSeprator + filename);

						b = new byte[2048];	

						try (InputStream is = httpUrlConn.getInputStream(); OutputStream os = new FileOutputStream(fDownloadPath.toString()))
						{
							// Reads can return fewer than 2048 bytes, so progress is a running
							// sum: for a 4096-byte file, one full read reports 2048 of 4096, which
							// is 50%.
							while ((length = is.read(b)) != -1 && !isCancelled()) 
							{
								os.write(b, 0, length);

								workDone += length;
								updateProgress(workDone, fileLenth);
							}	

							os.flush();
						}
						finally
						{
							httpUrlConn.disconnect();
						}
						b=null;
						// After a cancel the flag is 0, so the status is not changed and unpacking
						// is skipped; the partly written file stays on disk.
						int flag = isCancelled() ? 0 : gstab.changeDownloadedStatus(bookID,1);
						if(flag == 1)
						{
							unPackFiles(fDownloadPath.toString());
						}
					}
					else
					{
						gstab.changeDownloadedStatus(bookID,0);
						// UI changes must run on the FX thread, because call() runs on a worker
						// thread.
						Platform.runLater(new Runnable() {
							public void run() {
								isFound=false;
								bookThumbnailView.setDownloadBtn();
								FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("File not found"),mv.cv.langFileHM.get("Warning"),mv.cv);
							}
						});
					}
				}
				else
				{
					isFound=false;
				}
				return null;
			}
				};        
	}

	public boolean isBkFound()
	{
		return isFound;
	}
}
