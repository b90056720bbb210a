/*
 * Loads the current book's bookmarks from BOOK_MARK, ordered by chapter index and then page. It
 * builds one row per bookmark with a checkbox, chapter name, percentage and date, and passes the
 * rows to the ListBox base through setDatas. The row arrays, the checkboxes and the node list
 * share the same indexes, so callers can match a checked box to its BookMarkNode. The constructor
 * loads the list at once, and showBookMarkList can be called again to reload it.
 */
package ael.bookmark;

import ael.customdesign.ListBox;
import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.utilities.DateTimeUtilities;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

public class BookMarkData extends ListBox {

	private MainView mv;
	private ArrayList<BookMarkNode> al;
	private DateTimeUtilities getdate_time;
	private ResultSet rs;
	private CheckBox[] cbs;
	private Label[] chapterLBL;
	private Label[] portionLBL;
	private Label[] dateLBL;
	private HBox[] contentHBX;
	private BorderPane[] entireBp;
	private StringBuffer q;

	public  BookMarkData(MainView main){
		mv=main;
		al = new ArrayList<BookMarkNode>();
		q=new StringBuffer();
		showBookMarkList();
	}

	public void showBookMarkList(){
		try {
			getBookMarkData(mv.cv.bkIDS);
			setBookMarkDataToList();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getBookMarkData(String bkId) {
		try{
			// The shared buffer is emptied so the earlier query text is not carried into the new
			// one.
			q.delete(0, q.length());
			q.append("select BOOK_MARK_ID,BOOK_MARK_NAME,CHAPTER_NAME,CHAPTER_URL,MARKED_PORTION,CHAPTER_INDEX,CURRENT_PAGE,TOTAL_PAGE,DATE from BOOK_MARK where BOOK_ID='");
			// Each single quote is doubled so the id stays inside the SQL literal, for example
			// O'Neil becomes O''Neil. A null id is appended as the text "null".
			q.append(bkId == null ? null : bkId.replace("'", "''"));
			q.append("' order by CHAPTER_INDEX,CURRENT_PAGE asc");
			rs=mv.dbCon.executeSelectQuery(q.toString());
			// The list is cleared only after the query returns, so if the query throws, the
			// earlier bookmarks stay in the list.
			al.clear(); 
			while(rs.next()){
				BookMarkNode n1 = new BookMarkNode();
				n1.setBookMarkID(rs.getInt(1));
				n1.setBookMarkName(rs.getString(2));
				n1.setChapterName(rs.getString(3));
				n1.setUrl(rs.getString(4));
				n1.setMarkedPortion(rs.getDouble(5));
				n1.setChapterIndex(rs.getInt(6));
				n1.setCurrentPage(rs.getInt(7));
				n1.settotPage(rs.getInt(8));
				n1.setDate(rs.getString(9));
				al.add(n1);

			}
			rs.close();
		}catch(Exception ex){ ex.printStackTrace();}

	}

	/**
	 * Finds the chapter title through the nav point's href in the parallel TOC lists tocChapUrlAL
	 * and tocChapTileAL. With no match the name is empty. A title longer than 20 characters is cut
	 * to its first 18, while a title of exactly 20 stays whole.
	 */
	private String getChapterName(int pos){

		PageNavigationNode pgNavNd=mv.cv.pgNavVC.get(pos);
		String src = pgNavNd.getHrefVal();
		int index = mv.cv.tocChapUrlAL.indexOf(src);
		String name ;
		if(index>=0)
			name=mv.cv.tocChapTileAL.get(index).toString();
		else
			name="";	
		if(name.length()>20)
			name = name.substring(0, 18);
		return name;
	}

	private void setBookMarkDataToList(){
		String str="";
		entireBp=new BorderPane[al.size()];
		chapterLBL=new Label[al.size()];
		portionLBL=new Label[al.size()];
		dateLBL=new Label[al.size()];
		contentHBX=new HBox[al.size()];
		cbs=new CheckBox[al.size()];
		for(int i=0;i<al.size();i++){
			BookMarkNode bkmark=al.get(i);
			Integer page= bkmark.getCurrentPage();
			Integer total= bkmark.getTotalPage();
			Double portion= bkmark.getMarkedPortion();
			String date=bkmark.getDate();
			String chapterNme;
			if( mv.cv.isEpub)
				chapterNme=getChapterName(bkmark.getChapterIndex());
			else
				chapterNme="Chapter - "+bkmark.getChapterIndex();
			if( mv.cv.isEpub)
			str=portion+" %";
			else{
				// A PDF bookmark's percentage is page times 100 divided by the total. For example,
				// page 3 of 8 gives "37.5 %", and page 1 of 3 gives "33.33 %" because the format
				// keeps at most two decimals.
				double d=((page*100)/((double)(total)));
				DecimalFormat decFor = new DecimalFormat("###.##");
				str=decFor.format(d)+" %";
			}

			cbs[i]=new CheckBox();
			chapterLBL[i]=new Label(chapterNme);
			portionLBL[i]=new Label(str);
			contentHBX[i]=new HBox();
			// A date saved as the text "null" counts as missing, just like null or an empty
			// string.
			if(date != null && !"null".equals(date) && date.length() != 0){
				getdate_time=new DateTimeUtilities(date,mv.cv);
				dateLBL[i]=new Label(getdate_time.getDate()+getdate_time.get_Time(12));
			}
			else{
				dateLBL[i]=new Label(mv.cv.langFileHM.get("Invalid Date"));
			}
			dateLBL[i].setTextFill(Color.web("#B6B6B4"));
			chapterLBL[i].setStyle("-fx-font-weight: bold;");
	
			contentHBX[i].setSpacing(10);
			contentHBX[i].getChildren().clear();
			contentHBX[i].getChildren().addAll(new Node[]{cbs[i],chapterLBL[i],portionLBL[i]});
			entireBp[i]=new BorderPane();
			entireBp[i].setPrefWidth(430);
			entireBp[i].setPadding(new Insets(2,5,0,0));
			entireBp[i].setLeft(contentHBX[i]);
			entireBp[i].setRight(dateLBL[i]);

		}
		// The rows are added in the order of al, so list position i matches al.get(i) and cbs[i].
		ObservableList<Object> data = FXCollections.observableArrayList() ;
		data.addAll(entireBp);
		setDatas(data);
	}

	public CheckBox[] getCheckBox(){
		return cbs;
	}
	public ArrayList<BookMarkNode> getBookMarkArrayList(){
		return al;
	}
	public BorderPane[] getBorderPane(){
		return entireBp;
	}
	/**
	 * After dispose, showBookMarkList only prints caught exceptions because q and al are null.
	 */
	public void dispose(){
		q  =null;
		rs = null;
		al = null;
		cbs = null;
		mv = null;
	}
}
