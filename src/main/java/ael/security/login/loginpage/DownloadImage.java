/*
 * Downloads book thumbnails one after another on background threads for a list of SigninNode
 * entries, and only while a user id is set in CommonValues. Each success handler starts the next
 * index, so one download runs at a time, and a failure ends the chain.
 */
package ael.security.login.loginpage;

import ael.main.MainView;
import ael.security.datasource.CommonValues;

import java.util.ArrayList;

import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;

public class DownloadImage{

	private String imgUrl,id;
	private int totSize,curIndx;
	private ArrayList<SigninNode> al;
	private Task<Void> downloadImageTask;
	private DownloadImageProcess imageprocess;
	private MainView mv;
	public DownloadImage(ArrayList<SigninNode> list,MainView main)
	{
		mv = main;
		
		al = list;
		totSize = al.size();
	}
	public void StartDownload(final int i)
	 {
		curIndx = i;
	    if(getLoginStatus())
	    {
	    	// Past the last entry the chain stops: with 3 nodes the calls go 0, 1, 2, and at 3
	    	// this check fails and dispose runs.
	    	if(totSize > curIndx){
				imgUrl = al.get(i).getImgUrl();
				id = al.get(curIndx).getBookId();
	    	imageprocess = new DownloadImageProcess(imgUrl,id);
	    	downloadImageTask = imageprocess.downloadImgFromUrl();
	    	Thread thread = new Thread(downloadImageTask);
	        thread.start();
	        
	        downloadImageTask.setOnFailed(new EventHandler<WorkerStateEvent>() {
				@Override
				public void handle(WorkerStateEvent wse) {
					System.out.println("Connection failed.");
					if(mv.cv.isLibraryView || CommonValues.userid == null || CommonValues.userid.length() == 0){
						mv.getLibraryView().getLibGridView().setDownlaodedBookThumbnailImage(id,id+".png");
					}
					imageprocess.dispose();
				}
			});		
			downloadImageTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
				@Override
				public void handle(WorkerStateEvent wse) {
					if(mv.cv.isLibraryView || CommonValues.userid != null && CommonValues.userid.length() != 0){
						mv.getLibraryView().getLibGridView().setDownlaodedBookThumbnailImage(id,id+".png");
					}
					imageprocess.dispose();
					// DownloadImageProcess catches its own exceptions, so a fetch that threw
					// usually still ends here and the chain goes on.
					StartDownload(curIndx+1);
				}
			});	
	    	}else{
	    		dispose();
	    	}
	    }
	 }
	public boolean getLoginStatus(){
		if(CommonValues.userid != null && CommonValues.userid.length()!=0){
			return true;
		}else{
			return false;
		}
	}
    
	public void dispose(){
		downloadImageTask = null;
		mv = null;
	}
}
