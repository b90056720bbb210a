package ael.customdesign;

import ael.security.datasource.CommonValues;
import ael.utilities.TextSettings;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

/**
 * One entry of a side menu: icon and text in white on the dark menu column. Controllers put
 * their click handlers on the Menu itself.
 */
public class Menu extends HBox {

	private TextSettings ts;
	private Label iconLbl = new Label(), textLbl = new Label();
	private EventHandler<MouseEvent> hover;

	public Menu(TextSettings ts) {
		this.ts = ts;
		setSpacing(10);
		setPadding(new Insets(8, 10, 8, 15));
		setAlignment(Pos.CENTER_LEFT);
		setMaxWidth(Double.MAX_VALUE);
		setCursor(Cursor.HAND);
	}

	/** Lights the entry up in the app colour while the pointer is over it. */
	public void setController() {
		hover = e -> setStyle(e.getEventType() == MouseEvent.MOUSE_ENTERED
				? "-fx-background-color:" + CommonValues.appColor + ";" : "");
		addEventHandler(MouseEvent.MOUSE_ENTERED, hover);
		addEventHandler(MouseEvent.MOUSE_EXITED, hover);
	}

	/** (Re)builds the entry; called on every rebuild of the menu, so it starts from empty. */
	public void createMenu(String iconFile, String text, double w, double h) {
		getChildren().clear();
		ts.setImageInLabel(iconLbl, iconFile, w, h, true);
		textLbl.setText(text);
		ts.setLabelStyle(textLbl, 14, "#fff", 2);
		getChildren().addAll(iconLbl, textLbl);
	}

	public void dispose() {
		if (hover != null) {
			removeEventHandler(MouseEvent.MOUSE_ENTERED, hover);
			removeEventHandler(MouseEvent.MOUSE_EXITED, hover);
		}
		getChildren().clear();
		hover = null;
		ts = null;
	}
}
