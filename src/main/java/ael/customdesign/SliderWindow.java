package ael.customdesign;

import javafx.scene.control.Slider;

/**
 * Page slider. Its values are page numbers from 1 (callers index pages with round(value)-1); the
 * readers set the maximum to the page count.
 */
public class SliderWindow extends Slider {

	public SliderWindow(int width) {
		super(1, 100, 1);
		setPrefWidth(width);
		setBlockIncrement(1);
	}
}
