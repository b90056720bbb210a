package ael.customdesign;

import ael.utilities.TextSettings;

import javafx.geometry.Pos;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

/**
 * The library's search field. Every Library (also the reader menus) builds one, so the
 * constructor only makes the field; the library header styles and places it.
 */
public class SearchBox extends HBox {

	private TextField textField = new TextField();

	public TextField getTextField() {
		return textField;
	}

	public void setSearchBoxStyle(TextField tf, String prompt) {
		new TextSettings().setTextBoxStyle(tf, prompt);
		tf.setPrefWidth(200);
	}

	public void designSearchBox() {
		setAlignment(Pos.CENTER_RIGHT);
		getChildren().setAll(textField);
	}

	/** Keeps the field from taking the focus when the library opens; a click still focuses it. */
	public void setTraverse() {
		textField.setFocusTraversable(false);
	}

	public void dispose() {
		getChildren().clear();
	}
}
