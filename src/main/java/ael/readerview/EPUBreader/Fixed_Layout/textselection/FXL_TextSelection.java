/*
 * Handles text selected in a fixed-layout EPUB web view: it reads the selection through
 * JavaScript, compares its character range with stored highlights, and shows a popup menu whose
 * items depend on that comparison. validateSelectedtext starts the flow through setListViewDatas
 * and validateHighLightData, which fill shared fields (overlappingNodes, editHighLightID,
 * editHighLightTagname, removable, isContainNote, appendtext). The menu click handler registered
 * by listViewEventHandler reads those fields later. A colour label click or the "underline" item
 * calls hghlt_AddNoteData or underLineText, which remove partly overlapping highlights, wrap the
 * selection in a span tagged "pc-" plus the stored count, and save the record.
 */
package ael.readerview.EPUBreader.Fixed_Layout.textselection;

import ael.addnote.InsertAddNoteData;
import ael.addnote.ViewAddNoteDialog;
import ael.customdesign.PopupListBox;
import ael.customdesign.popupColorPicker;
import ael.highlight.AddHighlightedText;
import ael.highlight.GetHighLightData;
import ael.highlight.HighLightNode;
import ael.highlight.RemoveHighLight;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.readerview.MediaShareView;
import ael.security.datasource.CommonVariables;
import ael.utilities.HighlightScript;
import ael.utilities.Script;

import java.awt.MouseInfo;
import java.awt.Point;
import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class FXL_TextSelection {

	/**
	 * True when the highlight that fully contains the selection is a note, which adds "View Note"
	 * to the menu.
	 */
	private boolean isContainNote;
	/**
	 * Id of the highlight to edit or remove; 0 means none chosen yet, which setListViewDatas
	 * relies on to keep the first note's id.
	 */
	private int editHighLightID;
	/**
	 * removable holds the first menu key, such as a removal label or "Add note"; appendtext
	 * gathers the texts of overlapping notes for InsertAddNoteData.
	 */
	private String appendtext, removable, editHighLightTagname;
	/**
	 * Partial overlaps found by the last validation; the highlight and underline methods delete
	 * each of them before storing the new one.
	 */
	private ArrayList<HighLightNode> overlappingNodes;
	/**
	 * Untranslated menu keys in display order; the click handler maps the selected index back to
	 * one of these.
	 */
	private ArrayList<String> listBxitms;
	private MainView mv;
	private CommonVariables cv;
	private AddMouseHandler mh;
	private FXL_EPUB_Read_Controller epubController;
	private GetHighLightData getHighLightData;
	private AddHighlightedText addHighlight;
	public PopupListBox acLstView;
	public popupColorPicker colorPicker;
	private Script script;

	private class AddMouseHandler implements EventHandler<MouseEvent> {
		@Override
		public void handle(MouseEvent me) {
			MouseEventHandler(me);
		}
	}

	/**
	 * The colour picker must exist before setMouseListener runs, because that method walks its
	 * labels.
	 */
	public FXL_TextSelection(FXL_EPUB_Read_Controller control) {
		epubController = control;
		mv = epubController.getMainVIewClass();
		acLstView = new PopupListBox(mv.getMainClass().getParentWindow());
		colorPicker = new popupColorPicker(mv.getMainClass().getParentWindow(), epubController.getColorArr_List());
		script = new Script();

		cv = mv.cv;
		listBxitms = new ArrayList<String>();

		removable = "Remove Highlight";
		getHighLightData = new GetHighLightData(mv);
		overlappingNodes = new ArrayList<HighLightNode>();
		addHighlight = new AddHighlightedText(mv);

		mh = new AddMouseHandler();
		setMouseListener(mh);
	}

	/**
	 * The clicked label is matched to an index, and the same index picks the colour, so the label
	 * array and colour list must share one order; buttons other than primary are ignored.
	 */
	private void MouseEventHandler(MouseEvent me) {
		Object src = me.getSource();
		if (src == null)
			return;

		if (me.getButton() == MouseButton.PRIMARY) {
			for (int i = 0; i < colorPicker.getLabelArray().length; i++) {
				if (src.equals(colorPicker.getLabelArray()[i])) {
					hghlt_AddNoteData("Highlight", null, colorPicker.getColorArrayList().get(i));
				}
			}
		}
	}

	private void setMouseListener(EventHandler<MouseEvent> eh) {
		for (int i = 0; i < colorPicker.getLabelArray().length; i++) {
			colorPicker.getLabelArray()[i].addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		}
	}

	private void removeMouseListener(EventHandler<MouseEvent> eh) {
		for (int i = 0; i < colorPicker.getLabelArray().length; i++) {
			colorPicker.getLabelArray()[i].removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		}
	}

	private String getWindowSelectedText() {
		return epubController.getReadEPUB_Book().getWebEngine()
				.executeScript("window.getSelection().toString().trim()").toString().trim();
	}

	public void validateSelectedtext() {
		String selectedtext = getWindowSelectedText().trim();
		if (selectedtext != null) {
			if (selectedtext.length() != 0) {
				setListViewDatas();
			}
		}
	}

	/**
	 * The -15 and -10 offsets place the picker just up and to the left of the pointer.
	 */
	private void colorPickerWidnowShow() {
		Point posi = MouseInfo.getPointerInfo().getLocation();
		colorPicker.showListView(epubController.getEPUBReaderView().getPage(), posi.getX() - 15, posi.getY() - 10);
	}

	/**
	 * A null or empty colour becomes "yellow"; "isAddnote" is the stored kind string, passed
	 * through to insertHighlightData.
	 */
	public boolean hghlt_AddNoteData(String isAddnote, String addNoteText, String color) {
		boolean isInsertted = false;
		if (color == null) {
			color = "yellow";
		} else if (color.length() == 0) {
			color = "yellow";
		}

		String selection = getWindowSelectedText();
		if (selection == null)
			return isInsertted;

		if (selection.length() != 0) {
			HighlightScript highLightScript = new HighlightScript();

			// The count is read before any overlap is removed and becomes the new span's id
			// suffix, e.g. 7 gives "pc-7".
			int count = getHighLightData.getHighLightedDataCount();
			if (overlappingNodes.size() != 0) {
				// Each pass loads the node's id and span tag into the shared fields that
				// removeHighLight reads.
				for (int i = 0; i < overlappingNodes.size(); i++) {
					editHighLightID = overlappingNodes.get(i).getHghID();
					editHighLightTagname = overlappingNodes.get(i).getSpan_id();
					removeHighLight();
				}
			}

			// The position string is "start,end" split at its first comma; "120,135" gives start
			// 120 and end 135.
			String pos = highLightScript.getHighlightedTextSelection(epubController.getReadEPUB_Book().getWebEngine());
			String start = pos.substring(0, pos.indexOf(","));
			String end = pos.substring(pos.indexOf(",") + 1);

			highLightScript.highLightSelection(epubController.getReadEPUB_Book().getWebEngine(),
					"pc-" + Integer.toString(count), color);

			isInsertted = addHighlight.insertHighlightData(selection, Integer.parseInt(start), Integer.parseInt(end),
					"pc-" + Integer.toString(count), isAddnote, addNoteText, color);

			hideListView();
			// Under theme 3 the new span gets black text and an opacity change, then the view
			// reloads.
			if (mv.cv.themeIndex == 3) {
				highLightScript.setFontColor(epubController.getReadEPUB_Book().getWebEngine(),
						"pc-" + Integer.toString(count), "black");
				highLightScript.setOpacity(epubController.getReadEPUB_Book().getWebEngine(),
						"pc-" + Integer.toString(count));
				epubController.getReadEPUB_Book().reload_WebView();
			}
			highLightScript = null;
		}
		return isInsertted;
	}

	/**
	 * Same steps as hghlt_AddNoteData, but it underlines the span and, under theme 3, sets white
	 * text without the opacity change.
	 */
	public boolean underLineText(String isAddnote, String addNoteText, String color) {
		boolean isInsertted = false;
		if (color == null)
			color = "yellow";
		else if (color.length() == 0)
			color = "yellow";

		String selection = getWindowSelectedText();
		if (selection == null)
			return isInsertted;

		if (selection.length() != 0) {
			HighlightScript highLightScript = new HighlightScript();

			int count = getHighLightData.getHighLightedDataCount();
			if (overlappingNodes.size() != 0) {
				for (int i = 0; i < overlappingNodes.size(); i++) {
					editHighLightID = overlappingNodes.get(i).getHghID();
					editHighLightTagname = overlappingNodes.get(i).getSpan_id();
					removeHighLight();
				}
			}
			String pos = highLightScript.getHighlightedTextSelection(epubController.getReadEPUB_Book().getWebEngine());
			String start = pos.substring(0, pos.indexOf(","));
			String end = pos.substring(pos.indexOf(",") + 1);

			highLightScript.underLineSelection(epubController.getReadEPUB_Book().getWebEngine(),
					"pc-" + Integer.toString(count), color);
			isInsertted = addHighlight.insertHighlightData(selection, Integer.parseInt(start), Integer.parseInt(end),
					"pc-" + Integer.toString(count), isAddnote, addNoteText, color);
			hideListView();
			if (mv.cv.themeIndex == 3) {
				highLightScript.setFontColor(epubController.getReadEPUB_Book().getWebEngine(),
						"pc-" + Integer.toString(count), "white");
				epubController.getReadEPUB_Book().reload_WebView();
			}
			highLightScript = null;
		}
		return isInsertted;
	}

	private void setListViewDatas() {
		String selection = getWindowSelectedText();
		if (selection == null)
			return;
		if (selection.length() != 0) {
			HighlightScript sc = new HighlightScript();

			String pos = sc.getHighlightedTextSelection(epubController.getReadEPUB_Book().getWebEngine());
			String start = pos.substring(0, pos.indexOf(","));
			String end = pos.substring(pos.indexOf(",") + 1);
			// A selection crossing lines is cut at its first newline: start 40 with "abc\ndef"
			// gives end 43, and the page selection is narrowed to 40–43.
			if (selection.contains("\n"))
				end = Integer.toString(Integer.parseInt(start) + selection.indexOf("\n"));
			sc.makeSelectionBetweenEnds(epubController.getReadEPUB_Book().getWebEngine(), Integer.parseInt(start),
					Integer.parseInt(end));

			int val = validateHighLightData(Integer.parseInt(start), Integer.parseInt(end));
			// Overlaps are tested before val, since a later disjoint node can reset val to 0 after
			// overlaps were gathered.
			if (overlappingNodes.size() != 0) {
				boolean flag = false;
				appendtext = "";
				int st = Integer.parseInt(start);
				int en = Integer.parseInt(end);
				// st and en grow to cover the selection and every overlap: selection 50–60 with an
				// overlap at 45–55 yields 45–60.
				for (int i = 0; i < overlappingNodes.size(); i++) {
					if (overlappingNodes.get(i).getStartPos() < st)
						st = overlappingNodes.get(i).getStartPos();
					if (overlappingNodes.get(i).getEndPos() > en)
						en = overlappingNodes.get(i).getEndPos();
					if (overlappingNodes.get(i).getIs_Addnote().equals("note")) {
						appendtext += overlappingNodes.get(i).getAddNoteText();
						// validateHighLightData reset the id to 0, so only the first overlapping
						// note's id and tag are kept.
						if (editHighLightID == 0) {
							editHighLightID = overlappingNodes.get(i).getHghID();
							editHighLightTagname = overlappingNodes.get(i).getSpan_id();
						}
						flag = true;
					}
				}
				if (flag) {
					removable = "Add note";
					listBxitms.clear();
					listBxitms.add(removable);
					listBxitms.add("View Note");
					listBxitms.add("Share");
					listBxitms.add("Search");
					setActListValues();
				} else {
					removable = "Highlight";
					listBxitms.clear();
					listBxitms.add(removable);
					listBxitms.add("Share");
					listBxitms.add("Search");
					setActListValues();
				}
				// The page selection is widened to the merged range so later actions cover all
				// overlapping text.
				sc.makeSelectionBetweenEnds(epubController.getReadEPUB_Book().getWebEngine(), st, en);
			} else if (val == 1) {
				// If the popup is missing it is only created, and no menu shows for this
				// selection.
				if (acLstView == null) {
					acLstView = new PopupListBox(mv.getMainClass().getParentWindow());
				} else {
					if (isContainNote == true) {
						listBxitms.clear();
						listBxitms.add(removable);
						listBxitms.add("View Note");
						listBxitms.add("Share");
						listBxitms.add("Search");
						setActListValues();
					} else {
						listBxitms.clear();
						listBxitms.add(removable);
						listBxitms.add("Share");
						listBxitms.add("Search");
						setActListValues();
					}
				}
			} else if (val != 2) {
				appendtext = "";
				if (acLstView == null) {
					acLstView = new PopupListBox(mv.getMainClass().getParentWindow());
				} else {
					listBxitms.clear();
					listBxitms.add("Highlight");
					listBxitms.add("Add note");
					listBxitms.add("Share");
					listBxitms.add("Search");
					listBxitms.add("underline");
					setActListValues();
				}
			}
			sc = null;
		}
	}

	/**
	 * Shows nothing while checkMediaOvrLayStatus returns true; otherwise each key is translated
	 * through langFileHM and the height allows 30 per item, e.g. 5 items give 150.
	 */
	private void setActListValues() {
		if (!epubController.checkMediaOvrLayStatus()) {
			acLstView.getItems().clear();
			acLstView.getSelectionModel().clearSelection();
			for (int i = 0; i < listBxitms.size(); i++) {
				acLstView.getItems().add(cv.langFileHM.get(listBxitms.get(i)));
			}
			acLstView.setPrefHeight(listBxitms.size() * 30);
			acLstView.setPrefWidth(150);

			Point posi = MouseInfo.getPointerInfo().getLocation();
			acLstView.showListView(epubController.getEPUBReaderView().getPage(), posi.getX(), posi.getY());
		}
	}

	/**
	 * Classifies the selection [start, end] against stored highlights. Returns 1 as soon as one
	 * highlight fully contains it, after setting the menu label, id and span tag of that
	 * highlight. Returns 2 when the last node checked partly overlaps it. Returns 0 otherwise.
	 * Partial overlaps are gathered in overlappingNodes even if a later disjoint node resets val to 0, so
	 * callers must test overlappingNodes before val.
	 */
	private int validateHighLightData(int start, int end) {

		// Shared state is reset on every call so an id or note flag from an earlier selection
		// cannot leak into this one.
		overlappingNodes.clear();
		editHighLightID = 0;
		isContainNote = false;

		ArrayList<HighLightNode> node = getHighLightData.getHghlghtdData_ByPostin(start, end);
		int val = 0;
		for (int i = 0; i < node.size(); i++) {
			int DB_startPos = node.get(i).getStartPos();
			int DB_endPos = node.get(i).getEndPos();

			// Containment is inclusive at both ends: a highlight at 10–20 contains selections
			// 10–20 and 12–15.
			if (start >= DB_startPos && start <= DB_endPos && end >= DB_startPos && end <= DB_endPos) {
				if (node.get(i).getIs_Addnote().equals("note")) {
					removable = "Remove Notes";
					isContainNote = true;
				} else {
					if (node.get(i).getIs_Addnote().equals("underline")) {
						removable = "Remove underline";
					} else {
						removable = "Remove Highlight";
					}
				}
				editHighLightID = node.get(i).getHghID();
				editHighLightTagname = node.get(i).getSpan_id();
				return 1;
			} else if (start < DB_startPos && end < DB_startPos || start > DB_endPos && end > DB_endPos) {
				val = 0;
			} else {
				// partially overlapping highlight: collect it and keep scanning
				overlappingNodes.add(node.get(i));
				val = 2;
			}
		}
		return val;
	}

	/**
	 * Registers the menu click handler on the popup list, then sets up key events on the
	 * controller.
	 */
	public void listViewEventHandler() {
		acLstView.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent me) {
				// listBxitms holds the untranslated keys in the same order as the shown items, so
				// the selected index maps back to a key.
				// A click that selects no item (a middle-button click, say) gives index -1 and does nothing.
				if (acLstView.getSelectionModel().getSelectedIndex() < 0) return;
				String val = listBxitms.get(acLstView.getSelectionModel().getSelectedIndex());
				if (val != null) {
					hideListView();
					if (val.equals("Highlight")) {
						colorPickerWidnowShow();
					} else if (val.equals("Add note")) {
						// Add note passes appendtext so notes from overlapping highlights are
						// carried into the new note.
						String selectedtext = getWindowSelectedText();
						if (selectedtext == null)
							return;
						if (selectedtext.length() != 0) {
							new InsertAddNoteData(getThis(), selectedtext, appendtext,
									epubController.getColorArr_List());
						}
					} else if (val.equals("Share")) {
						// The shared text is the book title, a newline, then the current
						// selection.
						new MediaShareView(mv, mv.cv.bkTitleS + "\n" + getWindowSelectedText());
					} else if (val.equals("Remove Highlight") || val.equals("Remove Notes")
							|| val.equals("Remove underline")) {
						// Removal uses editHighLightID and editHighLightTagname as last set by
						// validation.
						removeHighLight();
					} else if (val.equals("View Note")) {
						viewAddedNotes(editHighLightID);
					} else if (val.equals("Search")) {
						String searchStr = getWindowSelectedText();
						// Strings longer than 20 characters are cut to their first 19; a
						// 25-character selection searches its first 19, a 20-character one is sent
						// whole.
						if (searchStr.length() > 20)
							searchStr = searchStr.substring(0, 19);
						epubController.searchSelectedText(searchStr);
					} else if (val.equals("underline")) {
						// Underline uses the stored kind "underline" and the default colour.
						underLineText("underline", null, null);
					}
				}
			}
		});
		epubController.initKeyEventHandler();
	}

	/**
	 * Opens the note dialog for the given highlight id with the controller's colour list.
	 */
	private void viewAddedNotes(int id) {
		ViewAddNoteDialog viewanDiag = new ViewAddNoteDialog(epubController, id, epubController.getColorArr_List());
		viewanDiag.dispose();
		viewanDiag = null;
	}

	/**
	 * Hides whichever of the menu and colour picker popups is showing.
	 */
	public void hideListView() {
		if (acLstView.popup.isShowing())
			acLstView.popup.hide();
		if (colorPicker.popup.isShowing())
			colorPicker.popup.hide();
	}

	/**
	 * Callers must set editHighLightID and editHighLightTagname first; it deletes the stored
	 * record, removes the span by its tag id and clears the page selection.
	 */
	private void removeHighLight() {
		RemoveHighLight rmh = new RemoveHighLight(mv);
		rmh.RemoveHighLightByID(editHighLightID);

		rmh.dispose();
		rmh = null;
		script.removehighLightByTagID(epubController.getReadEPUB_Book().getWebEngine(), editHighLightTagname);
		epubController.removeWindowSelectedText();
	}

	public MainView getMainVIewClass() {
		return mv;
	}

	public FXL_TextSelection getThis() {
		return this;
	}

	/**
	 * The handler is detached before colorPicker is cleared, since detaching walks its labels;
	 * after this call the object must not be used again.
	 */
	public void dispose() {
		removeMouseListener(mh);

		mh = null;
		overlappingNodes = null;
		mv = null;
		cv = null;
		mh = null;
		epubController = null;
		getHighLightData = null;
		addHighlight = null;
		listBxitms = null;
		acLstView = null;
		colorPicker = null;
	}
}
