package ael.customdesign;

import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.stage.Popup;
import javafx.stage.Stage;

/**
 * A small list of actions in a popup that hides on a click outside it. Rows are 30 high and the
 * list has no padding, so a height of items*30 shows every row without a scroll bar.
 */
public class PopupListBox extends ListView<String> {

	public Popup popup;
	private Stage owner;

	public PopupListBox(Stage owner) {
		this.owner = owner;
		setFixedCellSize(30);
		setStyle("-fx-padding:0;-fx-background-insets:0;");
		popup = new Popup();
		popup.setAutoHide(true);
		popup.getContent().add(this);
	}

	/** Shows the list with its top left corner at the screen point x, y. */
	public void showListView(Node node, double x, double y) {
		if (node != null && node.getScene() != null && node.getScene().getWindow() != null) {
			popup.show(node, x, y);
		} else {
			popup.show(owner, x, y);
		}
	}
}
