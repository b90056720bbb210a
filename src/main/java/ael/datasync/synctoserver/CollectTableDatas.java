/*
 * Reads one book's bookmark and highlight rows from the local database and wraps them in the node
 * types that the server import uses, so WriteSTS_Json can upload them. Each method builds a SELECT
 * and gets a map of column lists back from DBConnection.selectFromTable. It walks those lists in
 * parallel to build one node per row. Both methods return an empty vector when no rows come back.
 */
package ael.datasync.synctoserver;

import ael.datasync.syncfromserver.BookMarkNode_Sync;
import ael.highlight.HighLightNode;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CollectTableDatas {

	private String q;
	private DBConnection dbCon;

	public CollectTableDatas() {
		dbCon = new DBConnection();
	}

	public Vector<BookMarkNode_Sync> getBookMarkDatas(String bkID) {
		// Ordering by CHAPTER_INDEX makes the uploaded bookmark list run chapter by chapter.
		q = "select CHAPTER_INDEX,CURRENT_PAGE,TOTAL_PAGE,DATE from BOOK_MARK where BOOK_ID='" + escapeLiteral(bkID)
			+ "' order by CHAPTER_INDEX asc";

		HashMap<String, ArrayList<Object>> hm = dbCon.selectFromTable(q);
		Vector<BookMarkNode_Sync> vc = new Vector<BookMarkNode_Sync>();
		if (hm != null && hm.size() > 0) {
			// Map keys name result columns by their position in the SELECT list, counting from 1:
			// GENERIC.1 is CHAPTER_INDEX and GENERIC.4 is DATE. All lists share the same row
			// index.
			ArrayList<Object> alst1 = hm.get("GENERIC.1");
			ArrayList<Object> alst2 = hm.get("GENERIC.2");
			ArrayList<Object> alst3 = hm.get("GENERIC.3");
			ArrayList<Object> alst4 = hm.get("GENERIC.4");
			// A missing or empty first column list means no rows, and the empty vector is
			// returned.
			if (alst1 != null && alst1.size() > 0) {
				for (int i = 0; i < alst1.size(); i++) {
					String chapIndx = alst1.get(i).toString();
					String curPg = alst2.get(i).toString();
					String totPg = alst3.get(i).toString();
					String date = alst4.get(i).toString();
					BookMarkNode_Sync bkn = new BookMarkNode_Sync();
					bkn.setBookID(bkID);
					bkn.setChapterID(chapIndx);
					bkn.setCurentPage(curPg);
					bkn.setTotalPages(totPg);
					bkn.setDate(date);
					vc.add(bkn);
				}
				return vc;
			}
		}
		return vc;
	}

	public Vector<HighLightNode> getHighlightDatas(String bkID) {
		Vector<HighLightNode> vc = null;
		q = "select CHAPTER_ID,START_POS,END_POS,SELECTED_TEXT,ADDNOTE_TEXT,DATE,SPAN_ID,color,IS_ADDNOTE from HIGHLIGHT where"
			+ " BOOK_ID='" + escapeLiteral(bkID) + "' and USER_ID='" + escapeLiteral(CommonValues.userid)
			+ "'  order by CHAPTER_ID asc";
		HashMap<String, ArrayList<Object>> hm = dbCon.selectFromTable(q);
		vc = new Vector<HighLightNode>();
		if (hm != null && hm.size() > 0) {
			ArrayList<Object> alst1 = hm.get("GENERIC.1");
			ArrayList<Object> alst2 = hm.get("GENERIC.2");
			ArrayList<Object> alst3 = hm.get("GENERIC.3");
			ArrayList<Object> alst4 = hm.get("GENERIC.4");
			ArrayList<Object> alst5 = hm.get("GENERIC.5");
			ArrayList<Object> alst6 = hm.get("GENERIC.6");
			ArrayList<Object> alst7 = hm.get("GENERIC.7");
			ArrayList<Object> alst8 = hm.get("GENERIC.8");
			ArrayList<Object> alst9 = hm.get("GENERIC.9");
			if (alst1 != null && alst1.size() > 0) {
				for (int i = 0; i < alst1.size(); i++) {
					String CHAPTER_ID = alst1.get(i).toString();
					String START_POS = alst2.get(i).toString();
					String END_POS = alst3.get(i).toString();
					// SELECTED_TEXT and color are cast rather than converted with toString, so a
					// null cell passes through as null. A null in any other column throws
					// NullPointerException out of this method.
					String SELECTED_TEXT = ((String) alst4.get(i));
					String ADDNOTE_TEXT = alst5.get(i).toString();
					String DATE = alst6.get(i).toString();
					String SPAN_ID = alst7.get(i).toString();
					String color = (String)alst8.get(i);
					String IS_ADDNOTE = alst9.get(i).toString();
					HighLightNode hnd = new HighLightNode();
					hnd.setBoookID(bkID);
					// CHAPTER_ID, START_POS and END_POS must hold integer text. Otherwise
					// Integer.parseInt throws NumberFormatException, which is not caught here.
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
			}
		}
		return vc;
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void dispose() {
		dbCon = null;
	}

}
