package ael.utilities;

import ael.security.datasource.CommonVariables;

import javafx.stage.Stage;

/**
 * Shows a message whose text and title may be language keys: a text that is a key in
 * cv.langFileHM is shown translated, any other text as it is.
 */
public class DisplayMsgDialog {

	public void msgDialogShow(Stage owner, String msg, String title, CommonVariables cv) {
		FXOptionPane.showMessageDialog(owner, translate(msg, cv), translate(title, cv), cv);
	}

	private String translate(String text, CommonVariables cv) {
		if (text != null && cv != null && cv.langFileHM != null && cv.langFileHM.containsKey(text)) {
			return cv.langFileHM.get(text);
		}
		return text;
	}
}
