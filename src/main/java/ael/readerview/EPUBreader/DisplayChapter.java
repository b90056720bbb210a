package ael.readerview.EPUBreader;

import javafx.event.EventHandler;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.TextAlignment;
import javafx.stage.Popup;
import javafx.stage.Stage;

/**
 * Small transient popup centred over the reader's page area: the slider's "chapter, page Of total"
 * text and the "It's the First/Last Page" notice of the three readers. The caller sets the size,
 * builds it with createUI, then sets the label text; it hides it through getPopup().hide().
 */
public class DisplayChapter {

	private Popup popup;
	private Label label;
	private double width, height;
	private int lblWidth = 150, lblHeight = 50;
	private int orientation;

	public DisplayChapter() {
		popup = new Popup();
		label = new Label();
	}

	/** Size of the page area the popup is centred over. */
	public void setSize(double w, double h) {
		width = w;
		height = h;
	}

	public void setLabelSize(int w, int h) {
		lblWidth = w;
		lblHeight = h;
	}

	/** 1 lays the text out right-to-left; any other value left-to-right. */
	public void setOrientations(int appLanugSet) {
		orientation = appLanugSet;
	}

	/**
	 * Shows the popup over the owner's scene, centred in a w by h area from the scene's top left
	 * corner. A click elsewhere or Escape hides it.
	 */
	public void createUI(Stage owner) {
		// At least the caller's size; a longer text makes it wider rather than being cut.
		label.setMinSize(lblWidth, lblHeight);
		label.setWrapText(true);
		label.setAlignment(Pos.CENTER);
		label.setTextAlignment(TextAlignment.CENTER);
		label.setStyle("-fx-background-color:rgba(40,40,40,0.85);-fx-background-radius:8;-fx-text-fill:#fff;"
				+ "-fx-font-weight:bold;-fx-font-size:14;-fx-padding:8;");
		label.setNodeOrientation(orientation == 1 ? NodeOrientation.RIGHT_TO_LEFT : NodeOrientation.LEFT_TO_RIGHT);
		popup.getContent().setAll(label);
		popup.setAutoHide(true);
		double x = owner.getX(), y = owner.getY();
		if (owner.getScene() != null) {
			x += owner.getScene().getX();
			y += owner.getScene().getY();
		}
		popup.show(owner, x + Math.max(0, (width - lblWidth) / 2), y + Math.max(0, (height - lblHeight) / 2));
	}

	/** Any key pressed while the popup shows hides it. */
	public void keylistener() {
		// The popup gets the owner window's key events redirected to it while it shows.
		popup.addEventHandler(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent ke) {
				popup.hide();
			}
		});
	}

	public Label getLabel() {
		return label;
	}

	public Popup getPopup() {
		return popup;
	}
}
