package ael.customdesign;

import javafx.geometry.Pos;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.VBox;

/**
 * Busy indicator shown in the main window while a book opens.
 */
public class LoadingWindow extends VBox {

	private ProgressIndicator pi = new ProgressIndicator();

	public LoadingWindow() {
		pi.setPrefSize(60, 60);
		setAlignment(Pos.CENTER);
		getChildren().add(pi);
	}

	public void dispose() {
		getChildren().clear();
	}
}
