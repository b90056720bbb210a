package ael.customdesign;

import javafx.collections.ObservableList;
import javafx.scene.control.ListView;

/**
 * List of search results (strings) or of bookmark and highlight rows (nodes, shown as they are).
 */
public class ListBox extends ListView<Object> {

	public void setDatas(ObservableList<Object> data) {
		setItems(data);
	}

	public void setSize(double w, double h) {
		setPrefSize(w, h);
	}
}
