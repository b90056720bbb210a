/*
 * Holds one library book's fields as a plain bean: the setters store values, decrypting the book
 * URL and image file name through EncryptDecryptD on the way in, and the getters hand back what
 * was stored.
 */
package ael.security.login;

import ael.security.EncryptDecryptD;

public class AccountBookBean {
	String bookID,categoryID,bookName,bookUrl,imgFileNm,author,fileType;
	int downloaded,live_local_book,sampleBook;
	
	public void setBookID(String bookid){
		bookID = bookid;
	}
	
	public void setCategoryID(String categoryid){
		this.categoryID = categoryid;
	}
	
	public void setBookName(String bookname){
		this.bookName = bookname;
	}
	
	/**
	 * The URL is decrypted only when it is non-null, non-empty and not the text "null" in any
	 * case; those values are kept unchanged, so getBookUrl can return null, "" or "NULL".
	 */
	public void setBookUrl(String url){
		
		if(url!=null){
			if(!url.equalsIgnoreCase("null")&&(url.length()!=0)){
				url = EncryptDecryptD.decrypt(url);
			}
		}
		this.bookUrl = url;
	}
	
	public void setAuthor(String author){
		this.author = author;
	}
	
	public void setFileType(String type){
		this.fileType = type;
	}
	
	/**
	 * Unlike setBookUrl, the name is decrypted with no null or empty check.
	 */
	public void setImgFileName(String imgNm){
		imgNm = EncryptDecryptD.decrypt(imgNm);
		this.imgFileNm = imgNm;
	}
	
	public void setBookDownloaded(int download){
		this.downloaded = download;
	}
	
	public void setLiveLocalBook(int ael_book){
		this.live_local_book = ael_book;
	}
	
	public void setSampleBook(int book){
		this.sampleBook = book;
	}
	
	
	
	
	
	
	
	public String getBookID(){
		return bookID;
	}
	
	public String getCategoryID(){
		return categoryID;
	}
	
	public String getBookName(){
		return bookName;
	}
	
	public String getBookUrl(){
		return bookUrl;
	}
	
	public String getAuthor(){
		return author;
	}
	
	public String getFileType(){
		return fileType;
	}
	
	public String getImgFileName(){
		return imgFileNm;
	}
	
	public int getBookDownloaded(){
		return downloaded;
	}
	
	public int getLiveLocalBook(){
		return live_local_book;
	}
	
	public int getSampleBook(){
		return sampleBook;
	}

}
