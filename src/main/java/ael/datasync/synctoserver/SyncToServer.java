/*
 * Callers go through sendDatasToWeb, which builds the payload via collectDatas and WriteSTS_Json
 * and posts its text through SoapServices. It keeps the status string from output.Result of the
 * reply. Failures are never thrown: they are recorded as responseMsg "failed" plus an error
 * message and type for the caller to read.
 */
package ael.datasync.synctoserver;

import ael.service.soap.SoapServices;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Sends one book's local highlights (when sendHighlights is set) and bookmarks (when sendBookmarks is set) to the
 * sync service.
 */
public class SyncToServer {

	private Boolean sendHighlights, sendBookmarks;

	private String errMsg, errMsgTyp, responseMsg, bookID;

	private JSONObject mainJsonObj;

	private HttpURLConnection httpUrlCon;

	private SoapServices soapServices;

	public SyncToServer(String id, Boolean highlights, Boolean bookmarks) {
		bookID = id;
		sendHighlights = highlights;
		sendBookmarks = bookmarks;
		errMsg = "";
		errMsgTyp = "";
		soapServices = new SoapServices();
	}

	public void collectDatas() {

		try {
			WriteSTS_Json wrtSTS_json = new WriteSTS_Json(bookID, sendHighlights, sendBookmarks);
			wrtSTS_json.prepareJson();
			mainJsonObj = wrtSTS_json.getJSon();
		} catch (Exception ex) {
			ex.printStackTrace();
			errMsg = "Server configuration error";
			errMsgTyp = "Warning";

		}
	}

	public void sendDatasToWeb() {
		try {
			collectDatas();
			// If collectDatas failed, mainJsonObj can still be null here. The resulting exception
			// lands in the catch below, which reports the send as failed with the timeout message.
			String result = soapServices.updateDataSyncAPI(mainJsonObj.toString());
			JSONObject jsonObj = new JSONObject(result);
			JSONObject outputJsonObj = jsonObj.getJSONObject("output");
			JSONObject jsonResult = outputJsonObj.getJSONObject("Result");
			responseMsg = jsonResult.getString("status");
		} catch (Exception ex) {
			responseMsg = "failed";
			ex.printStackTrace();
			errMsg = "Server connection timedout";
			errMsgTyp = "Warning";
		} finally {
			if (httpUrlCon != null)
				httpUrlCon.disconnect();
		}

	}

	/**
	 * Null until sendDatasToWeb has run.
	 */
	public String getResponseMsg() {
		return responseMsg;
	}

	public String errorMsg() {
		return errMsg;
	}

	public String errorMsgType() {
		return errMsgTyp;
	}

	public SyncToServer getThis() {
		return this;
	}

	public void dispose() {
		bookID = null;
		soapServices.dispose();
		mainJsonObj = null;
		httpUrlCon = null;
		soapServices = null;
	}

}
