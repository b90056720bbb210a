package ael.bookmark;

import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.utilities.FXOptionPane;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bookmarks the page shown, in the constructor, before the caller refreshes the bookmark icon.
 * markedPortion is the percentage of the chapter read (100 for a PDF page). A page that is already
 * marked is not marked twice; the user is told so instead.
 */
public class AddBookMark {

	public AddBookMark(MainView mv, double markedPortion) {
		CommonVariables cv = mv.cv;
		if (new BookMarkGetData().getBookMarkData(cv.curPageNo, cv.totPageNo, cv.bkIDS, cv.curChapIndex)) {
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),
					cv.langFileHM.get("Already bookmarked this page"), cv.langFileHM.get("Information"), cv);
			return;
		}
		// Named like the bookmarks a sync brings in, e.g. "Chapter 3 - 37.5%".
		String name = "Chapter " + (cv.curChapIndex + 1) + " - " + new DecimalFormat("###.##").format(markedPortion) + "%";
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		mv.dbCon.insertIntoTable("insert into BOOK_MARK (USER_ID,BOOK_ID,BOOK_MARK_NAME,CHAPTER_NAME,CHAPTER_URL,"
				+ "MARKED_PORTION,CHAPTER_INDEX,CURRENT_PAGE,TOTAL_PAGE,DATE) values(?,?,?,?,?,?,?,?,?,?)", CommonValues.userid,
				cv.bkIDS, name, cv.chapTitleS, cv.curUrlS, markedPortion, cv.curChapIndex, cv.curPageNo, cv.totPageNo, date);
	}
}
