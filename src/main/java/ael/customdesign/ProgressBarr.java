package ael.customdesign;

import javafx.scene.control.ProgressBar;

/**
 * Reading progress through the book, 0 to 1.
 */
public class ProgressBarr extends ProgressBar {

	public ProgressBarr(int width) {
		super(0);
		setPrefWidth(width);
	}
}
