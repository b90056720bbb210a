/*
 * Turns the bookmark entries of a server sync response into BookMarkNode_Sync objects and rewrites
 * the current user's BOOK_MARK rows from them. getBookMarkData parses the JSON array into a
 * vector. bookMarksInsertIntoDB then deletes the existing rows of each listed book before
 * inserting one row per node, so those books end up holding exactly the server's list.
 */
package ael.datasync.syncfromserver;

import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookMarkDataSFS {

	private DBConnection dbCon;
	private String query;

	public BookMarkDataSFS() {
		dbCon = new DBConnection();
	}

	/**
	 * Every node is tagged with the given book ID. A missing key throws, and the catch returns
	 * only the nodes built from earlier elements.
	 */
	public Vector<BookMarkNode_Sync> getBookMarkData(JSONArray jsonArray, String id) {
		Vector<BookMarkNode_Sync> vc = new Vector<BookMarkNode_Sync>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String chapID = jsonObj.getString("Chapter_Id");
				String curPG = jsonObj.getString("Current_Page");
				String totPg = jsonObj.getString("Total_Page");
				String date = jsonObj.getString("date");
				BookMarkNode_Sync bkn = new BookMarkNode_Sync();
				bkn.setBookID(id);
				bkn.setChapterID(chapID);
				bkn.setCurentPage(curPG);
				bkn.setTotalPages(totPg);
				bkn.setDate(date);
				vc.add(bkn);
			}
			return vc;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return vc;
	}
	
	public void bookMarksInsertIntoDB(Vector<BookMarkNode_Sync> vc1) {
		try {
			if (vc1.size() == 0) {
				return;
			}
			StringBuffer bkMarkName = new StringBuffer();
			double markPor = 0;
			BookMarkNode_Sync bkmn = null;
			// All deletes run before any insert, so several nodes for one book do not wipe rows
			// that were just written.
			for (int z = 0; z < vc1.size(); z++) {
				bkmn = vc1.get(z);
				String bkid = bkmn.getBookID();
				query = "delete from BOOK_MARK where BOOK_ID='" + escapeLiteral(bkid)
						+ "' and USER_ID='" + escapeLiteral(CommonValues.userid) + "'";
				dbCon.execDMLQuery(query);
			}
			for (int k = 0; k < vc1.size(); k++) {
				bkmn = vc1.get(k);
				String bkid = bkmn.getBookID();
				int chapIndex = Integer.valueOf(bkmn.getChapterID())
						.intValue();
				double curPg = Double.valueOf(bkmn.getCurentPage())
						.doubleValue();
				double totPg = Double.valueOf(bkmn.getTotalPages())
						.doubleValue();
				// Percentage read so far: page 25 of 200 gives 12.5, which "###.##" formats as
				// "12.5". A total of zero gives infinity or NaN rather than an exception.
				markPor = (curPg * 100) / totPg;
				String date = bkmn.getDate();
				DecimalFormat decFor = new DecimalFormat("###.##");
				String markedPorS = decFor.format(markPor);
				bkMarkName.delete(0, bkMarkName.length());
				// Chapters are counted from one in the label, so chapter index 2 at 12.5 becomes
				// "Chapter 3 - 12.5%".
				bkMarkName.append("Chapter ").append(chapIndex + 1)
						.append(" - ").append(markedPorS).append("%");
				query = "insert into BOOK_MARK (USER_ID,BOOK_ID,BOOK_MARK_NAME,CHAPTER_NAME,CHAPTER_INDEX,CURRENT_PAGE,TOTAL_PAGE,MARKED_PORTION,DATE) values(?,?,?,?,?,?,?,?,?);";
				ArrayList<Object> al = new ArrayList<Object>();
				al.add(CommonValues.userid);
				al.add(bkid);
				al.add(bkMarkName.toString());
				al.add("");
				al.add(Integer.valueOf(chapIndex));
				// The page values are truncated toward zero before storing, so 12.9 is stored as
				// 12.
				al.add(Integer.valueOf((int) curPg));
				al.add(Integer.valueOf((int) totPg));
				al.add(markedPorS);
				al.add(date);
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
		dbCon = null;
	}
}
