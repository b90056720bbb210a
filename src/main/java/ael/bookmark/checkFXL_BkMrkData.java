package ael.bookmark;

import ael.readerview.EPUBreader.Fixed_Layout.FXL_ReadEPUBfile;
import ael.security.datasource.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Tells whether the page a fixed-layout book shows is bookmarked. In double page view a spread
 * counts as bookmarked when either of its two pages is.
 */
public class checkFXL_BkMrkData {

	private FXL_ReadEPUBfile epubfile;

	/**
	 * Built before the reader's web view exists, so it only keeps the reference.
	 */
	public checkFXL_BkMrkData(FXL_ReadEPUBfile file){
		epubfile=file;
	}

	/**
	 * True if BOOK_MARK has a row of bkId whose CHAPTER_INDEX is the shown page: curChapIndex in
	 * single view, the spread's first or second page in double view (second page 0 means none).
	 * curPageNo and totPageNo are not needed for fixed layout.
	 */
	public boolean getBookMarkData(int curPageNo,int totPageNo,String bkId,int curChapIndex){
		int first=curChapIndex, second=curChapIndex;
		if(!epubfile.getMainViewClass().cv.isSinglePage){
			first=epubfile.getFpage();
			second=(epubfile.getSpage()==0)?first:epubfile.getSpage();
		}
		// A connection of its own, so the ResultSet DBConnection shares stays untouched.
		try(Connection con=DBConnection.openOwnConnection();
			PreparedStatement ps=con.prepareStatement("select count(*) from BOOK_MARK where BOOK_ID=? and CHAPTER_INDEX in (?,?)")){
			ps.setString(1,bkId);
			ps.setInt(2,first);
			ps.setInt(3,second);
			try(ResultSet rs=ps.executeQuery()){
				return rs.next() && rs.getInt(1)>0;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
}
