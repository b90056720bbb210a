package ael.readerview.EPUBreader.Normal_Layout.textalignment;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Reader popup choosing the text alignment: Default (the book's own) or left, right, center. Apply
 * sets cv.txtAlign to the CSS value (null for Default), stores it as TEXT_ALIGN, which OpenBook reads
 * straight back into cv.txtAlign, and reloads the page, whose load applies it.
 */
public class EPUB_TextAlignView extends VBox {

	private Button_1 applyBTN, cancelBTN;
	private RadioButton_1 defaultRDB, leftRDB, rightRDB, centerRDB;
	private ToggleGroup group;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private MouseHandler mh;
	private EPUB_ReadController readControl;
	private MainView mv;

	public EPUB_TextAlignView(EPUB_ReadController control) {
		readControl = control;
		mv = control.getMainVIewClass();
		applyBTN = new Button_1();
		cancelBTN = new Button_1();
		defaultRDB = new RadioButton_1();
		leftRDB = new RadioButton_1();
		rightRDB = new RadioButton_1();
		centerRDB = new RadioButton_1();
		group = new ToggleGroup();
		hbx_1 = new HBox();
		popup_window = new PopupWindow(mv.cv.langFileHM.get("Select alignment"), mv.getMainClass().getParentWindow());
		create_UI();
		mh = new MouseHandler();
		applyBTN.addMouseListener(mh);
		cancelBTN.addMouseListener(mh);
		popup_window.showWindow(this);
	}

	private class MouseHandler implements EventHandler<MouseEvent> {
		@Override
		public void handle(MouseEvent me) {
			if (me.getEventType() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseButton.PRIMARY) {
				if (me.getSource() == applyBTN) {
					if (group.getSelectedToggle() != null) {
						applyAlignment(group.getSelectedToggle().getUserData().toString());
					}
				} else if (me.getSource() == cancelBTN) {
					closePopup();
				}
			}
		}
	}

	private void create_UI() {
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		defaultRDB.setTextRDB(mv.cv.langFileHM.get("Default"));
		leftRDB.setTextRDB(mv.cv.langFileHM.get("Left"));
		rightRDB.setTextRDB(mv.cv.langFileHM.get("Right"));
		centerRDB.setTextRDB(mv.cv.langFileHM.get("Center"));
		// The user data is the CSS text-align value; Default has none.
		defaultRDB.setUsearData("");
		leftRDB.setUsearData("left");
		rightRDB.setUsearData("right");
		centerRDB.setUsearData("center");
		String cur = mv.cv.txtAlign == null ? "" : mv.cv.txtAlign;
		for (RadioButton_1 r : new RadioButton_1[] { defaultRDB, leftRDB, rightRDB, centerRDB }) {
			r.setToggleGroup(group);
		}
		for (Toggle t : group.getToggles()) {
			t.setSelected(t.getUserData().equals(cur));
		}
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		hbx_1.setPadding(new Insets(0, 0, 5, 0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN, cancelBTN);
		setPadding(new Insets(20, 30, 5, 30));
		setSpacing(15);
		getChildren().addAll(defaultRDB, leftRDB, rightRDB, centerRDB, hbx_1);
		popup_window.setSize(350, 230);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	private void applyAlignment(String align) {
		mv.cv.txtAlign = align.isEmpty() ? null : align;
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "TEXT_ALIGN", mv.cv.txtAlign);
		closePopup();
		readControl.getReadEPUB_Book().reload_WebView();
	}

	public Button_1 appButton_1() {
		return applyBTN;
	}

	public Button_1 canButton_1() {
		return cancelBTN;
	}

	public ToggleGroup gettoggle() {
		return group;
	}

	public void closePopup() {
		popup_window.close();
		applyBTN.removeMouseListener(mh);
		cancelBTN.removeMouseListener(mh);
	}
}
