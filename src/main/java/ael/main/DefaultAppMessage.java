/*
 * Asks a SOAP service for an application message for the "pc" platform and shows that message in
 * an information dialog. checkVersion parses the JSON reply and reads output.Result.status. It
 * returns output.AppDetails.message only when that status equals success. checkCurrentVersionAPI
 * shows the dialog only for a non-empty message other than the text null.
 */
package ael.main;

import ael.service.soap.SoapServices;
import ael.utilities.FXOptionPane;

import org.json.JSONObject;

public class DefaultAppMessage {
	private MainView mv;
	private SoapServices soapServices ;
	private JSONObject jsonObj;
	private JSONObject outputJsonOBJ;

	public DefaultAppMessage(MainView main) {
		mv = main;
		soapServices = new SoapServices();
	}

	private String  checkVersion(){
		String message = null;
		try {

			String  response = soapServices.checkAppVersionAPI("pc");
			// get the output object from json object
			jsonObj = new JSONObject(response);
			if(jsonObj != null){
				outputJsonOBJ = jsonObj.getJSONObject("output");
				String status = outputJsonOBJ.getJSONObject("Result").getString("status");

				if(status.equals("success")){
					JSONObject appDetails = outputJsonOBJ.getJSONObject("AppDetails");
					message = (String) appDetails.get("message");
				}
			}
		} catch (Exception e) {
			// A service failure, a missing key or a non-string message all end here, so null is
			// returned and no dialog appears.
			e.printStackTrace();
		}
		return message;
	}
	
	public void checkCurrentVersionAPI(){
		String message = checkVersion();
		if(message != null && !message.equalsIgnoreCase("null") && message.length() != 0){
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), message,mv.cv.langFileHM.get("Information"),mv.cv);
		}
	}
}
