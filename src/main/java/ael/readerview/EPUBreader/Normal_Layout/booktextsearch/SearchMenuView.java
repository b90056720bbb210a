package ael.readerview.EPUBreader.Normal_Layout.booktextsearch;

import ael.customdesign.Button_1;
import ael.customdesign.ListBox;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * The search panel docked on the right of the reader: title, text field, Search and Clear/Cancel
 * buttons, a hidden "please wait" row and the read controller's result list. SearchBoxController
 * and FXL_SearchBoxController extend it and handle the actions.
 */
public class SearchMenuView {

	private VBox searMenuVBox;
	private Label titleLBL;
	private TextField textField;
	private Button_1 searchBTN, closeBTN;
	private HBox btnHBX, loadHBX;
	private ListBox listBox;

	public SearchMenuView(EPUB_ReadController control) {
		this(control.getMainVIewClass(), control.getListBox());
	}

	/** The panel around a reader's result list; the fixed-layout reader's search builds it so. */
	public SearchMenuView(MainView mv, ListBox resultList) {
		searMenuVBox = new VBox();
		titleLBL = new Label(mv.cv.langFileHM.get("Search"));
		// Prefilled because searchSelectedText stores the selection here, rebuilds the panel and
		// then searches for the field's text.
		textField = new TextField(mv.cv.searchedText == null ? "" : mv.cv.searchedText);
		searchBTN = new Button_1();
		closeBTN = new Button_1();
		listBox = resultList;
		searchBTN.setButtonText(mv.cv.langFileHM.get("Search"));
		// The controller toggles this text between "Clear" and "Cancel" and compares it.
		closeBTN.setButtonText(mv.cv.langFileHM.get("Clear"));
		searchBTN.setButtonSize(75, 25);
		closeBTN.setButtonSize(75, 25);
		Label waitLBL = new Label(mv.cv.langFileHM.get("Please wait banner"));
		waitLBL.setStyle("-fx-text-fill:#fff;");
		ProgressIndicator pi = new ProgressIndicator();
		pi.setPrefSize(20, 20);
		loadHBX = new HBox(10, pi, waitLBL);
		loadHBX.setAlignment(Pos.CENTER_LEFT);
		loadHBX.setVisible(false);
		btnHBX = new HBox(10, searchBTN, closeBTN);
		btnHBX.setAlignment(Pos.CENTER_RIGHT);
		titleLBL.setStyle("-fx-text-fill:#fff;-fx-font-weight:bold;-fx-font-size:16;");
		textField.setPromptText(mv.cv.langFileHM.get("Search"));
		VBox.setVgrow(listBox, Priority.ALWAYS);
		searMenuVBox.getChildren().addAll(titleLBL, textField, btnHBX, loadHBX, listBox);
		searMenuVBox.setSpacing(10);
		searMenuVBox.setPadding(new Insets(10));
		searMenuVBox.setPrefWidth(270);
		searMenuVBox.setMaxWidth(270);
		searMenuVBox.setStyle("-fx-background-color:#434547;");
	}

	public TextField gettextField() {
		return textField;
	}

	public Button getSearchBTN() {
		return searchBTN;
	}

	public Button getCloseBTN() {
		return closeBTN;
	}

	public Node getLoadWindow() {
		return loadHBX;
	}

	public VBox getSearMenuVBox() {
		return searMenuVBox;
	}

	/** Lets go of the shared result list, which the next panel takes over. */
	public void DisposeSearChMenu() {
		searMenuVBox.getChildren().clear();
		searMenuVBox = null;
		titleLBL = null;
		textField = null;
		searchBTN = null;
		closeBTN = null;
		btnHBX = null;
		loadHBX = null;
		listBox = null;
	}
}
