package ael.customdesign;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

/**
 * A row of colour swatches in a popup. Swatch i shows colour i of the list, so a click on
 * getLabelArray()[i] picks getColorArrayList().get(i).
 */
public class popupColorPicker extends HBox {

	public Popup popup;
	private Stage owner;
	private Label[] labels;
	private ArrayList<String> colors;

	public popupColorPicker(Stage owner, ArrayList<String> colors) {
		this.owner = owner;
		this.colors = colors;
		labels = new Label[colors.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = new Label();
			labels[i].setPrefSize(25, 25);
			labels[i].setStyle("-fx-background-color:" + colors.get(i) + ";-fx-background-radius:13;");
			labels[i].setCursor(Cursor.HAND);
		}
		getChildren().addAll(labels);
		setSpacing(8);
		setPadding(new Insets(8));
		setStyle("-fx-background-color:#fff;-fx-border-color:#c8c8c8;");
		popup = new Popup();
		popup.setAutoHide(true);
		popup.getContent().add(this);
	}

	public Label[] getLabelArray() {
		return labels;
	}

	public ArrayList<String> getColorArrayList() {
		return colors;
	}

	/** Shows the swatches with their top left corner at the screen point x, y. */
	public void showListView(Node node, double x, double y) {
		if (node != null && node.getScene() != null && node.getScene().getWindow() != null) {
			popup.show(node, x, y);
		} else {
			popup.show(owner, x, y);
		}
	}
}
