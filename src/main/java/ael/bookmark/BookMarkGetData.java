package ael.bookmark;

import ael.security.datasource.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Tells whether the page shown is bookmarked. Page counts change with the font size and window, so
 * a saved page is scaled to the chapter's current count the way the readers do when they open a
 * bookmark: page 6 of 20 is page 3 once the chapter has 10 pages.
 */
public class BookMarkGetData {

	/**
	 * True when BOOK_MARK has a row of this book and chapter whose CURRENT_PAGE * totPageNo /
	 * TOTAL_PAGE (integer division) is curPageNo. Rows with no total never match.
	 */
	public boolean getBookMarkData(int curPageNo, int totPageNo, String bkId, int curChapIndex) {
		String q = "select CURRENT_PAGE,TOTAL_PAGE from BOOK_MARK where BOOK_ID=? and CHAPTER_INDEX=?";
		// A connection of its own, so the ResultSet DBConnection shares stays untouched.
		try (Connection con = DBConnection.openOwnConnection();
				PreparedStatement ps = con.prepareStatement(q)) {
			ps.setString(1, bkId);
			ps.setInt(2, curChapIndex);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				int total = rs.getInt(2);
				if (total != 0 && (rs.getInt(1) * totPageNo) / total == curPageNo) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void Dispose() {
	}
}
