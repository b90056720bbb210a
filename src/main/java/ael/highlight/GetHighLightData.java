package ael.highlight;

import ael.main.MainView;
import ael.security.datasource.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Reads the HIGHLIGHT rows of the open book (cv.bkIDS) for the readers.
 */
public class GetHighLightData {

	private static final String COLUMNS = "select HIGHLIGHT_ID,USER_ID,BOOK_ID,CHAPTER_ID,START_POS,END_POS,SELECTED_TEXT,"
			+ "ADDNOTE_TEXT,DATE,SPAN_ID,IS_ADDNOTE,COLOR from HIGHLIGHT ";
	private MainView mv;

	public GetHighLightData(MainView main) {
		mv = main;
	}

	/**
	 * The rows of one chapter (one page of a fixed-layout book), by start position.
	 */
	public ArrayList<HighLightNode> getHghlghtdData_ByChapindx(int chapIndex) {
		return select(COLUMNS + "where BOOK_ID=? and CHAPTER_ID=? order by START_POS", mv.cv.bkIDS, chapIndex);
	}

	/**
	 * The rows of the current chapter that share at least one position with start..end; the caller
	 * sorts them into enclosing and partly overlapping ones.
	 */
	public ArrayList<HighLightNode> getHghlghtdData_ByPostin(int start, int end) {
		return select(COLUMNS + "where BOOK_ID=? and CHAPTER_ID=? and START_POS<=? and END_POS>=? order by START_POS",
				mv.cv.bkIDS, mv.cv.curChapIndex, end, start);
	}

	/**
	 * The number n for the next span id "pc-n": one above every HIGHLIGHT_ID and every "pc-" span
	 * number in the table, so it differs from the span ids of all rows left after deletes and of
	 * rows a sync brought in.
	 */
	public int getHighLightedDataCount() {
		String q = "select max(coalesce(max(HIGHLIGHT_ID),0),"
				+ "coalesce(max(case when SPAN_ID like 'pc-%' then cast(substr(SPAN_ID,4) as integer) end),0))+1 from HIGHLIGHT";
		try (Connection con = DBConnection.openOwnConnection(); PreparedStatement ps = con.prepareStatement(q)) {
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/** Reads on a connection of its own, so the ResultSet DBConnection shares stays untouched. */
	private ArrayList<HighLightNode> select(String q, Object... args) {
		ArrayList<HighLightNode> al = new ArrayList<>();
		try (Connection con = DBConnection.openOwnConnection(); PreparedStatement ps = con.prepareStatement(q)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				HighLightNode n = new HighLightNode();
				n.setHghID(rs.getInt(1));
				n.setUserId(rs.getString(2));
				n.setBoookID(rs.getString(3));
				n.setChapterID(rs.getInt(4));
				n.setStartPos(rs.getInt(5));
				n.setEndPos(rs.getInt(6));
				n.setSelectedtext(rs.getString(7));
				n.setAddNoteText(rs.getString(8));
				n.setHighLightTime(rs.getString(9));
				n.setSpan_id(rs.getString(10));
				n.setIs_Addnote(rs.getString(11));
				n.setColor(rs.getString(12));
				al.add(n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return al;
	}
}
