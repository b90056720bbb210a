/*
 * Turns the highlight and note entries of a server sync response into HighLightNode objects and
 * rewrites the current user's local highlight rows from them. getAddNotesData parses the JSON
 * array using the same keys that WriteSTS_Json.writeHighlight writes. addNotesInsertIntoDB then
 * runs one delete per node for that node's book. After that it inserts one HIGHLIGHT row per node
 * through bound parameters.
 */
package ael.datasync.syncfromserver;

import ael.highlight.HighLightNode;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighlightDataSFS {

	private String query;
	private DBConnection dbCon;

	public HighlightDataSFS() {
		dbCon = new DBConnection();
	}

	/**
	 * Chapter and position strings are parsed to ints here, so a non-numeric value throws and the
	 * catch returns only the nodes built from earlier elements. The user ID comes from
	 * CommonValues, not from the JSON.
	 */
	public Vector<HighLightNode> getAddNotesData(JSONArray jsonArray, String id) {
		Vector<HighLightNode> vc = new Vector<HighLightNode>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String CHAPTER_ID = jsonObj.getString("Chapter_Id");
				String START_POS = jsonObj.getString("START_POS");
				String END_POS = jsonObj.getString("END_POS");
				String SELECTED_TEXT = jsonObj.getString("SELECTED_TEXT");
				String ADDNOTE_TEXT = jsonObj.getString("ADDNOTE_TEXT");
				String DATE = jsonObj.getString("DATE");
				String SPAN_ID = jsonObj.getString("SPAN_ID");
				String color = jsonObj.getString("color");
				// The value under "TYPE" becomes the note-type flag that is later stored in
				// IS_ADDNOTE.
				String IS_ADDNOTE = jsonObj.getString("TYPE");
				HighLightNode hnd = new HighLightNode();
				hnd.setBoookID(id);
				hnd.setChapterID(Integer.parseInt(CHAPTER_ID));
				hnd.setUserId(CommonValues.userid);
				hnd.setSelectedtext(SELECTED_TEXT);
				hnd.setAddNoteText(ADDNOTE_TEXT);
				hnd.setColor(color);
				hnd.setSpan_id(SPAN_ID);
				hnd.setStartPos(Integer.parseInt(START_POS));
				hnd.setEndPos(Integer.parseInt(END_POS));
				hnd.setHighLightTime(DATE);
				hnd.setIs_Addnote(IS_ADDNOTE);
				vc.add(hnd);
			}
			return vc;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return vc;
	}

	public void addNotesInsertIntoDB(Vector<HighLightNode> vc1) {
		try {
			if (vc1.size() == 0) {
				return;
			}
			HighLightNode hlNode = null;
			// Every delete runs before the first insert, so several nodes for the same book keep
			// all of their inserted rows.
			for (int z = 0; z < vc1.size(); z++) {
				hlNode = vc1.get(z);
				String bkid = hlNode.getBoookID();
				query = "delete from HIghLight where BOOK_ID='" + escapeLiteral(bkid)
						+ "' and USER_ID='" + escapeLiteral(CommonValues.userid) + "'";
				dbCon.execDMLQuery(query);
			}

			for (int k = 0; k < vc1.size(); k++) {
				HighLightNode adnn = vc1.get(k);
				String bkid = adnn.getBoookID();
				int chapIndex = adnn.getChapterID();
				String anNoteTxt = adnn.getAddNoteText();
				String selectedText = adnn.getSelectedtext();
				String date = adnn.getHigHLightTime();
				String SpanId = adnn.getSpan_id();
				String type = adnn.getIs_Addnote();
				String color = adnn.getColor();
				int startPos = adnn.getStartPos();
				int endPos = adnn.getEndPos();
				// The eleven values below are added in the same order as the column list because
				// the placeholders are bound by position.
				query = "insert into HIGHLIGHT (USER_ID,BOOK_ID,CHAPTER_ID,START_POS,END_POS,SELECTED_TEXT,ADDNOTE_TEXT,DATE,SPAN_ID,color,IS_ADDNOTE) values(?,?,?,?,?,?,?,?,?,?,?);";
				ArrayList<Object> al = new ArrayList<Object>();
				al.add(CommonValues.userid);
				al.add(bkid);
				al.add(Integer.valueOf(chapIndex));
				al.add(Integer.valueOf(startPos));
				al.add(Integer.valueOf(endPos));
				al.add(selectedText);
				al.add(anNoteTxt);
				al.add(date);
				al.add(SpanId);
				al.add(color);
				al.add(type);
				ArrayList<ArrayList<Object>> alist1 = new ArrayList<ArrayList<Object>>();
				alist1.add(al);
				dbCon.insertIntoTable(query, alist1);
			}
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void dispose() {

	}
}
