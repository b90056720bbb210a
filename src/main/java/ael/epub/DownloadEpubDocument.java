/*
 * Downloads a book file from the bean's URL inside a JavaFX Task, saves it under the book's
 * download folder and, once the database marks it downloaded, unpacks it into the book's workspace
 * and copies the author from the package metadata into the bean and the LIBRARY_BOOKS row. A
 * response with a Content-Length under 1024 counts as no file: the downloaded status is set to 0
 * and a warning is shown on the FX thread. isFound records whether a file came back and is read
 * through isBkFound after the task runs.
 */
package ael.epub;

import ael.extractor.DeleteDir;
import ael.extractor.GetXMLElement;
import ael.extractor.TitleFileFinder;
import ael.extractor.UnZip;
import ael.libraryview.librarygridview.BookThumbnailView;
import ael.main.MainView;
import ael.security.datasource.CommonValues;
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
import java.util.HashMap;

import javafx.application.Platform;
import javafx.concurrent.Task;

public class DownloadEpubDocument {
	private String bookID,bookUrlPath, fType,fSeprator;
	private boolean isFound;
	
	private Get_Set_In_Table gstab;
	private ResourcePath resrcPath;
	private MainView mv;
	private UnZip unzip;
	private AccountBookBean acBean;
	private BookThumbnailView bookThumbnailView; 	
	
	public DownloadEpubDocument(MainView mainVw,AccountBookBean acBkBean,BookThumbnailView bkThumb){
		mv=mainVw;
		acBean=acBkBean;
		bookThumbnailView=bkThumb;
		gstab=new Get_Set_In_Table();
		resrcPath=new ResourcePath();
		isFound=false;
		bookID=acBkBean.getBookID();
		bookUrlPath=acBkBean.getBookUrl();
		fType=acBkBean.getFileType();
		fSeprator=mv.cv.fSeprator;
	}
	
	public void dispose(){
		bookID=null; 
		fSeprator=null;
		bookUrlPath=null;
		fType=null;
		resrcPath.dispose();resrcPath=null;
		gstab=null;
		mv=null;
		unzip=null;
		acBean=null;
		bookThumbnailView=null; 	
	}
	
	/**
	 * The workspace is emptied and recreated when it already exists, so files from an earlier
	 * unpack never mix with the new ones.
	 */
	private void unPackFiles(String source){
		String destination=resrcPath.getBookWorkspacePath(bookID);
		File dir=new File(destination);
		if(!dir.exists())
			unPack(dir, source, destination);
		else{
			DeleteDir delete=new DeleteDir();
			delete.deleteAll(dir);
			unPack(dir, source, destination);
		}
	}
	
	/**
	 * mkdir creates only the last folder, so the workspace's parent must already exist; the UnZip
	 * constructor is given the archive and the destination to fill.
	 */
	private void unPack(File dir,String source,String dest){
		dir.mkdir();
		unzip=new UnZip(source,dest);
		unzip.hashCode();
	}

	public Task<Void> downloadEpubBook(){
		return new Task<Void>() {
			@Override protected Void call() throws Exception {
				StringBuffer baseFolder=new StringBuffer();
				StringBuffer fDownloadPath=new StringBuffer();
				URL url=new URL(bookUrlPath);
				URLConnection connection=url.openConnection();
				HttpURLConnection httpUrlConn=(HttpURLConnection)connection;
				System.out.println(bookUrlPath);
				httpUrlConn.setRequestMethod("GET");
				httpUrlConn.setDoOutput(true);
				httpUrlConn.setReadTimeout(1000*15);
				httpUrlConn.connect();
				int responseCode=httpUrlConn.getResponseCode();
				if(responseCode==HttpURLConnection.HTTP_OK){
					int fileLenth=httpUrlConn.getContentLength();
					// getContentLength returns -1 when the server sends no length, so such a
					// response also falls to the not-found branch, as does an 800-byte one.
					if(fileLenth>=1024){
						isFound=true;
						baseFolder.append(resrcPath.getDownloadBookPath(bookID));
						File dir=new File(baseFolder.toString());
						if(!dir.isDirectory()){
							dir.mkdirs();
						}
						String filename=bookID+"."+fType;
						fDownloadPath.append(baseFolder+fSeprator+filename);
						byte[] buffer=new byte[2048];
						int length,workDone=0;
						try(InputStream in=httpUrlConn.getInputStream();OutputStream out=new FileOutputStream(fDownloadPath.toString())){
							// The loop ends at end of stream or as soon as the task is cancelled;
							// a cancelled run keeps what was written, and the check below then
							// skips the status update and unpacking.
							while((length=in.read(buffer))!=-1 && !isCancelled()){
								out.write(buffer, 0,length);
								workDone+=length;
								// Progress is bytes read over the declared length, e.g. 4096 of
								// 8192 shows half done.
								updateProgress(workDone, fileLenth);
							}
							out.flush();
						}finally{
							httpUrlConn.disconnect();
						}
						buffer=null;
						// Unpacking runs only when the status update returns 1; cancellation
						// forces 0.
						int result=isCancelled() ? 0 : gstab.changeDownloadedStatus(bookID,1);
						if(result==1){
							unPackFiles(fDownloadPath.toString());
							getAndsetAuthorName();
						}
					}
					else{
						gstab.changeDownloadedStatus(bookID,0);
						// call() runs off the FX thread, so the button reset and dialog are posted
						// to it.
						Platform.runLater(new Runnable() {
							@Override 
							public void run() {
								isFound=false;
								bookThumbnailView.setDownloadBtn();
								FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get("File not found"), mv.cv.langFileHM.get("Warning"), mv.cv);	

							}
						});
					}
				}
				else{
					// A non-200 reply only clears isFound, with no message.
					isFound=false;
				}
				return null;
			}
		};
	}
	public boolean isBkFound(){
		return isFound;
	}
	
	/**
	 * Finds the OPF through META-INF/container.xml in the workspace and reads its metadata; only a
	 * non-empty author updates the bean and the current user's row.
	 */
	private void getAndsetAuthorName(){
		String workspaceS = resrcPath.getBookWorkspacePath(bookID);
		TitleFileFinder tff=new TitleFileFinder(workspaceS, workspaceS+fSeprator+"META-INF"+fSeprator+"container.xml");
		String opfPath=tff.getOPF();
		tff.dispose();tff=null;
		GetXMLElement getBookInfoObj=new GetXMLElement(opfPath);
		HashMap<String, Object>bkInfoHM=getBookInfoObj.getMapValues();
		getBookInfoObj.dispose();getBookInfoObj=null;

		String bkAuthor=(String)bkInfoHM.get("Author");
		if(bkAuthor!=null && bkAuthor.length()>0){
			acBean.setAuthor(bkAuthor);
			String query="update LIBRARY_BOOKS set AUTHOR=? where BOOK_ID=? and USER_ID=?";
			mv.dbCon.insertIntoTable(query, bkAuthor, bookID, CommonValues.userid);
		}
	}
}
