package ael.libraryview.librarygridview;

import ael.libraryview.Library;
import ael.libraryview.LibraryBooksTable;
import ael.main.MainView;
import ael.security.login.AccountBookBean;

import java.sql.ResultSet;
import java.util.ArrayList;

import javafx.geometry.NodeOrientation;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.TilePane;

/**
 * 
 * public class LibraryGridView extends {@link Library} This class is used set
 * the library view
 */
public class LibraryGridView extends Library {

	private ResultSet resSet;
	/**
	 * Set to true once any row is read and never reset, so it stays true after a later empty
	 * query.
	 */
	private boolean booksFound = false;
	/**
	 * Rows are only ever added, so calling getLibraryBooks twice on one instance keeps the earlier
	 * rows.
	 */
	private ArrayList<AccountBookBean> alst = new ArrayList<AccountBookBean>();
	private TilePane tilePane = new TilePane(Orientation.HORIZONTAL);
	private MainView mv;
	private BookThumbnailController[] thumbnails;

	/**
	 * Every thumbnail is built with a size of 120×110.
	 */
	private int tile_W = 120, tile_H = 110;

	public LibraryGridView(MainView MV) {
		mv = MV;
	}

	/**
	 * public void setLibraryBooks() This method is used to add the book nodes to
	 * tile pane.
	 */

	public void setLibraryBooks() {
		// Only language values 0 and 1 change the orientation; any other value keeps the previous
		// one.
		if (mv.cv.appLanugSet == 0) {
			tilePane.nodeOrientationProperty().set(NodeOrientation.LEFT_TO_RIGHT);
		} else if (mv.cv.appLanugSet == 1) {
			tilePane.nodeOrientationProperty().set(NodeOrientation.RIGHT_TO_LEFT);
		}
		mv.cv.totBooksFound = alst.size();
		// clear the tile pane before adding nodes to avoid conflict.
		tilePane.getChildren().clear();
		// thumbnails[z] always belongs to alst.get(z). Lookups by book ID depend on this, so
		// setLibraryBooks must run again after alst changes.
		thumbnails = new BookThumbnailController[alst.size()];
		// looping the data down from DB and adding nodes to tile pane.
		for (int z = 0; z < alst.size(); z++) {
			AccountBookBean bookBean = alst.get(z);
			thumbnails[z] = new BookThumbnailController(mv, bookBean, tile_W, tile_H);
			tilePane.getChildren().add(thumbnails[z]);
		}
	}

	public void setDownlaodedBookThumbnailImage(String id, String url) {
		for (int z = 0; z < alst.size(); z++) {
			AccountBookBean bookBean = alst.get(z);
			// Every entry with a matching ID is updated, not only the first.
			if(bookBean.getBookID().equals(id)) {
				thumbnails[z].setCurBookImages(url);
			}
		}
	}

	/**
	 * public void getLibraryBooks(String q) This method is used to get the data
	 * of the books from DB with the given query.
	 */

	public void getLibraryBooks(String q) {
		
		// The table is created if needed before the query runs.
		LibraryBooksTable libTable = new LibraryBooksTable();
		libTable.createLibraryBooksTableInDB();
		libTable=null;
		// select the book details of particular user of this system.
		try {
			// The query must return these columns in order: ID, category, name, URL, thumbnail
			// file name, downloaded, type, author, live/local flag, sample flag.
			resSet = mv.dbCon.executeSelectQuery(q);
			while (resSet.next()) {
				booksFound = true;
				setBookID(resSet.getString(1));
				setCategoryID(resSet.getString(2));
				setBookName(resSet.getString(3));
				setBookUrl(resSet.getString(4));
				setThumbImgFileName(resSet.getString(5));
				setDownloaded(resSet.getInt(6));                    // set 1 if the book is downloaded 0 if not.
				setBookType(resSet.getString(7));
				setAuthor(resSet.getString(8));
				setLiveLocalBook(resSet.getInt(9));
				setSampleBook(resSet.getInt(10));
				
				AccountBookBean acBookBean = new AccountBookBean();
				acBookBean.setBookID(getBookkID());
				acBookBean.setCategoryID(getCategoryID());
				acBookBean.setBookName(getBookName());
				acBookBean.setBookUrl(getBookUrl());
				acBookBean.setImgFileName(getThumbImgFileName());
				acBookBean.setBookDownloaded(getDownloaded());
				acBookBean.setFileType(getBookType());
				acBookBean.setAuthor(getAuthor());
				acBookBean.setLiveLocalBook(getLiveLocalBook());
				acBookBean.setSampleBook(getSampleBook());
				alst.add(acBookBean);
			}
			mv.cv.totBooksFound = alst.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * public void setGridLibraryView() This method is used to fit the width of
	 * scrollpane and adds the tile pane to scroll pane.
	 */

	public void setGridLibraryView() {
		super.getLibraryScrollPane().setFitToWidth(true);
		super.getLibraryScrollPane().setContent(tilePane);

	}

	/**
	 * public ScrollPane getLibraryGridView() This method is used to return the
	 * scroll pane for the library view.
	 */

	public ScrollPane getLibraryGridView() {
		return super.getLibraryScrollPane();
	}
	
	public boolean hasBooks() {
		return booksFound;
	}

	public void dispose(){
		// Assumes the tile pane children are exactly these thumbnails, in alst order, so
		// setLibraryBooks must have run first.
		for (int z = 0; z < alst.size(); z++) {
			BookThumbnailController thumbnail = ((BookThumbnailController) tilePane.getChildren().get(z));
			thumbnail.dispose();
			thumbnail = null;
		}
		super.dispose();
		resSet = null; mv = null; alst = null; tilePane = null;
	}
}
