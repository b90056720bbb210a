/*
 * A vertical zoom control: a localised title above a row holding the "-" button, a bar of coloured
 * steps and the "+" button. The constructor paints the bar from cv.fontIncrSize, so it opens
 * showing the stored zoom level; setZoomIndication repaints it later from any step value.
 */
package ael.customdesign;

import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.utilities.TextSettings;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * Zoom control: "-" and "+" buttons around a bar of ten steps. Mouse listeners go on the two
 * buttons, which are the event sources the controllers compare with.
 */
public class Zoom extends VBox {

	private Button_1 decrBtn = new Button_1(), incrBtn = new Button_1();
	/**
	 * setZoomIndication loops over steps.length, so changing this size changes the scale of the
	 * bar.
	 */
	private Region[] steps = new Region[10];

	public Zoom(CommonVariables cv) {
		Label title = new Label(cv.langFileHM.get("zoom"));
		new TextSettings().setLabelStyle(title, 14, "#003369", 2);
		decrBtn.setButtonText("-");
		incrBtn.setButtonText("+");
		decrBtn.setButtonSize(30, 25);
		incrBtn.setButtonSize(30, 25);
		HBox bar = new HBox(3);
		bar.setAlignment(Pos.CENTER);
		for (int i = 0; i < steps.length; i++) {
			steps[i] = new Region();
			steps[i].setPrefSize(8, 18);
			bar.getChildren().add(steps[i]);
		}
		HBox row = new HBox(8, decrBtn, bar, incrBtn);
		row.setAlignment(Pos.CENTER_LEFT);
		setSpacing(8);
		getChildren().addAll(title, row);
		setZoomIndication(cv.fontIncrSize);
	}

	public Node getZoomIncrBtn() {
		return incrBtn;
	}

	public Node getZoomDecrBtn() {
		return decrBtn;
	}

	/** Fills the first step steps of the bar (1 to 10). */
	public void setZoomIndication(int step) {
		for (int i = 0; i < steps.length; i++) {
			// A step is lit when its index is below step. For step 3, indexes 0 to 2 take the app
			// colour and 3 to 9 stay grey. Zero or less leaves every step grey; more than 10
			// lights them all.
			steps[i].setStyle("-fx-background-color:" + (i < step ? CommonValues.appColor : "#d3d3d3") + ";");
		}
	}

	public void addMouseListener(EventHandler<MouseEvent> eh) {
		incrBtn.addMouseListener(eh);
		decrBtn.addMouseListener(eh);
	}

	public void removeMouseListener(EventHandler<MouseEvent> eh) {
		incrBtn.removeMouseListener(eh);
		decrBtn.removeMouseListener(eh);
	}

	/**
	 * Handlers added through addMouseListener stay on the buttons; removeMouseListener takes them
	 * off.
	 */
	public void dispose() {
		getChildren().clear();
	}
}
