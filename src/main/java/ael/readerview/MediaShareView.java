/*
 * Builds and opens a popup that shows a text above a centred row of three coloured share labels
 * and a right-aligned close button. The constructor creates every node and lets create_UI lay them
 * out and size the window. It then hands itself to a new controller and only after that shows the
 * window. The getters give out the share text, the main view and the clickable nodes, and
 * closePopup is the only shown place that closes the window.
 */
package ael.readerview;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.main.MainView;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Popup of the three readers that shares a text on Facebook, Twitter or by mail;
 * MediaShareController handles the clicks.
 */
public class MediaShareView extends VBox {

	private MainView mv;
	private String shareText;
	private Label textLBL, fbLBL, twitLBL, mailLBL;
	private Button_1 closeBTN;
	private HBox shareHBX, btnHBX;
	private PopupWindow popup_window;
	private MediaShareController controller;

	public MediaShareView(MainView main, String text) {
		mv = main;
		shareText = text;
		textLBL = new Label(text);
		fbLBL = shareLabel("Facebook", "#3b5998");
		twitLBL = shareLabel("Twitter", "#1da1f2");
		mailLBL = shareLabel("Mail", "#6d6d6d");
		closeBTN = new Button_1();
		shareHBX = new HBox(15, fbLBL, twitLBL, mailLBL);
		btnHBX = new HBox(closeBTN);
		popup_window = new PopupWindow(mv.cv.langFileHM.get("Social media share"), mv.getMainClass().getParentWindow());
		create_UI();
		// The controller attaches its handler to the labels and the button, so they exist by now.
		controller = new MediaShareController(this);
		popup_window.showWindow(this);
	}

	/**
	 * Makes a 90x30 centred label with a hand cursor and white bold text. The color string is
	 * pasted into the inline CSS as the background, so it must be a CSS colour such as "#3b5998".
	 */
	private Label shareLabel(String text, String color) {
		Label l = new Label(text);
		l.setCursor(Cursor.HAND);
		l.setAlignment(Pos.CENTER);
		l.setPrefSize(90, 30);
		l.setStyle("-fx-background-color:" + color + ";-fx-text-fill:#fff;-fx-font-weight:bold;-fx-background-radius:4;");
		return l;
	}

	private void create_UI() {
		textLBL.setWrapText(true);
		textLBL.setMaxWidth(340);
		closeBTN.setButtonText(mv.cv.langFileHM.get("Close"));
		closeBTN.setButtonSize(75, 20);
		shareHBX.setAlignment(Pos.CENTER);
		btnHBX.setAlignment(Pos.CENTER_RIGHT);
		setPadding(new Insets(15, 20, 5, 20));
		setSpacing(15);
		getChildren().addAll(textLBL, shareHBX, btnHBX);
		// The width of 380 is the text's 340 maximum plus the 20 of padding on each side.
		popup_window.setSize(380, 200);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	public MainView getMianView() {
		return mv;
	}

	public String getShareText() {
		return shareText;
	}

	public Node getFBLBL() {
		return fbLBL;
	}

	public Node getTwitLBL() {
		return twitLBL;
	}

	public Node getMailLBL() {
		return mailLBL;
	}

	public Node getCLoseBTN() {
		return closeBTN;
	}

	/** Closes the window and disposes the controller, which nothing else does. */
	public void closePopup() {
		popup_window.close();
		// The null check means a second call only closes the window again.
		if (controller != null) {
			controller.dispose();
			controller = null;
		}
	}
}
