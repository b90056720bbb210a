package ael.highlight;

import ael.main.MainView;

/**
 * Deletes a highlight, underline or note by its HIGHLIGHT_ID.
 */
public class RemoveHighLight {

	private MainView mv;

	public RemoveHighLight(MainView main) {
		mv = main;
	}

	public void RemoveHighLightByID(int id) {
		mv.dbCon.insertIntoTable("delete from HIGHLIGHT where HIGHLIGHT_ID=?", id);
	}

	public void dispose() {
		mv = null;
	}
}
