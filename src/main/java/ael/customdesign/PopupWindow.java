/*
 * Builds a modal, undecorated popup stage in which a colored header bar with the title label sits
 * above whatever node the caller supplies, inside an app-colored border. Callers set colors, size
 * and orientation first, then call one show method, which assembles the scene from those values at
 * that moment.
 */
package ael.customdesign;

import ael.security.datasource.CommonValues;
import ael.utilities.TextSettings;

import javafx.geometry.Insets;
import javafx.geometry.NodeOrientation;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class PopupWindow extends Stage {

	private String marginColor;
	private String headerColor;
	private int height, width;
	private BorderPane bp = new BorderPane(),
			headerBP;
	private Label titlbl = new Label();
	private Scene scene;
	private VBox finalvBx;
	private TextSettings txtSettings = new TextSettings();

	/**
	 * The stage is owned by stg, and both colors start as CommonValues.appColor.
	 */
	public PopupWindow(String title, Stage stg) {

		headerBP = new BorderPane();
		finalvBx = new VBox();
		marginColor = CommonValues.appColor;
		headerColor = CommonValues.appColor;
		txtSettings.setLabelStyle(titlbl, 20, "#fff", 2);
		titlbl.setText(title);
		headerBP.setLeft(titlbl);
		initOwner(stg);

	}

	/**
	 * Reads the current colors, width and height. setStyles calls initStyle and initModality,
	 * which JavaFX rejects once a stage has been shown, so each popup is built and shown only
	 * once.
	 */
	private void built_set_Window(final Node nd) {

		setStyles();
		headerBP.setPadding(new Insets(5, 0, 5, 10));

		finalvBx.getChildren().addAll(headerBP,nd);
		finalvBx.setScaleShape(false);
		bp.setCenter(finalvBx);
		scene = new Scene(bp, width, height);
		setScene(scene);
	}

	public void showWindow(VBox vbx) {

		built_set_Window(vbx);
		show();
	}

	public void showWindow(Node node1) {
		built_set_Window(node1);
		show();
	}

	/**
	 * Blocks the caller until the popup closes; the other show methods return at once.
	 */
	public void show_And_Wait(Node node) {
		built_set_Window(node);
		showAndWait();
	}

	public Label getTitleLbl() {
		return titlbl;
	}

	public void setStyles() {

		headerBP.setStyle("-fx-background-color:" + headerColor + ";");
		bp.setStyle("-fx-border-color:" + marginColor + ";-fx-border-width:2px;");
		initStyle(StageStyle.TRANSPARENT);
		initModality(Modality.APPLICATION_MODAL);
		setResizable(false);
		sizeToScene();
		centerOnScreen();
			
	}

	/**
	 * A value of 1 lays the content right to left; any other value lays it left to right.
	 */
	public void setOrientations(int appLanugSet) {
		if(appLanugSet==1){
			finalvBx.setNodeOrientation(NodeOrientation.RIGHT_TO_LEFT);
		}else{
			finalvBx.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
		}
		
	}

	public void setMarginColor(String color) {
		this.marginColor = color;
	}

	public void setHeaderColor(String color) {
		this.headerColor = color;
	}

	/**
	 * Takes width first, then height. Both are read only when the scene is built, so the call must
	 * come before showing.
	 */
	public void setSize(int wdth, int hight) {
		this.height = hight;
		this.width = wdth;
	}

	public BorderPane getHeaderBP() {
		return headerBP;
	}

	public Label getHeaderLBL() {
		return titlbl;
	}


	/**
	 * Clears the layout references; the popup cannot be built or shown after this.
	 */
	public void dispose() {
		bp = null;
		titlbl = null;
		scene = null;

		headerBP = null;
		height = 0;
		width = 0;
		finalvBx = null;
		txtSettings= null;
	}
}
