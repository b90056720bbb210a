package ael.highlight;

import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * HIGHLIGHT statements are built by concatenating strings. Every text value has its single quotes
 * doubled so it stays inside its SQL literal.
 */
public class AddHighlightedText {

	private int endP;
	private int startP;
	private boolean flag;
	private boolean isInsertted;
	private String span_value;
	private String selectedtext;
	private String query;
	private String addNoteText;
	private String is_Addnote;
	private String color;

	private ResultSet res;
	private MainView mv;
	private CommonVariables cv;
	private SimpleDateFormat sdf;
	private String date;

	public AddHighlightedText(MainView main) {
		this.mv = main;
		
		cv = mv.cv;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/*
	 * This method is to insert AddedHighLighted Data into db This method
	 * check's condition before adding data into db, if data is already present
	 * it will not add's data in Db.
	 * 
	 * @params text -> selected Text , start -> selected text start position in
	 * body, end -> selected text end position in body, spanId -> id of the span
	 * tag, is_Addnote -> if type of highlight note or highlight or underline.
	 * addNoteText- > text that is added as notes, colour ->color in which text
	 * is highlighted.
	 * 
	 * 
	 * @result if high light data not permanent in DB will insert into tabel .
	 */

	public boolean insertHighlightData(String text, int startPos, int endPos, String spanId, String isHgh,
			String addNoteTxt, String colour) {
		isInsertted = false;
		flag = false;
		date = sdf.format(new Date());

		// Quotes are doubled once, here. checkHighLightTable and insertIntoDb use selectedtext and
		// addNoteText as they are, so these must not be escaped again.
		selectedtext = text.replaceAll("'", "''");

		startP = startPos;
		endP = endPos;
		span_value = spanId;
		// A null note stays null and is written as the text 'null'. HighLightData shows "null" as
		// an empty note.
		addNoteText = addNoteTxt == null ? null : addNoteTxt.replaceAll("'", "''");
		this.is_Addnote = isHgh;
		color = colour;

		// Only EPUB books are checked for duplicates. Other books always insert.
		if (mv.cv.isEpub) {
			if (!checkHighLightTable()) {
				insertIntoDb();
			}
		} else {
			insertIntoDb();
		}
		// false means either that a duplicate exists or that the insert failed or threw.
		return isInsertted;
	}

	/*
	 * This method checks duplicate data in the database.if data already
	 * exist,return true otherwise returns false.
	 * 
	 * @result r ->if data already present in db returns true otherwise false.
	 */
	private boolean checkHighLightTable() {
		flag = false;
		query = "";
		// A duplicate has the same book, chapter, start, end and text. Colour and highlight type
		// are not compared. If the query throws, the highlight counts as not a duplicate.
		query = "select * from HIGHLIGHT where BOOK_ID='" + escapeLiteral(cv.bkIDS) + "' and CHAPTER_ID='" + (cv.curChapIndex)
		+ "' and START_POS=" + startP + " and END_POS=" + endP + " and SELECTED_TEXT='" + selectedtext + "'";
		
		try {
			res = mv.dbCon.executeSelectQuery(query);
			if (res.next()) {
				flag = true;
			}
			res.close();
		} catch (Exception e) {
			   
		}
		return flag;

	}

	/*
	 * This method insert HighLightData into database
	 * 
	 * @result if high light data not permanent in DB will insert into tabel .
	 */

	private void insertIntoDb() {

		query = "";
		query = "insert into HIGHLIGHT "
				+ " (USER_ID,BOOK_ID,CHAPTER_ID,START_POS,END_POS,SELECTED_TEXT,ADDNOTE_TEXT,DATE,SPAN_ID,IS_ADDNOTE,COLOR)"
				+ " values('" + escapeLiteral(CommonValues.userid) + "','" + escapeLiteral(cv.bkIDS) + "','" + (cv.curChapIndex) + "'," + startP + "," + endP + ",'"
				+ selectedtext + "','" + addNoteText + "','" + date + "','" + escapeLiteral(span_value) + "','"
				+ escapeLiteral(is_Addnote) + "','" + escapeLiteral(color) + "')";
		try {
			// isInsertted stays false if insertQuery throws.
			isInsertted = mv.dbCon.insertQuery(query);
			

		} catch (Exception e) {
			   
		}
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
