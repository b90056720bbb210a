package ael.utilities;

import ael.libraryview.BookInformationTable;
import ael.main.MainView;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;

import java.io.File;
import java.io.FileFilter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * This class represents Utility Functions that can be applied to any part of the Application
 * 
 *
 */
public class UtilityFunctions 
{
	/** 
	 * The dbCon will represent the Database connection
	 * All the function of Database connection are available
	 * 
	 */
	private DBConnection dbCon = new DBConnection();
	
	/** 
	 * The mv will represent the object of MainView class.
	 * 
	 */
	private MainView mv = null;
	
	/** 
	 * The cv will represent the object of CommonVariables class.
	 * 
	 */
	private CommonVariables cv = null;
	
	/**
	 * The constructor of the UtilityFunctions class.
	 * 
	 * @param MV This is the parameter of MainView class.
	 */
	public UtilityFunctions(MainView MV)
	{
		// MV must not be null. cv is read from it once here, so a later change to mv.cv is not
		// seen by this object.
		mv = MV;
		cv = mv.cv;
	}
	
	/**
	 * Doubles the single quotes of a value that is placed inside a quoted SQL string literal.
	 * 
	 * @param value The value to place inside the literal.
	 * @return The value with every single quote doubled.
	 */
	private static String sqlLiteral(String value)
	{
		// Doubles each single quote so the value cannot close the quoted literal it is placed in.
		// For example O'Neil becomes O''Neil. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * This function returns the number of PDF files in the workspace folder
	 * of the current book (cv.bkIDS).
	 * 
	 * @param bkID This represents the bookID.
	 * @return This function returns the number of PDF files found.
	 */
	public int getTotalPdfPages(String bkID) 
	{
		// Counts files whose name ends in .pdf in any letter case. It reads the folder named by
		// cv.bkIDS under workspace, not the folder named by the bkID argument.
		int tot = 0;
		
		String destPath = AppPath.getAppPath() + cv.fSeprator+"workspace"+cv.fSeprator+cv.bkIDS;
		File f = new File(destPath);
		
		FileFilter ff = new FileFilter(){
			public boolean accept(File file)
			{
				String s = file.getName().toLowerCase();
				
				return s.endsWith(".pdf");
			}
		};
		File[] fl = f.listFiles(ff);
		tot = fl.length;
		
		return tot;
	}
	
	/**
	 * This function reads the stored information about the book,
	 * sets the last visited chapter and page,
	 * and records that the book has been opened.
	 * 
	 * @param bkID This represents the bookID.
	 * 
	 */
	@SuppressWarnings("resource")
	public void getAndSetBookInforamtion(String bkID)
	{
		String q = null;
		ResultSet rss;
		
		// -1 means no row was read. In that case neither the insert nor the update below runs.
		int count = -1;
		int noOftimeOpended = 0;
		// The user part of the lookup below, which the update of the open count repeats.
		String byUser = "";
		
		try {
			
			// if the book has not been opened before there is no row for it,
			// so a new row is inserted; otherwise the open count and date-time are updated
			
			// creating Book Information Table
			BookInformationTable bkInfoTable = new BookInformationTable();
			// The table is set up before the selects below, because they read BOOK_INFORMATION.
			bkInfoTable.creatBookInformationTable();
			bkInfoTable = null;
			
			// getting live_local.
			// If value is 1 the book information is kept per user,
			// so the user id is part of the where clause
			
			if(CommonValues.userid.length()>0)
			{
				q = "select LIVE_LOCAL_BOOK from LIBRARY_BOOKS where BOOK_ID='"+sqlLiteral(bkID)+"';";
				ResultSet rss0 = dbCon.executeSelectQuery(q);
				
				int live_local = 0;
				
				while (rss0.next())
				{
					// getting the value of LIVE_LOCAL_BOOK from LIBRARY_BOOKS
					live_local = rss0.getInt(1);
				}
				rss0.close();
				
				// Only the value 1 narrows the lookup to the current user. Any other value,
				// including no matching book row, matches every user's row for the book.
				if(live_local == 1)
				{
					byUser = " and USER_ID='"+sqlLiteral(CommonValues.userid)+"'";
					q = "select count(BOOK_ID),NO_TIMES_OPENDED,CHAPTER_INDEX,LAST_VISITED_PAGE from BOOK_INFORMATION where BOOK_ID ='"+sqlLiteral(bkID)+"' and USER_ID='"+sqlLiteral(CommonValues.userid)+"';";
				}
				else
				{
					q = "select count(BOOK_ID),NO_TIMES_OPENDED,CHAPTER_INDEX,LAST_VISITED_PAGE from BOOK_INFORMATION where BOOK_ID='"+sqlLiteral(bkID)+"';";
				}
			}
			else
			{
				q = "select count(BOOK_ID),NO_TIMES_OPENDED,CHAPTER_INDEX,LAST_VISITED_PAGE from BOOK_INFORMATION where BOOK_ID='"+sqlLiteral(bkID)+"';";
			}
			rss = dbCon.executeSelectQuery(q);
			
			// With no result set, the position falls back to chapter 0, page 1, and nothing is
			// written.
			if(rss==null)
			{
				cv.lastVisitedChapter = 0;
				cv.lastVistedPg = 1;
				return;
			}
			String s = null;
			
			// checking the count
			while (rss.next())
			{
				// getting the value of count from BOOK_INFORMATION
				count = rss.getInt(1);
				
				s = rss.getString(2);
				// A null or empty open count means no position was stored, so the defaults of
				// chapter 0 and page 1 are used.
				if(s!=null && !s.equals(""))
				{
					// A non-numeric count throws NumberFormatException. The SQLException catch
					// below does not handle it.
					noOftimeOpended = Integer.valueOf(s);

					cv.lastVisitedChapter = rss.getInt(3);
					cv.lastVistedPg = rss.getInt(4);
				}
				else
				{
					cv.lastVisitedChapter = 0;
					cv.lastVistedPg = 1;
				}
			}
			rss.close();
			
			// getting the date
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
			// Two-digit year, 24-hour clock. This same text goes to both BOOK_ADDED_DT_TIME and
			// LAST_OPENED_DT_TIME.
			String dtTime = sdf.format(Calendar.getInstance().getTime());
			
			if(count!=-1)
			{
				if(count==0)
				{
					// No row exists for this book yet, so insert one
					q= "insert into BOOK_INFORMATION (BOOK_ID,USER_ID,CHAPTER_INDEX,LAST_VISITED_PAGE,BOOK_ADDED_DT_TIME,NO_TIMES_OPENDED)" +
				    " values (?,?,?,?,?,?)";
					
					// The order must match the column list: book id, user id, chapter 0, page 1,
					// date-time added, and the open count "1" stored as text.
					ArrayList<Object> al = new ArrayList<Object>();
					al.add(bkID);
					al.add(CommonValues.userid);
					al.add(0);
					al.add(1);
					al.add(dtTime);
					al.add("1");
					
					ArrayList<ArrayList<Object>> alist = new ArrayList<ArrayList<Object>>();
					alist.add(al);
					
					dbCon.insertIntoTable(q, alist);
					
					return;
				}
				else if(count>0)
				{
					// increments the open count and stores the date-time of this opening
					String ss = String.valueOf(noOftimeOpended+1);
					
					// ss holds only digits, and dtTime uses only the pattern's digits, dashes,
					// spaces and colons, so neither needs quote doubling.
					q = "update BOOK_INFORMATION set NO_TIMES_OPENDED='"+ss+"',LAST_OPENED_DT_TIME='"+dtTime+"' where BOOK_ID='"+sqlLiteral(bkID)+"'"+byUser+";";
					
					dbCon.execDMLQuery(q);
					
					return;
				}
			}
		}
		catch (SQLException sqlExc) {
			// SQL errors are only printed. The cv position keeps whatever values it had before the
			// call.
			sqlExc.printStackTrace();
		}
	}
	
	/**
	 * This function returns the information about book download status
	 * from LIBRARY_BOOKS table.
	 * 
	 * @param id This represents the bookID.
	 * @return This function returns status of book download from database, or -1 if not found.
	 * 
	 */
	public int getBookDownloadStatus(String id)
	{
		int flag = -1;
		
		String q = null;
		
		// With no user id, the status is looked up by book id alone.
		if(CommonValues.userid==null || CommonValues.userid.length()==0)
		{
			q = "select DOWNLOADED from LIBRARY_BOOKS where BOOK_ID='"+sqlLiteral(id)+"'";
		}
		else
		{
			q = "select DOWNLOADED from LIBRARY_BOOKS where BOOK_ID='"+sqlLiteral(id)+"' and USER_ID='"+sqlLiteral(CommonValues.userid)+"'";
		}
		
		HashMap<String, ArrayList<Object>> hm = dbCon.selectFromTable(q);
		
		if(hm!=null && hm.size()>0)
		{
			// Only the first value under the GENERIC key is used. It must be numeric, or
			// Integer.valueOf throws NumberFormatException.
			ArrayList<Object> alst = hm.get("GENERIC");
			
			if(alst!=null && alst.size()>0)
			{
				flag = Integer.valueOf(alst.get(0).toString());
			}
		}
		
		q = null;
		
		return flag;
	}
	
	/**
	 * This function update the last visited page of a book
	 * in BOOK_INFORMATION table having book id and User id.
	 * 
	 * @param bookID This represents the bookID.
	 * 
	 */
	public void updateLastVisitedPage(String bookID)
	{
		String q = null;
		
		try {
			
			// getting live_local.
			// If value is 1 the book information is kept per user,
			// so the user id is part of the where clause
			q = "select LIVE_LOCAL_BOOK from LIBRARY_BOOKS where BOOK_ID='"+sqlLiteral(bookID)+"';";
			ResultSet rss = dbCon.executeSelectQuery(q);
			
			int live_local = 0;
			
			while (rss.next())
			{
				// getting the value of LIVE_LOCAL_BOOK from LIBRARY_BOOKS
				live_local = rss.getInt(1);
			}
			rss.close();
			
			// The same rule as when a book is opened: only 1 limits the update to the current
			// user's row.
			if(live_local == 1)
			{
				// The current chapter and page from cv are written unquoted, exactly as they
				// stand.
				q = "update BOOK_INFORMATION set CHAPTER_INDEX="+cv.curChapIndex+",LAST_VISITED_PAGE="+cv.curPageNo+" where BOOK_ID='"+sqlLiteral(bookID)+"' and USER_ID='"+sqlLiteral(CommonValues.userid)+"';";
			}
			else
			{
				q = "update BOOK_INFORMATION set CHAPTER_INDEX="+cv.curChapIndex+",LAST_VISITED_PAGE="+cv.curPageNo+" where BOOK_ID='"+sqlLiteral(bookID)+"';";
			}
			
			dbCon.execDMLQuery(q);
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/** This Function will remove all the objects that has been occupied by this class
	 */
	public void dispose()
	{
		// After this, any method that uses dbCon or cv throws NullPointerException.
		mv = null;
		cv = null; 
		dbCon = null;
	}
}
