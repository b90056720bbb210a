/*
 * Carries one HIGHLIGHT row from the database query to the list view: identifiers, the chapter and
 * character range, the selected and note text, a time stamp string, and the type and color. It is
 * a plain holder, and no setter checks or converts its value.
 */
package ael.highlight;

public class HighLightNode {
	private String boookID;
	private String span_id;
	/**
	 * The list query does not select USER_ID, so nodes built there leave this null.
	 */
	private String userId;
	
	private String selectedtext; // Contains the selected text.
	private String addnote_Text; // Contains the added text to corresponding lighted text.
	/**
	 * Inserts write this as "yyyy-MM-dd HH:mm:ss" text.
	 */
	private String time; // Contains that particular row the time stamp value.
	/**
	 * The list view treats "note" and "underline" specially and draws any other value as a plain
	 * highlight.
	 */
	private String is_Addnote; // type of highlight
	private String color; 

	/**
	 * Holds the HIGHLIGHT_ID column.
	 */
	private int hghID;
	/**
	 * Used as an index into the page navigation vector for an EPUB, and shown directly as the
	 * chapter number otherwise.
	 */
	private int chapterID;
	private int startPos;
	private int endPos;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getHigHLightTime(){
		return time;
	}
	public void setHighLightTime(String hgh_time){
		this.time=hgh_time;
	}
	
	public String getSpan_id() {
		return span_id;
	}

	public void setSpan_id(String span_id) {
		this.span_id = span_id;
	}

	public String getIs_Addnote() {
		return is_Addnote;
	}

	public void setIs_Addnote(String is_Addnote) {
		this.is_Addnote = is_Addnote;
	}

	public String getAddNoteText() {
		return addnote_Text;
	}

	public void setAddNoteText(String addNoteText) {
		this.addnote_Text = addNoteText;
	}

	
	public String getBoookID() {
		return boookID;
	}

	public void setBoookID(String boookID) {
		this.boookID = boookID;
	}

	public String getSelectedtext() {
		return selectedtext;
	}

	public void setSelectedtext(String selectedtext) {
		this.selectedtext = selectedtext;
	}

	public int getHghID() {
		return hghID;
	}

	public void setHghID(int hghID) {
		this.hghID = hghID;
	}

	public int getChapterID() {
		return chapterID;
	}

	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}

	public int getStartPos() {
		return startPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

}
