/*
 * Holds one entry of a page navigation sequence: an href and media type, the file it maps to, its
 * position, a media overlay id and source, and a cover flag. The fields are package-private, so
 * code in the same package can also set them directly, and no getter or setter checks or copies
 * its value.
 */
package ael.extractor;

/*
 * An object of this class will represents a node in the page navigation vector.
 */
public class PageNavigationNode { 
	String hrefVal;
	String mediaType;
	String htmlFile;
	int index;
	String mediaOverlayID;
	String mediaSrc;
	boolean isCover;
	
	public boolean isCover() {
		return isCover;
	}

	public void setCover(boolean isCover) {
		this.isCover = isCover;
	}

	public String getMediaOverlayID() {
		return mediaOverlayID;
	}

	public void setMediaOverlayID(String mediaOverlayID) {
		this.mediaOverlayID = mediaOverlayID;
	}

	public String getMediaSrc() {
		return mediaSrc;
	}

	public void setMediaSrc(String mediaSrc) {
		this.mediaSrc = mediaSrc;
	}

	public String getHtmlFile() {
		return htmlFile;
	}

	public void setHtmlFile(String htmlFile) {
		this.htmlFile = htmlFile;
	}
	
	/**
	 * Reads the same field as getMediaOverlayID, so both getter pairs always agree.
	 */
	public String getMediaOverlay() {
		return mediaOverlayID;
	}

	public void setMediaOverlay(String mediaOverlay) {
		this.mediaOverlayID = mediaOverlay;
	}

	public PageNavigationNode() {
		
	}
	
	/*
	 * Constructor that takes 2 values as a argument.
	 */
	public PageNavigationNode(String hrefval, String mediatype){
		this.hrefVal = hrefval;
		this.mediaType = mediatype;
	}

	public void setHrefVal(String hrefVal) {
		this.hrefVal = hrefVal;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	
	/**
	 * Writes htmlFile, the same field setHtmlFile writes.
	 */
	public void setFile(String Extractedfile){
		this.htmlFile = Extractedfile;
	}
	
	public void setIndex(int indexValue){
		this.index = indexValue;
	}
	
	public String getHrefVal(){
		return hrefVal;
	}
	
	public String getMediaType(){
		return mediaType;
	}
	
	public String getFile(){
		return htmlFile;
	}
	
	public int getIndex(){
		return index;
	}
}
