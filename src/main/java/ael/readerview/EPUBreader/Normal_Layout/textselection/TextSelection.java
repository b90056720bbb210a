/*
 * Drives the text-selection menu of the EPUB reader: it reads the web view's current selection,
 * compares its character offsets with stored highlights, and shows a popup list of actions fitting
 * that case. Choices from the list are routed to highlight, underline, note, share, search or
 * removal work, and colour labels in a separate picker apply a highlight. Several fields carry
 * state from the check of a selection to the later click, so setListViewDatas must run before a
 * menu choice is acted on, and listViewEventHandler must have been called for clicks to do
 * anything.
 */
package ael.readerview.EPUBreader.Normal_Layout.textselection;

import ael.addnote.InsertAddNoteData;
import ael.addnote.ViewAddNoteDialog;
import ael.customdesign.PopupListBox;
import ael.customdesign.popupColorPicker;
import ael.highlight.AddHighlightedText;
import ael.highlight.GetHighLightData;
import ael.highlight.HighLightNode;
import ael.highlight.RemoveHighLight;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.MediaShareView;
import ael.security.datasource.CommonVariables;
import ael.utilities.HighlightScript;

import java.awt.MouseInfo;
import java.awt.Point;
import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class TextSelection{

	/**
	 * Set by validateHighLightData when the containing stored range is a note, so the menu adds
	 * "View Note".
	 */
	private boolean isContainNote;
	/**
	 * Id of the stored highlight that removal and "View Note" act on; reset to 0 at each
	 * validation and filled from a containing or note-bearing overlapping node.
	 */
	private int editHighLightID;
	/**
	 * Concatenated note texts of overlapping notes, handed to the note dialog as existing text.
	 */
	private 	String appendtext;
	/**
	 * Key of the first menu entry; it is a key of cv.langFileHM and also the string the click
	 * handler compares against.
	 */
	private 	String removable;
	/**
	 * Stored ranges that partly overlap the current selection; filled by validateHighLightData and
	 * removed before a new highlight or underline is written.
	 */
	private 	ArrayList<HighLightNode> overlappingNodes;
	/**
	 * Untranslated entry keys, index-aligned with the displayed list so a clicked index maps back
	 * to a key.
	 */
	private ArrayList<String> listBxitms;
	private 	MainView mv;
	private CommonVariables cv;
	private AddMouseHandler mh;
	private EPUB_ReadController epubController;
	private GetHighLightData getHighLightData;
	private AddHighlightedText addHighlight;
	
	public PopupListBox acLstView;
	public popupColorPicker colorPicker;
	
	
	private class AddMouseHandler implements EventHandler<MouseEvent>{
		
		@Override
		public void handle(MouseEvent me) {
			MouseEventHandler(me);
		}
	}
	
	
	/**
	 * Registering mh on every colour label here pairs with dispose, which removes the same
	 * instance.
	 */
	public TextSelection(EPUB_ReadController control){
		epubController			= control;
		mv						= epubController.getMainVIewClass();
		acLstView				= new PopupListBox(mv.getMainClass().getParentWindow());
		colorPicker				= new popupColorPicker(mv.getMainClass().getParentWindow(),epubController.getColorArr_List());
		cv						= mv.cv;
		listBxitms				= new ArrayList<>();
		removable				= "Remove Highlight";
		getHighLightData		= new GetHighLightData(mv);
		overlappingNodes					= new ArrayList<>();
		addHighlight			= new AddHighlightedText(mv);
		mh						= new AddMouseHandler();
		setMouseListener(mh);
		
	}
	
	
	/*###################################### MOUSE EVENT PART #######################################*/
	private void MouseEventHandler(MouseEvent me) {
		
		Object src 			= me.getSource();
		if(src == null) return;
		
		if(me.getButton() == MouseButton.PRIMARY)
		{
			// Labels and colour list are taken as parallel: the label at index i applies the
			// colour at index i.
			for(int i = 0 ;i<colorPicker.getLabelArray().length;i++){
				if(src.equals(colorPicker.getLabelArray()[i])){
					hghlt_AddNoteData("Highlight", null, colorPicker.getColorArrayList().get(i));
				}
			}
		}
	}
	
	private void setMouseListener(EventHandler<MouseEvent> eh){
		for(int i = 0 ;i<colorPicker.getLabelArray().length;i++){
			colorPicker.getLabelArray()[i].addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		}
	}
	private void removeMouseListener(EventHandler<MouseEvent> eh){
		for(int i = 0 ;i<colorPicker.getLabelArray().length;i++){
			colorPicker.getLabelArray()[i].removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		}
	}
	/*###############################################################################################*/



	/*######################################### WINDOW SHOWING #########################################*/

	private String getWindowSelectedText(){
		// The selection string is trimmed both in the script and in Java, so whitespace-only
		// selections come back empty.
		return epubController.getReadEPUB_Book().getWebEngine().executeScript("window.getSelection().toString().trim()").toString().trim();
	}

	/**
	 * Only a non-empty selection opens the action menu.
	 */
	public void validateSelectedtext(){
		String selectedtext = getWindowSelectedText().trim();
		if(selectedtext == null) return;
		if(selectedtext.length()==0) return;
		setListViewDatas();
	}

	private void colorPickerWidnowShow(){
		Point posi = MouseInfo.getPointerInfo().getLocation();
		// The picker opens 15 px left of and 10 px above the pointer.
		colorPicker.showListView(epubController.getEPUBReaderView().getPage(), posi.getX()-15, posi.getY()-10);
	}
	/*###################################################################################################*/



	/*############################# DATABASE FUNCTION SELECTION ##########################################*/

	public boolean hghlt_AddNoteData(String isAddnote, String addNoteText, String color)//param three color
	{
		// Returns false without writing anything when nothing is selected; an empty or null colour
		// falls back to yellow.
		boolean isInsertted	= false;
		if(color == null) color = "yellow";
		else if(color.length()==0) color = "yellow";

		String selection	= getWindowSelectedText();

		if(selection == null) return isInsertted;
		if(selection.length()==0) return isInsertted;

		HighlightScript highLightScript = new HighlightScript();
		// The new element id is "pc-" plus the stored highlight count read before overlaps are
		// removed, e.g. 5 stored gives "pc-5".
		int count = getHighLightData.getHighLightedDataCount();
		if(overlappingNodes.size()!=0){
			for(int i = 0;i<overlappingNodes.size();i++){
				// removeHighLight reads editHighLightID, so the id is set per node and the web
				// view reloads once per removed node.
				editHighLightID=overlappingNodes.get(i).getHghID();
				removeHighLight();
			}
		}
		String pos		= highLightScript.getHighlightedTextSelection(epubController.getReadEPUB_Book().getWebEngine());
		// The script result has the form "start,end", e.g. "120,145" splits into 120 and 145.
		String start	= pos.substring(0,pos.indexOf(","));
		String end		= pos.substring(pos.indexOf(",")+1);
		highLightScript.highLightSelection(epubController.getReadEPUB_Book().getWebEngine(),"pc-"+count,color);
		isInsertted = addHighlight.insertHighlightData(selection, Integer.parseInt(start), Integer.parseInt(end), "pc-"+count, isAddnote, addNoteText, color);
		hideListView();
		// Under theme 3 the text colour is forced to black, opacity is set and the view reloaded.
		if(mv.cv.themeIndex == 3){
			highLightScript.setFontColor(epubController.getReadEPUB_Book().getWebEngine(),"pc-"+count,"black");
			highLightScript.setOpacity(epubController.getReadEPUB_Book().getWebEngine(),"pc-"+count);
			epubController.getReadEPUB_Book().reload_WebView();
		}
		highLightScript = null;
		return isInsertted;
	}

	/**
	 * Follows the same steps as hghlt_AddNoteData but marks the range with an underline, and under
	 * theme 3 sets white text without changing opacity.
	 */
	public boolean  underLineText(String isAddnote, String addNoteText, String color){

		boolean isInsertted	= false;
		if(color == null) color = "yellow";
		else if(color.length()==0) color = "yellow";

		String selection	= getWindowSelectedText();

		if(selection == null) return isInsertted;
		if(selection.length()==0) return isInsertted;

		HighlightScript highLightScript = new HighlightScript();
		int count = getHighLightData.getHighLightedDataCount();
		if(overlappingNodes.size()!=0){
			for(int i = 0;i<overlappingNodes.size();i++){
				editHighLightID=overlappingNodes.get(i).getHghID();
				removeHighLight();
			}
		}
		String pos		= highLightScript.getHighlightedTextSelection(epubController.getReadEPUB_Book().getWebEngine());
		String start	= pos.substring(0,pos.indexOf(","));
		String end		= pos.substring(pos.indexOf(",")+1);
		
		highLightScript.underLineSelection(epubController.getReadEPUB_Book().getWebEngine(),"pc-"+count,color);
		
		isInsertted = addHighlight.insertHighlightData(selection, Integer.parseInt(start), Integer.parseInt(end), "pc-"+count, isAddnote, addNoteText, color);
		hideListView();
		if(mv.cv.themeIndex == 3){
			highLightScript.setFontColor(epubController.getReadEPUB_Book().getWebEngine(),"pc-"+count,"white");
			epubController.getReadEPUB_Book().reload_WebView();
		}
		highLightScript = null;
		return isInsertted;
	
	}


	private void setListViewDatas(){
		String selection   		= getWindowSelectedText();
		if(selection == null) return;
		if(selection.length()==0) return;

		HighlightScript sc		= new HighlightScript();
		String pos			= sc.getHighlightedTextSelection(epubController.getReadEPUB_Book().getWebEngine());
		String start		= pos.substring(0,pos.indexOf(","));
		String end			= pos.substring(pos.indexOf(",")+1);
		
		// A multi-line selection is cut at its first newline: start 120 with "abc\ndef" gives end
		// 123, and the page selection is narrowed to match.
		if(selection.contains("\n"))end = Integer.toString(Integer.parseInt(start)+selection.indexOf("\n"));
		
		sc.makeSelectionBetweenEnds(epubController.getReadEPUB_Book().getWebEngine(),Integer.parseInt(start),Integer.parseInt(end));
		
		int val			= validateHighLightData(Integer.parseInt(start), Integer.parseInt(end));
		// Partial overlaps are checked before val, since overlappingNodes alone records them.
		if(overlappingNodes.size()!=0)
		{
			// flag records whether any overlapping range is a note, which switches the first entry
			// to "Add note" plus "View Note".
			boolean flag=false;
			appendtext="";
			int st=Integer.parseInt(start);
			int en=Integer.parseInt(end);
			for(int i=0;i<overlappingNodes.size();i++)
			{
				// st and en grow to the union of the selection and all overlaps, e.g. 100–120
				// against 90–110 reselects 90–120.
				if(overlappingNodes.get(i).getStartPos()<st){
					st=overlappingNodes.get(i).getStartPos();
				}
				if(overlappingNodes.get(i).getEndPos()>en){
					en=overlappingNodes.get(i).getEndPos();
				}
				if(overlappingNodes.get(i).getIs_Addnote().equals("note")){
					appendtext+=overlappingNodes.get(i).getAddNoteText();
					// Only the first note-bearing overlap supplies the id when none was found, so
					// "View Note" shows that one.
					if(editHighLightID==0){
						editHighLightID=overlappingNodes.get(i).getHghID();
					}
					flag=true;
				}
			}
			if(flag)
			{
				removable="Add note";
				listBxitms.clear();
				listBxitms.add(removable);
				listBxitms.add("View Note");
				listBxitms.add("Share");
				listBxitms.add("Search");
				setActListValues();
			}
			else
			{
				removable="Highlight";
				listBxitms.clear();
				listBxitms.add(removable);
				listBxitms.add("Share");
				listBxitms.add("Search");
				setActListValues();
			}
			sc.makeSelectionBetweenEnds(epubController.getReadEPUB_Book().getWebEngine(),st,en);
		}
		else
		{
			// A selection inside one stored range offers its removal entry, chosen in
			// validateHighLightData, instead of new highlighting.
			if(val==1){

				// When the popup is missing it is only recreated, and no list is shown for this
				// selection.
				if(acLstView==null){
					acLstView = new PopupListBox(mv.getMainClass().getParentWindow());
				}else{
					if(isContainNote){
						listBxitms.clear();
						listBxitms.add(removable);
						listBxitms.add("View Note");
						listBxitms.add("Share");
						listBxitms.add("Search");
						setActListValues();
					}else{
						listBxitms.clear();
						listBxitms.add(removable);
						listBxitms.add("Share");
						listBxitms.add("Search");
						setActListValues();
					}
				}

			}else if(val==2){
				//nothing to do
			}else{
				// A selection clear of stored ranges starts with no carried note text and offers
				// the full set of actions.
				appendtext="";
				if(acLstView==null){
					acLstView = new PopupListBox(mv.getMainClass().getParentWindow());
				}else{
					listBxitms.clear();
					listBxitms.add("Highlight");
					listBxitms.add("Add note");
					listBxitms.add("Share");
					listBxitms.add("Search");
					listBxitms.add("underline");
					setActListValues();
				}
			}
		}
		sc 	= null;
	}


	private void setActListValues(){
				
		// While the media overlay is active the menu is never shown.
		if(epubController.checkMediaOvrLayStatus()){
			return;
		}
		
		acLstView.getItems().clear();
		acLstView.getSelectionModel().clearSelection();

		for(int i = 0 ;i<listBxitms.size();i++){
			// Displayed labels are translations looked up by key; listBxitms keeps the keys the
			// click handler compares.
			acLstView.getItems().add(cv.langFileHM.get(listBxitms.get(i)));
		}
		// Height is 30 px per entry, e.g. four entries give 120 px.
		acLstView.setPrefHeight(listBxitms.size()*30);
		acLstView.setPrefWidth(150);
		Point posi = MouseInfo.getPointerInfo().getLocation();
		acLstView.showListView(epubController.getEPUBReaderView().getPage(), posi.getX(),posi.getY());
	}


	/**
	 * Returns 1 when the selection lies fully inside one stored range, 0 when clear of all, 2 when
	 * partly overlapping. Overlapping nodes are collected in overlappingNodes.
	 */
	private int validateHighLightData(int start,int end){
		overlappingNodes.clear();
		editHighLightID=0;
		isContainNote =false;
		// Candidates come from stored data queried by the selection's offsets; bounds below are
		// inclusive on both ends.
		ArrayList<HighLightNode> node =	getHighLightData.getHghlghtdData_ByPostin(start, end);
		int val=0;
		for(int i = 0;i< node.size();i++){

			int DB_startPos	= node.get(i).getStartPos();
			int DB_endPos	= node.get(i).getEndPos();
			if(start>=DB_startPos && start <=DB_endPos &&
					end>=DB_startPos && end<=DB_endPos){
				if(node.get(i).getIs_Addnote().equals("note")){
					removable="Remove Notes";
					isContainNote=true;
				}else if(node.get(i).getIs_Addnote().equals("underline")){
					removable="Remove underline";
				}else{
					removable="Remove Highlight";
				}	
				editHighLightID=node.get(i).getHghID();
				// A containing range stops the scan; otherwise val holds the outcome for the last
				// node checked, which is why callers look at overlappingNodes too.
				val=1;
				break;
			}
			else if((start<DB_startPos&&end<DB_startPos) || (start>DB_endPos&&end>DB_endPos)){
				val=0;
			}	
			else{
				overlappingNodes.add(node.get(i));
				val=2;
			}
		}
		return val;
	}

	public void listViewEventHandler() {

		// The popup is hidden before the chosen action runs, so dialogs and the colour picker open
		// without it.
		acLstView.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent me) {
				// A click where no entry is selected (index -1) does nothing.
				if(acLstView.getSelectionModel().getSelectedIndex() < 0)return;
				String val = listBxitms.get(acLstView.getSelectionModel().getSelectedIndex());
				if(val == null)return;

				hideListView();

				if(val.equals("Highlight")){
					colorPickerWidnowShow();
				}else if(val.equals("Add note")){
					String selectedtext = getWindowSelectedText();
					if(selectedtext == null)return;
					if(selectedtext.length() == 0)return;

					new InsertAddNoteData(epubController, selectedtext, appendtext,epubController.getColorArr_List());

				}else if(val.equals("Share")){
					new MediaShareView(mv, mv.cv.bkTitleS+"\n"+getWindowSelectedText());
				}else if(val.equals("Remove Highlight")||val.equals("Remove Notes")||val.equals("Remove underline")){
					removeHighLight();
				}else if(val.equals("View Note")){
					viewAddedNotes(editHighLightID);
				}else if(val.equals("Search")){
					String searchStr = getWindowSelectedText();
					// Selections over 20 characters are searched by their first 19, e.g. a
					// 25-character selection sends 19.
					if(searchStr.length()>20){
						searchStr=searchStr.substring(0, 19);
					}
					epubController.searchSelectedText(searchStr);
				}else if(val.equals("underline")){
					underLineText( "underline", null, null);
				}
			}
		});
		// Key handling on the reader is set up together with the list handler.
		epubController.initKeyEventHandler();

	}


	private void viewAddedNotes(int id){
		// The dialog is created with the stored id and disposed once its constructor returns.
		ViewAddNoteDialog viewanDiag = new ViewAddNoteDialog(epubController, id,epubController.getColorArr_List());
		viewanDiag.dispose();
		viewanDiag = null;
	}

	/**
	 * Both popups are hidden, whichever of them is open.
	 */
	public void hideListView(){
		if(acLstView.popup.isShowing())	{
			acLstView.popup.hide();
		}
		if(colorPicker.popup.isShowing()){
			colorPicker.popup.hide();
		}

	}

	private void removeHighLight(){
		RemoveHighLight rmh = new RemoveHighLight(mv);
		// Acts on editHighLightID, so a validation or the overlap loop must have set it first; the
		// page reloads to drop the removed mark.
		rmh.RemoveHighLightByID(editHighLightID);
		rmh.dispose();
		rmh = null;
		epubController.getReadEPUB_Book().reload_WebView();
	}

	public void dispose(){
		// The handler is detached before mh is cleared, since removal needs the same instance that
		// was added.
		removeMouseListener(mh);
		mh						= null;
		overlappingNodes					= null;
		mv						= null;
		cv						= null;
		mh						= null;
		epubController			= null;
		getHighLightData		= null;
		addHighlight			= null;
		listBxitms				= null;
		acLstView				= null;
		colorPicker				= null;
	}

}
