/*
 * Pulls one book's bookmarks and highlights for the current user from the sync web service and
 * replaces the local copies with them. getDatasFromWeb fetches the response and reads a per-kind
 * status from output.Result. For each kind marked "success", it deletes the local rows and passes
 * the matching array under output to BookMarkDataSFS or HighlightDataSFS. The insert methods rely
 * on outputJsonObj, so they work only after getDatasFromWeb has stored it.
 */
package ael.datasync.syncfromserver;

import ael.highlight.HighLightNode;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.service.soap.SoapServices;

import java.util.NoSuchElementException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncFromServer {

	private String errMsg, errMsgTyp, bookID;

	/**
	 * Set to 1 only by insertBookmarkData once bookmarkInfo has been read as an array. It stays 0
	 * otherwise, and highlights never change it.
	 */
	private int status;

	private JSONObject jsonObj, outputJsonObj, jsonResult;
	private JSONArray bkMarkJsonArry, notesJsonArry;

	private SoapServices soapServices;

	private DBConnection dbCon;

	public SyncFromServer(String id) {
		this.bookID = id;
		dbCon = new DBConnection();
		soapServices = new SoapServices();
		errMsg = "";
		errMsgTyp = "";
		status = 0;
	}

	public void getDatasFromWeb() {
		String s = null;
		try {
			s = soapServices.getDataSyncAPI(CommonValues.userid, bookID);
			jsonObj = new JSONObject(s);
			outputJsonObj = jsonObj.getJSONObject("output");
			jsonResult = outputJsonObj.getJSONObject("Result");
			String bkmrkStatus = jsonResult.getString("bookmark_status");
			String highlightStatus = jsonResult.getString("highlight_status");
			// Bookmarks are handled before highlights. An exception escaping the bookmark step
			// skips the highlight step.
			if (bkmrkStatus.equals("success")) {
				bkmrkStatus = null;
				deleteBookData(bookID, "BOOK_MARK");
				insertBookmarkData();
			}
			if (highlightStatus.equals("success")) {
				highlightStatus = null;
				deleteBookData(bookID, "HIGHLIGHT");
				insertHighlightData();
			}
		} catch (NoSuchElementException ex) {
			ex.printStackTrace();
			errMsg = "Server configuration error";
			errMsgTyp = "Warning";
		} catch (Exception ex) {
			ex.printStackTrace();
			// Both catch blocks set the same warning, which callers read through getErrorMsg and
			// getErrorMsgType.
			errMsg = "Server configuration error";
			errMsgTyp = "Warning";
		}
	}

	private void deleteBookData(String bID, String tableName) {
		try {
			String query = "";
			query = "delete from " + tableName + " where BOOK_ID='" + escapeLiteral(bID)
					+ "' and USER_ID='" + escapeLiteral(CommonValues.userid) + "'";
			// Any failure of this delete is swallowed, so the insert step still runs afterwards.
			dbCon.deleteQuery(query);
		} catch (Exception e) {

		}
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void insertHighlightData() {
		try {
			notesJsonArry = outputJsonObj.getJSONArray("highlightInfo");
			if (notesJsonArry.length() > 0) {
				JSONObject obj = notesJsonArry.getJSONObject(0);
				// Rows are imported only when the first element has no status or a null one.
				// Otherwise the book is left without highlight rows after the earlier delete.
				if (obj.isNull("status")) {
					HighlightDataSFS adndsfs = new HighlightDataSFS();
					Vector<HighLightNode> vc1 = adndsfs.getAddNotesData(
							notesJsonArry, bookID);
					adndsfs.addNotesInsertIntoDB(vc1);
					adndsfs.dispose();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void insertBookmarkData() {
		try {
			bkMarkJsonArry = outputJsonObj.getJSONArray("bookmarkInfo");
			if (bkMarkJsonArry.length() > 0) {
				JSONObject obj = bkMarkJsonArry.getJSONObject(0);
				if (obj.isNull("status")) {
					BookMarkDataSFS bmdsfs = new BookMarkDataSFS();
					Vector<BookMarkNode_Sync> vc2 = bmdsfs.getBookMarkData(
							bkMarkJsonArry, bookID);
					bmdsfs.bookMarksInsertIntoDB(vc2);
					bmdsfs.dispose();
				}
				status = 1;
			} else if (bkMarkJsonArry != null) {
				status = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getStatus() {
		return status;
	}

	public String getErrorMsg() {
		return errMsg;
	}

	public String getErrorMsgType() {
		return errMsgTyp;
	}

	public void dispose() {
		jsonObj = null;
		outputJsonObj = null;
		jsonResult = null;
		bkMarkJsonArry = null;
		notesJsonArry = null;
	}
}
