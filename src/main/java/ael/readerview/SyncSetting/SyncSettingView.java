package ael.readerview.SyncSetting;

import ael.customdesign.ChoicePopup;
import ael.main.MainView;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;

/**
 * Popup of the three readers that chooses when a store book's notes and bookmarks are synced. The
 * codes are those the readers test: 1 syncs without asking (on open and on leaving the book), 2 asks
 * each time, 3 never syncs (also what a missing setting reads back as). The language files have no
 * words for these choices, so they are in English.
 */
public class SyncSettingView extends ChoicePopup {

	public SyncSettingView(MainView main) {
		super(main, main.cv.langFileHM.get("Sync setting"));
		// 0 (asks on open, syncs silently on leaving) matches no choice, so nothing is preselected.
		addChoice("Sync automatically", "1", mv.cv.synSetting == 1);
		addChoice("Ask before syncing", "2", mv.cv.synSetting == 2);
		addChoice("Never sync", "3", mv.cv.synSetting == 3);
		// With no choice selected, Apply does nothing and the popup stays open.
		showPopup(15, 200, true);
	}

	/** Sets cv.synSetting and stores it for the book, as OpenBook reads it back. */
	@Override
	protected void apply(String val) {
		mv.cv.synSetting = Integer.parseInt(val);
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "SYNCSETTING", val);
		closePopup();
	}
}
