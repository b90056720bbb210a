/*
 * Lists the current book's highlights, underlines and notes as rows in a ListBox. The constructor
 * queries the HIGHLIGHT table for mv.cv.bkIDS, ordered by chapter, into al. It then builds one row
 * of JavaFX controls per record in parallel arrays, so index z of al, cbs and textVBx all describe
 * one record. Callers pair getCheckBox with getHighLightedArrayList to map a ticked box back to
 * its record. showHighLightList reloads the records and rebuilds the rows.
 */
package ael.highlight;

import ael.customdesign.ListBox;
import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.utilities.DateTimeUtilities;

import images.Images;

import java.sql.ResultSet;
import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class HighLightData extends ListBox {

	/**
	 * Reused query buffer, emptied before each query.
	 */
	private StringBuffer q;
	
	private MainView mv;
	
	private ArrayList<HighLightNode> al;
	
	private ResultSet rs;
	
	private DateTimeUtilities getdate_time;
	
	/**
	 * Parallel arrays, one slot per entry of al, all recreated on each rebuild.
	 */
	private CheckBox[] cbs;
	private ImageView[] imgV;
	private Label[] chapterLBL;
	private Label[] selectdTxtLBL;
	private Label[] notesLBL;
	private Label[] dateLBL;
	private HBox[] totHBx;
	private HBox[] dateHbx;
	private VBox[] textVBx;
	private BorderPane[] bp;

	
	public HighLightData(MainView main) {
		this.mv = main;
		
		al = new ArrayList<>();
		
		q = new StringBuffer();
		
		showHighLightList();
	}

	/*
	 * This method is to show the HighLight List .
	 */
	
	public void showHighLightList() {
		try {
			getHghLghtdData_byBkID(mv.cv.bkIDS);
			setHighLightDataToList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/*
	 * This method is to get the HighLightData by BookId.
	 */
	
	private void getHghLghtdData_byBkID(String bkID) {
		
		try {
			q.delete(0, q.length());
			q.append(
					"select HIGHLIGHT_ID,BOOK_ID,CHAPTER_ID,START_POS,END_POS,SELECTED_TEXT,ADDNOTE_TEXT,DATE,SPAN_ID,IS_ADDNOTE,color from HIGHLIGHT where BOOK_ID='");
			// Doubling single quotes keeps the id inside the SQL string literal.
			q.append(bkID == null ? null : bkID.replace("'", "''"));
			q.append("' order by CHAPTER_ID asc");
			rs = mv.dbCon.executeSelectQuery(q.toString());
			// Cleared only after the query returns, so a failing query leaves the previous list to
			// be redrawn.
			al.clear();
			while (rs.next()) {
				HighLightNode n1 = new HighLightNode();
				n1.setHghID(rs.getInt(1));
				n1.setBoookID(rs.getString(2));
				n1.setChapterID(rs.getInt(3));
				n1.setStartPos(rs.getInt(4));
				n1.setEndPos(rs.getInt(5));
				n1.setSelectedtext(rs.getString(6));
				n1.setAddNoteText(rs.getString(7));
				n1.setHighLightTime(rs.getString(8));
				n1.setSpan_id(rs.getString(9));
				n1.setIs_Addnote(rs.getString(10));
				n1.setColor(rs.getString(11));

				al.add(n1);
			}
			rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
	}

	/*
	 * this method to get the chapter name for epub.
	 *  
	 * @params z -> index chapter ID  
	 */
	
	private String getChapterName(int z) {

		// For an EPUB the stored chapter id indexes pgNavVC. Its href is looked up in the TOC url
		// list, and the title at the same position is used, or "" when the href is not in the TOC.
		// An id outside pgNavVC throws, which ends the rebuild in showHighLightList's catch.
		PageNavigationNode pgNavNd = mv.cv.pgNavVC.get(z);
		String src = pgNavNd.getHrefVal();
		int index = mv.cv.tocChapUrlAL.indexOf(src);
		String name;
		if (index >= 0) {
			name = mv.cv.tocChapTileAL.get(index).toString();
		} else {
			name = "";
		}

		// A 25-character title keeps its first 18 characters, with no ellipsis.
		if (name.length() > 20) {
			name = name.substring(0, 18);
		}
		return name;
	}

	/*
	 * This method to set the HighLightData To the ListBox.  
	 *  
	 */
	
	private void setHighLightDataToList() {
		bp = new BorderPane[al.size()];
		dateHbx = new HBox[al.size()];
		totHBx = new HBox[al.size()];
		textVBx = new VBox[al.size()];
		imgV = new ImageView[al.size()];
		chapterLBL = new Label[al.size()];
		notesLBL = new Label[al.size()];
		selectdTxtLBL = new Label[al.size()];
		dateLBL = new Label[al.size()];
		cbs = new CheckBox[al.size()];
		String chapterNme;

		for (int z = 0; z < al.size(); z++) {
			HighLightNode annObj = al.get(z);
			String selectedTxt = annObj.getSelectedtext();
			String anTxt = annObj.getAddNoteText();
			String date = annObj.getHigHLightTime();

			if (mv.cv.isEpub) {
				chapterNme = getChapterName(annObj.getChapterID());
			} else {
				// A PDF keeps its 1-based page number as CHAPTER_ID.
				chapterNme = "Chapter - " + annObj.getChapterID();
			}

			// The literal "null" covers notes inserted from a null value, because the insert
			// writes the text null into ADDNOTE_TEXT.
			if (anTxt == null || anTxt.equals("null") || anTxt.length() == 0) {
				anTxt = "";
			}

			getdate_time = null;
			// Class to get the date and time from date and time column.
			getdate_time = new DateTimeUtilities(date, mv.cv);

			selectedTxt = selectedTxt.replaceAll("\n", " ");
			// Selections over 55 characters keep 52 plus "...", so a 60-character selection shows
			// as 55.
			if (selectedTxt.length() > 55) {
				selectedTxt = selectedTxt.substring(0, 52) + "...";
			}

			anTxt = anTxt.replaceAll("\n", " ");
			// Notes over 50 characters keep 45 plus "...", giving 48.
			if (anTxt.length() > 50) {
				anTxt = anTxt.substring(0, 45) + "...";
			}
			
			chapterNme = chapterNme.replaceAll("\n", " ");
			if (chapterNme.length() > 35) {
				chapterNme = chapterNme.substring(0, 33) + "...";
			}

			// Must run before the setText calls below, because it fills slot z.
			instanceCreation(z);

			chapterLBL[z].setText(chapterNme);
			selectdTxtLBL[z].setText(selectedTxt);
			notesLBL[z].setText(anTxt);

			// A null, empty or "null" date shows the localized "Invalid Date" text instead.
			if (date != null) {
				if (!date.equals("null") && date.length() != 0) {
					getdate_time = new DateTimeUtilities(date, mv.cv);
					dateLBL[z] = new Label(getdate_time.getDate() + getdate_time.get_Time(12));
				} else {
					dateLBL[z] = new Label(mv.cv.langFileHM.get("Invalid Date"));
				}
			} else {
				dateLBL[z] = new Label(mv.cv.langFileHM.get("Invalid Date"));
			}
			
				// IS_ADDNOTE picks the layout: "note" uses setNodes and the note icon, "underline"
				// gets a red bottom border, and any other value is drawn as a highlight with its
				// stored color as background.
				if (annObj.getIs_Addnote().equals("note")) {
					textVBx[z].getChildren().clear();
					setNodes(z);
					selectdTxtLBL[z].setStyle("-fx-background-color:" + annObj.getColor());
					imgV[z].setImage(new Image(Images.getImageIcon("add_note.png")));
				} else if (annObj.getIs_Addnote().equals("underline")) {
					textVBx[z].getChildren().clear();
					textVBx[z].getChildren().addAll(selectdTxtLBL[z], bp[z]);
					selectdTxtLBL[z].setStyle(" -fx-border-color: #f02814;-fx-border-style: solid; -fx-border-width: 0 0 1 0;   -fx-border-insets: 0 10 1 0");
					imgV[z].setImage(new Image(Images.getImageIcon("underline.png")));
				} else {
					textVBx[z].getChildren().clear();
					textVBx[z].getChildren().addAll(selectdTxtLBL[z], bp[z]);
					
					imgV[z].setImage(new Image(Images.getImageIcon("highlight.png")));
					selectdTxtLBL[z].setStyle("-fx-background-color:" + annObj.getColor());
				}
			
			// Runs after dateLBL[z] is created above, since both calls use it.
			setStyles(z);
			setContents(z);
			getdate_time.dispose();

		}
		// Only each row's outer HBox goes into the list; the other controls stay reachable through
		// the getters.
		ObservableList<Object> data = FXCollections.observableArrayList();
		data.addAll(totHBx);

		setDatas(data);
	}

	/**
	 * EPUB notes show the selected text and the note, while other documents show only the note
	 * text.
	 */
	private void setNodes(int z) {
		if (mv.cv.isEpub)
			textVBx[z].getChildren().addAll(selectdTxtLBL[z], notesLBL[z], bp[z]);

		else
			textVBx[z].getChildren().addAll(notesLBL[z], bp[z]);
	}

	private void instanceCreation(int z) {

		bp[z] = new BorderPane();
		cbs[z] = new CheckBox();
		totHBx[z] = new HBox();
		dateHbx[z] = new HBox();

		textVBx[z] = new VBox();
		chapterLBL[z] = new Label();
		selectdTxtLBL[z] = new Label();
		notesLBL[z] = new Label();
		imgV[z] = new ImageView();
		
	}

	private void setStyles(int z) {

		dateLBL[z].setTextFill(Color.web("#B6B6B4"));

		chapterLBL[z].setTextFill(Color.web("#B6B6B4"));

		imgV[z].setStyle("-fx-background-color:#EEEEEE;");
		imgV[z].setTranslateY(1);

		dateHbx[z].setSpacing(10);

		textVBx[z].setSpacing(3);

		selectdTxtLBL[z].setFont(new Font("Arial", 13));

		textVBx[z].setPrefWidth(435);

		totHBx[z].setPadding(new Insets(5, 5, 0, 5));

	}

	/**
	 * Lays out a row: the check box beside the text column, whose BorderPane holds the chapter on
	 * the left and the date with the type icon on the right.
	 */
	private void setContents(int z) {

		dateHbx[z].getChildren().clear();
		totHBx[z].getChildren().clear();
		
		dateHbx[z].getChildren().addAll(dateLBL[z], imgV[z]);

		
		totHBx[z].getChildren().addAll(cbs[z], textVBx[z]);

		bp[z].setLeft(chapterLBL[z]);
		bp[z].setRight(dateHbx[z]);

	}

	/**
	 * Returns the live list, in the same order as the check boxes.
	 */
	public ArrayList<HighLightNode> getHighLightedArrayList() {
		return al;
	}

	public VBox[] getVBox() {

		return textVBx;
	}

	public CheckBox[] getCheckBox() {
		return cbs;
	}

	/**
	 * The list and check box getters return null afterwards.
	 */
	public void dispose() {
		q = null;
		rs = null;
		al = null;
		cbs = null;
		mv = null;
	}

}
