package ael.customdesign;

import ael.utilities.TextSettings;

import javafx.scene.control.RadioButton;

/**
 * The app's radio button. Its user data is the string the controllers read back from the
 * selected toggle (a number code or a colour).
 */
public class RadioButton_1 extends RadioButton {

	public void setTextRDB(String text) {
		setText(text);
		new TextSettings().setRadioBtnStyle(this, 14, "#333");
	}

	public void setUsearData(String data) {
		setUserData(data);
	}
}
