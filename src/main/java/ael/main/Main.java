/*
 * Starts the JavaFX application and owns the main window. init builds the root BorderPane before
 * any stage exists. start sizes an undecorated, full-screen stage from the primary screen's visual
 * bounds, shows it, then builds MainView, which fills the window and opens the library.
 * setWindowHight and setWindowWidth keep the size in h and w and resize the stage;
 * MainViewController calls them on every size change.
 */
package ael.main;

import ael.security.datasource.CommonValues;

import images.Images;

import javafx.application.Application;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Main extends Application{
	private double h;
	private double w;
	private BorderPane parentBP;
	private Stage parentWindow;
	private Scene parentScene;
	private MainView mv;

	public Main(){
		System.out.println("javafx.runtime.version="+System.getProperties().get("javafx.runtime.version"));
	}

	@Override
	public void init() throws Exception {
		parentBP = new BorderPane();
		setParentBP(parentBP);
	}

	@Override
	public void start(Stage stage) throws Exception {
		setParentWindow(stage);

		// parentBP is already set here because JavaFX runs init before start, so the scene's root
		// is the pane created there.
		parentScene = new Scene(parentBP);

		final Screen screen = Screen.getPrimary();
        final Rectangle2D bounds = screen.getVisualBounds();

		getParentWindow().setX(0);
		getParentWindow().setY(0);
		getParentWindow().setMinWidth(800);
		getParentWindow().setMinHeight(700);

		// The visual bounds leave out areas such as taskbars: a 1920x1080 screen with a 40-pixel
		// bottom bar stores 1920 by 1040.
		setWindowHight(bounds.getHeight());
		setWindowWidth(bounds.getWidth());

		getParentWindow().setScene(getParentScene());

		getParentWindow().setTitle(CommonValues.appName);
		getParentWindow().getIcons().clear();
		getParentWindow().getIcons().add(new Image(Images.getImageIcon("Logo.png"), 128, 128, true, true));
		
		// initStyle must be called before the stage is first shown, so it has to come before
		// show() below.
		getParentWindow().initStyle(StageStyle.UNDECORATED);
		getParentWindow().setFullScreenExitHint("Press ESC key to exit app");
 	    getParentWindow().setFullScreen(true);
 	 	getParentWindow().resizableProperty().set(false);
		
		getParentWindow().show();

		// MainView is built after the size is stored, because it copies getWindowWidth and
		// getWindowHight into its shared values.
		mv = new MainView(getThis());
		mv.showLibraryView();
	}

	public static void main(String[] arg) {
		try {
			Application.launch(Main.class,arg);	
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failed launch is printed and the process ends with status 0.
			System.exit(0);
		}
	}

	/**
	 * get Parent canvas
	 */
	public BorderPane getParentBP(){
		return parentBP;
	}

	/**
	 * return this class object
	 */
	public Main getThis(){
		return this;
	}

	public void setParentBP(BorderPane bpane){
		parentBP = bpane;
	}

	public Stage getParentWindow() {
		return parentWindow;
	}
	
	public Scene getParentScene(){
		return parentScene;
	}

	private void setParentWindow(Stage parentWindow) {
		this.parentWindow = parentWindow;
	}

	public void setWindowHight(double h){
		this.h = h;
		parentWindow.setHeight(h);
	}

	public void setWindowWidth(double w){
		this.w = w;
		parentWindow.setWidth(w);
	}

	public double getWindowHight(){
		return h;
	}

	public double getWindowWidth(){
		return w;
	}
	
	/**
	 * Only drops references; MainViewController closes the stage before MainView.dispose reaches
	 * this method.
	 */
	public void dispose(){
		parentBP = null;
		parentScene = null;
		parentWindow = null;
	}
}
