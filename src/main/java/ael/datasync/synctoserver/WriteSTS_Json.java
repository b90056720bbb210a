/*
 * Builds the JSON payload that SyncToServer uploads for one book. prepareJson reads local rows
 * through CollectTableDatas and turns the highlights and bookmarks into arrays. These arrays use
 * the same keys that HighlightDataSFS and BookMarkDataSFS read back. They go into mainObj together
 * with the numeric user and book IDs. prepareJson must run before getJSon, or the returned object
 * is empty.
 */
package ael.datasync.synctoserver;

import ael.datasync.syncfromserver.BookMarkNode_Sync;
import ael.highlight.HighLightNode;
import ael.security.datasource.CommonValues;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteSTS_Json {

	private String bookID;

	private Boolean sendHighlights;

	private Boolean sendBookmarks;

	private JSONObject mainObj;

	private JSONArray highlightJsAry, bkmJsAry;

	private CollectTableDatas ctd;

	public WriteSTS_Json(String id, Boolean highlights, Boolean bookmarks) {
		mainObj = new JSONObject();
		ctd = new CollectTableDatas();
		bookID = id;
		sendHighlights = highlights;
		sendBookmarks = bookmarks;
	}

	public void prepareJson() {
		try {
			// A null flag throws while being unboxed here, and the catch then leaves mainObj
			// without any keys.
			if (sendHighlights) {
				highlightJsAry = writeHighlight();
			}
			if (sendBookmarks) {
				bkmJsAry = writeBookMarks();
			}
			// Both IDs must be integer text. Otherwise Integer.valueOf throws, and mainObj keeps
			// only the keys put before the failure.
			mainObj.put("Userid", Integer.valueOf(CommonValues.userid));
			mainObj.put("book_Id", Integer.valueOf(bookID));
			// An empty array is still included, because both write methods always return an array.
			// A kind is left out only when its flag is false.
			if (highlightJsAry != null) {
				mainObj.put("highlightInfo", highlightJsAry);
			}
			if (bkmJsAry != null) {
				mainObj.put("bookmarkInfo", bkmJsAry);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public JSONArray writeHighlight() {

		JSONArray anJsAry = new JSONArray();
		try {

			Vector<HighLightNode> vc1 = ctd.getHighlightDatas(bookID);

			for (int i = 0; i < vc1.size(); i++) {

				HighLightNode anns = vc1.get(i);
				// Chapter and positions are sent as strings, matching the getString reads in
				// HighlightDataSFS.getAddNotesData.
				String CHAPTER_ID = Integer.toString(anns.getChapterID());
				String START_POS = Integer.toString(anns.getStartPos());
				String END_POS = Integer.toString(anns.getEndPos());
				String SELECTED_TEXT = anns.getSelectedtext();
				String ADDNOTE_TEXT = anns.getAddNoteText();
				String DATE = anns.getHigHLightTime();
				String SPAN_ID = anns.getSpan_id();
				String color = anns.getColor();
				String IS_ADDNOTE = anns.getIs_Addnote();
				JSONObject add_note = new JSONObject();
				add_note.put("Chapter_Id", CHAPTER_ID);
				add_note.put("START_POS", START_POS);
				add_note.put("END_POS", END_POS);
				add_note.put("SELECTED_TEXT", SELECTED_TEXT);
				add_note.put("ADDNOTE_TEXT", ADDNOTE_TEXT);
				add_note.put("DATE", DATE);
				add_note.put("SPAN_ID", SPAN_ID);
				add_note.put("color", color);
				add_note.put("TYPE", IS_ADDNOTE);
				anJsAry.put(add_note);
			}

			return anJsAry;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return anJsAry;
	}

	public JSONArray writeBookMarks() {
		JSONArray anJsAry = new JSONArray();
		try {

			Vector<BookMarkNode_Sync> vc1 = ctd.getBookMarkDatas(bookID);

			for (int i = 0; i < vc1.size(); i++) {

				BookMarkNode_Sync bmns = vc1.get(i);

				String chapIndx = bmns.getChapterID();
				String curPg = bmns.getCurentPage();
				String totPg = bmns.getTotalPages();
				String date = bmns.getDate();
				JSONObject bkMark = new JSONObject();
				bkMark.put("Chapter_Id", chapIndx);
				bkMark.put("Current_Page", curPg);
				bkMark.put("Total_Page", totPg);
				bkMark.put("date", date);
				anJsAry.put(bkMark);
			}
			return anJsAry;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return anJsAry;
	}

	public JSONObject getJSon() {
		return mainObj;
	}

	public WriteSTS_Json getThis() {
		return this;
	}

	public void dispose() {
		mainObj = null;
		ctd.dispose();
		highlightJsAry = null;
		bkmJsAry = null;
		ctd = null;
		getThis().hashCode();

	}
}
