package ael.highlight;

import ael.main.MainView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Deletes a highlight, underline or note by its HIGHLIGHT_ID.
 */
public class RemoveHighLight {

	private MainView mv;

	public RemoveHighLight(MainView main) {
		mv = main;
	}

	public void RemoveHighLightByID(int id) {
		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		rows.add(new ArrayList<Object>(Arrays.asList(id)));
		mv.dbCon.insertIntoTable("delete from HIGHLIGHT where HIGHLIGHT_ID=?", rows);
	}

	public void dispose() {
		mv = null;
	}
}
