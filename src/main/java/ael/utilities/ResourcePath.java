/*
 * Builds per-book paths under AppPath.getAppPath(), joined with the separator from CommonValues:
 * Download/Books/id, workspace/id and images/id. Each method clears and refills one shared
 * StringBuffer, then returns a new String, so an earlier result is not changed by a later call.
 */
package ael.utilities;

import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;

import images.Images;

public class ResourcePath {
	/**
	 * The separator is copied when the object is created, so a later change to
	 * CommonValues.fSeprator does not reach this instance.
	 */
	private String fSeprator = CommonValues.fSeprator;
	private StringBuffer sb = new StringBuffer();

	public ResourcePath() {
	}
	
	public String getDownloadBookPath(String bookID){
		sb.delete(0, sb.length());
		sb.append(AppPath.getAppPath());
		sb.append(fSeprator);
		sb.append("Download");
		sb.append(fSeprator);
		sb.append("Books");
		sb.append(fSeprator);
		sb.append(bookID);
	
		return sb.toString();
	}

	public String getBookWorkspacePath(String bookID){
		sb.delete(0, sb.length());

		sb.append(AppPath.getAppPath());
		sb.append(fSeprator);
		sb.append("workspace");
		sb.append(fSeprator);
		sb.append(bookID);
	
		return sb.toString();
	}

	
	public  String getBookThumbnailImagePath(String bookID){
		sb.delete(0, sb.length());

		sb.append(AppPath.getAppPath());
		sb.append(fSeprator);
		sb.append("images");
		sb.append(fSeprator);
		sb.append(bookID);

		return sb.toString();
	}

	public String getDefaultBookThumbnailImagePath() {
		sb.delete(0, sb.length());
		// The path is the string form of whatever Images.getImageIcon returns, since
		// append(Object) calls its toString.
		sb.append(Images.getImageIcon("DefaultBook.png"));		
		return sb.toString();
	}
	/**
	 * After this, every path method throws a NullPointerException on sb.
	 */
	public  void dispose(){
		fSeprator = null;
		sb = null;
	}


}
