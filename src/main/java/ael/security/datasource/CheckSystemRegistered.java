/*
 * Sends a device sync request to a SOAP service and keeps the status it returns, which callers
 * read with getState. The request carries the book id, the user id from CommonValues, this
 * machine's MAC address and a device name. The JSON reply is read at output.Result.status.
 * checkState must run before getState gives a service status, because the int field starts at 0.
 */
package ael.security.datasource;

import ael.security.login.AccountBookBean;
import ael.security.login.GetMacAddress;
import ael.service.soap.SoapServices;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSystemRegistered {

	private int state;
	private GetMacAddress macAddr;
	private SoapServices soapServices;
	private AccountBookBean acBkBean;

	public CheckSystemRegistered(AccountBookBean acBookBean) {
		acBkBean = acBookBean;
		macAddr = new GetMacAddress();
		soapServices = new SoapServices();
	}

	/**
	 * This method sends the sync data for the Device and reads the returned
	 * status.
	 */
	public void checkState(String syncData) {
		try {
			// The state is reset first, so a reply that fails to parse and throws JSONException
			// leaves -1 rather than an earlier status.
			state = -1;
			String s =
					soapServices.userUserSyncAPI(acBkBean.getBookID(),
							CommonValues.userid, getMacAddress(), getDeviceName(),
							syncData);
			JSONObject jsonObj = new JSONObject(s);
			if (jsonObj != null) {
				JSONObject outputJsonObj = jsonObj.getJSONObject("output");
				JSONObject stateObj = outputJsonObj.getJSONObject("Result");
				state = stateObj.getInt("status");
			}
			jsonObj = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the status returned by the service, or -1 if none was read.
	 */
	public int getState() {
		return state;
	}

	private String getMacAddress() {
		return macAddr.getMacAddress();
	}

	private String getDeviceName() {
		// With COMPUTERNAME set to HOST and user.name set to user, this returns "HOST-user". If
		// the variable is unset, getenv returns null and the name starts with "null-".
		return System.getenv("COMPUTERNAME") + "-" + System.getProperty("user.name");
	}

	/**
	 * After dispose, checkState must not be called, since it dereferences the cleared fields.
	 */
	public void dispose() {
		macAddr = null;
		soapServices = null;
		acBkBean = null;
	}
}
