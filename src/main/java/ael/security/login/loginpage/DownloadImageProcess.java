/*
 * Fetches one book's cover image into that book's thumbnail folder and records the file name in
 * LIBRARY_BOOKS. downloadImgFromUrl returns a Task that the caller must run on its own thread;
 * while a user id is set, the task writes either the image from the URL or a default image, then
 * updates the database row. dispose clears the helpers, so it belongs after the task ends.
 */
package ael.security.login.loginpage;

import ael.file.IO.WriteFile;
import ael.security.EncryptDecryptD;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.utilities.ResourcePath;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javafx.concurrent.Task;

public class DownloadImageProcess{

	public String imgUrl,id;
	public String img;
	private WriteFile writeFile;
	private ResourcePath resourcePath;
	private DBConnection dbCon;
	private String fSeprator,query;
	public DownloadImageProcess(String imgurl,String idd)
	{
		id = idd;
		imgUrl = imgurl;
		img ="";
		dbCon = new DBConnection();
		fSeprator = CommonValues.fSeprator;
		resourcePath = new ResourcePath();
		writeFile =  new WriteFile();		
	}
	public void dispose(){
		writeFile = null;
		resourcePath = null;
		dbCon= null;
	}
	 public Task<Void> downloadImgFromUrl() {
		return new Task<Void>(){
			protected Void call() throws Exception {
				
				StringBuffer imgPath = new StringBuffer();
				StringBuffer baseFolder = new StringBuffer();
				StringBuffer filename = new StringBuffer();
				URL url = null;
				
				try 
				{
					if(CommonValues.userid != null && CommonValues.userid.length()!=0)
					{
						// Rejecting ids that contain a path separator, "." or ".." keeps the
						// folder and the id+".png" file inside the thumbnail path; a null id
						// passes this check.
						if(!isSingleNameComponent(id))
						{
							throw new IllegalArgumentException("Invalid book id: " + id);
						}
						// img is the part after the last "/", e.g. ".../covers/b7.jpg" gives
						// "b7.jpg"; a URL ending in "/" gives "" and takes the default image
						// branch.
						img = imgUrl.substring(imgUrl.lastIndexOf("/")+1, imgUrl.length());
						baseFolder.append(resourcePath.getBookThumbnailImagePath(id));
						File f = new File(baseFolder.toString());
						if (!f.isDirectory()) 
						{
							f.mkdirs();
						}
						if(img.length()==0)
						{
							filename.append("DefaultBook.png");						
							imgPath.append(baseFolder+CommonValues.fSeprator+filename);
							writeFile.writeDefaultBookImage(id,imgPath.toString(),"DefaultBook.png",CommonValues.imgPath);
						}else{
							url = new URL(imgUrl);
							// The saved name is always the book id plus ".png", whatever the
							// source format.
							filename.append(id+".png");
							imgPath.append(baseFolder+fSeprator+filename);
							writeFile.writeFileContentFromURL(url,imgPath.toString());
						}
						InsertIntoDb(filename.toString(),id);
						img=imgPath.substring(imgPath.lastIndexOf("/")+1);
						System.out.println("imagepath ="+img);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					filename = null;
				} catch (Exception ex) {
					ex.printStackTrace();
					filename = null;
				}
				return null;
			}
			private void InsertIntoDb(String fileName, String idd) {
				if(CommonValues.userid != null && CommonValues.userid.length()!=0)
				{
					query = "update LIBRARY_BOOKS  set IMG_FILE_NAME=? where BOOK_ID=?";
					try {
						dbCon.insertIntoTable(query, EncryptDecryptD.encrypt(fileName), idd);
					} catch (Exception e) {
					}
				}
			}	
		};
	 }	
	 public String getImgname(){
	    	return img;
	    }

	 private static boolean isSingleNameComponent(String name) {
		 if (name == null) {
			 return true;
		 }
		 return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				 && name.indexOf(File.separatorChar) < 0
				 && !name.equals(".") && !name.equals("..");
	 }
}
