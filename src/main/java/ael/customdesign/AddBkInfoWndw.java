package ael.customdesign;

import ael.main.MainView;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * The report after an import: a summary (how many books were added) and the files that failed,
 * one "status : file" a line. It opens without blocking; LibraryViewController fills both labels
 * afterwards. Ok closes it.
 */
public class AddBkInfoWndw extends VBox
{
	private PopupWindow popupwindow;
	private Label infoLbl, contentLbl;
	private ScrollPane scroll;
	private Button_1 okBTN;
	private HBox btnHbx;

	public AddBkInfoWndw(MainView mv)
	{
		popupwindow = new PopupWindow(mv.cv.langFileHM.get("Import book"), mv.getMainClass().getParentWindow());
		infoLbl = new Label();
		contentLbl = new Label();
		scroll = new ScrollPane(contentLbl);
		okBTN = new Button_1();
		btnHbx = new HBox(okBTN);
		mv.txtSettings.setLabelStyle(infoLbl, 14, "#000", 3);
		mv.txtSettings.setLabelStyle(contentLbl, 12, "#000", 1);
		contentLbl.setWrapText(true);
		contentLbl.setMaxWidth(390);
		scroll.setPrefHeight(150);
		scroll.setStyle("-fx-background-color:transparent;");
		okBTN.setButtonText(mv.cv.langFileHM.get("Ok"));
		okBTN.setButtonSize(75, 20);
		okBTN.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent e)
			{
				popupwindow.close();
				popupwindow.dispose();
				dispose();
			}
		});
		btnHbx.setAlignment(Pos.CENTER_RIGHT);
		setSpacing(12);
		setPadding(new Insets(15, 20, 10, 20));
		getChildren().addAll(infoLbl, scroll, btnHbx);
		popupwindow.setOrientations(mv.cv.appLanugSet);
		popupwindow.setSize(450, 290);
		popupwindow.showWindow(this);
	}

	/** The list of files that failed, one "status : file" a line. */
	public Label getContentLbl()
	{
		return contentLbl;
	}

	/** The summary line, e.g. "2 / 3  Books  Added successfully". */
	public Label getInfoLbl()
	{
		return infoLbl;
	}

	private void dispose()
	{
		popupwindow = null;
		scroll = null;
		okBTN = null;
		btnHbx = null;
	}
}
