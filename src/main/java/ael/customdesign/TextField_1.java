package ael.customdesign;

import ael.utilities.TextSettings;

import javafx.scene.control.TextField;

/**
 * The app's text field (TextField.css).
 */
public class TextField_1 extends TextField {

	public void setTFSize(double w) {
		setPrefWidth(w);
	}

	/** Styles the field and shows text as its prompt. */
	public void setTfText(String text) {
		new TextSettings().setTextBoxStyle(this, text);
	}
}
