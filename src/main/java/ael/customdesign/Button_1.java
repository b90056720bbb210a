package ael.customdesign;

import ael.utilities.TextSettings;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;

/**
 * The app's button: app colour, Button.css. Mouse listeners are put on the button itself, so
 * controllers can compare the event source with it.
 */
public class Button_1 extends Button {

	public Button_1() {
		new TextSettings().setButtonStyle(this);
		setCursor(Cursor.HAND);
	}

	public void setButtonText(String text) {
		setText(text);
	}

	public void setButtonSize(double w, double h) {
		setPrefSize(w, h);
	}

	public void addMouseListener(EventHandler<MouseEvent> eh) {
		addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	public void removeMouseListener(EventHandler<MouseEvent> eh) {
		removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}
}
