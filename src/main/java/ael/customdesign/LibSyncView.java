package ael.customdesign;

import ael.main.MainView;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.VBox;

/**
 * The wait window shown while books are loaded from the store (sign-in), synced or imported. The title and message are
 * language keys.
 * It opens without blocking and stays until closePopup().
 */
public class LibSyncView extends VBox
{
	private PopupWindow popupwindow;
	private ProgressIndicator progress;
	private Label msgLbl;

	public LibSyncView(MainView mv, String titleKey, String msgKey)
	{
		popupwindow = new PopupWindow(mv.cv.langFileHM.get(titleKey), mv.getMainClass().getParentWindow());
		progress = new ProgressIndicator();
		progress.setPrefSize(45, 45);
		msgLbl = new Label(mv.cv.langFileHM.get(msgKey));
		mv.txtSettings.setLabelStyle(msgLbl, 14, "#000", 2);
		setAlignment(Pos.CENTER);
		setSpacing(12);
		setPadding(new Insets(20, 20, 20, 20));
		getChildren().addAll(progress, msgLbl);
		popupwindow.setOrientations(mv.cv.appLanugSet);
		popupwindow.setSize(320, 170);
		popupwindow.showWindow(this);
	}

	/** Closes the window. */
	public void closePopup()
	{
		popupwindow.close();
		popupwindow.dispose();
		popupwindow = null;
		progress = null;
		msgLbl = null;
	}
}
