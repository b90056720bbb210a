/*
 * Shows a version popup with a logo beside caller-supplied text, a clickable link label below
 * them, and a close icon in the popup header. The constructor only creates the nodes and rebuilds
 * the header with its title centred. showWindow loads the images, assembles and sizes the layout,
 * opens the popup and then attaches the click handlers. Clicking the close icon disposes and
 * closes the popup and clears this object's fields, and clicking the link passes it to
 * OpenBrowser.
 */
package ael.libraryview.version;

import ael.customdesign.PopupWindow;
import ael.main.MainView;
import ael.utilities.OpenBrowser;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class AboutMenu extends VBox
{
	private Label logoLBL, infoLbl,closeImgLbl,contentLBL;
	private Tooltip toolTip;
	private HBox hbx,linkHbx;
	private BorderPane bp;
	private MainView mv;
	private PopupWindow popupwindow;
	public AboutMenu(MainView main)
	{
		mv = main;
		popupwindow = new PopupWindow(mv.cv.langFileHM.get("version"),mv.getMainClass().getParentWindow());
		bp = new BorderPane();
		toolTip = new Tooltip();
		hbx = new HBox();
		linkHbx = new HBox();
		logoLBL = new Label();
		infoLbl = new Label();
		closeImgLbl = new Label();
		contentLBL = new Label();
		setHeaderDesign();
	}

	private void setHeaderDesign()
	{
		// The header is emptied first, so only this centred label and the close icon that
		// showWindow adds on the right remain in it.
		popupwindow.getHeaderBP().getChildren().clear();
		popupwindow.getHeaderBP().setCenter(popupwindow.getHeaderLBL());
		
		toolTip.setText(mv.cv.langFileHM.get("Close"));
		closeImgLbl.setTooltip(toolTip);
		infoLbl.setText("http://www.bookstore.example");
		}

		/**
		 * Call this once per instance: it inserts the labels into their boxes, and JavaFX rejects
		 * adding a node to a parent that already holds it.
		 */
		public void showWindow(String txt)
		{
			mv.txtSettings.setImageInLabel(logoLBL, "versionLogo.png", 75, 75, true);
			
			mv.txtSettings.setImageInLabel(closeImgLbl, "close_icon.png", 16, 16, true);
			contentLBL.setText(txt);
			setAlignments();
			hbx.getChildren().add(0,logoLBL);
			hbx.getChildren().add(1,contentLBL);
			bp.setCenter(hbx);
			linkHbx.getChildren().addAll(infoLbl);
			getChildren().addAll(bp,linkHbx);
			popupwindow.getHeaderBP().setRight(closeImgLbl);
			popupwindow.setOrientations(mv.cv.appLanugSet);
			popupwindow.setSize(500, 250);
			popupwindow.showWindow(this);
			// The handlers are attached only after the popup is shown, so neither the close icon
			// nor the link reacts before showWindow has run.
			actionEvent();
		}

		private void setAlignments()
		{
			linkHbx.setAlignment(Pos.CENTER);
			linkHbx.setPadding(new Insets(10,0,0,0)); 
			closeImgLbl.setPadding(new Insets(0,15,0,0));
			infoLbl.setTextFill(Color.web("blue"));
			infoLbl.setUnderline(true);
			infoLbl.setCursor(Cursor.HAND);
			bp.setPadding(new Insets(0,0,5,0));
			BorderPane.setAlignment(closeImgLbl, Pos.CENTER);
			setSpacing(20);
			setPadding(new Insets(30,25,0,25));
			hbx.setSpacing(10);
		}
		public void actionEvent()
		{
			closeImgLbl.setOnMouseClicked(new EventHandler<MouseEvent>()
			{
				@Override
				public void handle(MouseEvent event)
				{
					// The popup is disposed and closed before this object's dispose nulls the
					// popupwindow field that this handler reads.
					popupwindow.dispose();
					popupwindow.close();
					dispose();
				}
			});
			infoLbl.setOnMouseClicked(new EventHandler<MouseEvent>()
			{
				@Override
				public void handle(MouseEvent arg0)
				{
					new OpenBrowser("http://www.bookstore.example");
				}
			});
		}

		private void dispose()
		{
			logoLBL = null;
			contentLBL = null;
			closeImgLbl = null;
			popupwindow = null;
			linkHbx = null;
			hbx = null;
			bp = null;
			mv = null;
		}
	}
