package ael.readerview.SyncSetting;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.main.MainView;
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
 * Popup of the three readers that chooses when a store book's notes and bookmarks are synced. The
 * codes are those the readers test: 1 syncs without asking (on open and on leaving the book), 2 asks
 * each time, 3 never syncs (also what a missing setting reads back as). The language files have no
 * words for these choices, so they are in English.
 */
public class SyncSettingView extends VBox {

	private Button_1 applyBTN, cancelBTN;
	private RadioButton_1 autoRDB, askRDB, neverRDB;
	private ToggleGroup group;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private MouseHandler mh;
	private MainView mv;

	public SyncSettingView(MainView main) {
		mv = main;
		applyBTN = new Button_1();
		cancelBTN = new Button_1();
		autoRDB = new RadioButton_1();
		askRDB = new RadioButton_1();
		neverRDB = new RadioButton_1();
		group = new ToggleGroup();
		hbx_1 = new HBox();
		popup_window = new PopupWindow(mv.cv.langFileHM.get("Sync setting"), mv.getMainClass().getParentWindow());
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
					// With no choice selected, Apply does nothing and the popup stays open.
					if (group.getSelectedToggle() != null) {
						applySetting(group.getSelectedToggle().getUserData().toString());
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
		autoRDB.setTextRDB("Sync automatically");
		askRDB.setTextRDB("Ask before syncing");
		neverRDB.setTextRDB("Never sync");
		autoRDB.setUsearData("1");
		askRDB.setUsearData("2");
		neverRDB.setUsearData("3");
		for (RadioButton_1 r : new RadioButton_1[] { autoRDB, askRDB, neverRDB }) {
			r.setToggleGroup(group);
		}
		// 0 (asks on open, syncs silently on leaving) matches no choice, so nothing is preselected.
		for (Toggle t : group.getToggles()) {
			t.setSelected(t.getUserData().equals(String.valueOf(mv.cv.synSetting)));
		}
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		hbx_1.setPadding(new Insets(0, 0, 5, 0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN, cancelBTN);
		setPadding(new Insets(20, 30, 5, 30));
		setSpacing(15);
		getChildren().addAll(autoRDB, askRDB, neverRDB, hbx_1);
		popup_window.setSize(350, 200);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	/** Sets cv.synSetting and stores it for the book, as OpenBook reads it back. */
	private void applySetting(String val) {
		mv.cv.synSetting = Integer.parseInt(val);
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "SYNCSETTING", val);
		closePopup();
	}

	public void closePopup() {
		popup_window.close();
		applyBTN.removeMouseListener(mh);
		cancelBTN.removeMouseListener(mh);
	}
}
