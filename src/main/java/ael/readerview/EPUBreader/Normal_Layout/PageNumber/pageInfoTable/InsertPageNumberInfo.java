package ael.readerview.EPUBreader.Normal_Layout.PageNumber.pageInfoTable;

import ael.security.EncryptDecryptD;
import ael.security.datasource.DBConnection;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

/**
   *   Stores and reads the page layout details of a book in the BOOK_PAGE_INFO table.
   */

public class InsertPageNumberInfo
{
	private boolean isFlag;
	private ResultSet res;
	private String query;
	private String bookId;
	private DBConnection dbCon=new DBConnection();


	/**
	 * Writes a book's page layout. It updates the row when one exists for bkId and inserts one
	 * otherwise. bookId must be set first because checkDb and the write helpers read it from the
	 * field.
	 */
	public void InsertOrUpdateDB(String bookDetails,String pageInfo,String bkId,double width, double height, int tpage)
	{
		bookId=bkId;
		// If the lookup throws, checkDb returns false, so an insert is attempted.
		if(checkDb())
		{
			updateDB(bookDetails,pageInfo,width,height,tpage);
		}
		else
		{
			insertIntoDB(bookDetails,pageInfo,width,height,tpage);
		}
	}

	/**
     *        Returns true when a row for the current book already exists.
     */
	private boolean checkDb()
	{
		isFlag=false;
		try
		{
			query="";
			query="select BOOK_ID from  BOOK_PAGE_INFO where BOOK_ID='"+escapeSql(bookId) +"'";
			res = dbCon.executeSelectQuery(query);
			if(res.next())
			{
				isFlag=true;
			}
		}
		catch(Exception e)
		{

		}
		return isFlag;
	}

	/**
     *        Inserts a new row for the current book.
     */
	private void insertIntoDB(String bookDetails,String pageInfo,double width,double height,int tpage)
	{
		isFlag=false;
		try
		{
			query="";
			// WIDTH and HEIGHT go in as quoted text and TOTALPAGES as a bare number. getDbData
			// decrypts both detail columns, so they must be stored in the form
			// EncryptDecryptD.decrypt reads.
			query="insert into BOOK_PAGE_INFO(BOOKDETAILS,PAGEDETAILS,BOOK_ID,WIDTH,HEIGHT,TOTALPAGES) values ('"+escapeSql(bookDetails)+"','"+escapeSql(pageInfo)+"','"+escapeSql(bookId) +"','"+width+"','"+height+"',"+tpage+");";
			dbCon.insertQuery(query);
		}
		catch(Exception e)
		{

		}
	}

	private void updateDB(String bookDetails,String pageInfo,double width,double height,int tpage)
	{
		isFlag=false;
		try
		{
			query="";
			query="update BOOK_PAGE_INFO set BOOKDETAILS='"+escapeSql(bookDetails)+"',PAGEDETAILS='"+escapeSql(pageInfo) +"',WIDTH='"+width+"',HEIGHT='"+height+"',TOTALPAGES="+tpage+" where BOOK_ID='"+escapeSql(bookId)+"';";
			dbCon.insertQuery(query);
		}
		catch(Exception e)
		{

		}
	}

	/**
     *        Reads and decrypts the stored page details of a book; returns null when none are stored
     *        or they cannot be read.
     */
	public BookInfoNode getDbData(String bkId)
	{
		BookInfoNode node=null;
		try
		{
			bookId=bkId;
			query="";
			query="select BOOKDETAILS,PAGEDETAILS,WIDTH,HEIGHT,TOTALPAGES from BOOK_PAGE_INFO where book_id='"+escapeSql(bookId)+"'";
			res=null;
			res = dbCon.executeSelectQuery(query);
			if(res.next())
			{
				node=new BookInfoNode();
				// Columns are read by position in the select order. Each decrypted text is a
				// "~~"-separated list.
				node.setbKInfoList(convertIntoArrayList(EncryptDecryptD.decrypt(res.getString(1))));
				node.setPageIngoList(convertIntoIntArrayList(EncryptDecryptD.decrypt(res.getString(2))));
				node.setWidth(res.getDouble(3));
				node.setHeight(res.getDouble(4));
				node.setTotpage(res.getInt(5));
				node.setBkId(bookId);
			}
			else
			{
				node=null;
			}
		}
		catch(Exception e)
		{
			// A half-read row counts as none, so the pages are counted again.
			node=null;
		}
		return node;
	}

	// Doubles single quotes so a value cannot end the SQL string literal
	private static String escapeSql(String value)
	{
		return value==null ? null : value.replace("'", "''");
	}

	/**
	 * Splits on "~~", so "a~~b~~c" gives [a, b, c]. String.split drops trailing empty parts.
	 */
	private ArrayList<String> convertIntoArrayList(String str)
	{
		String sArray[]=new String[str.split("~~").length];
		sArray=str.split("~~");
		return new ArrayList<>(Arrays.asList(sArray));
	}

	/**
	 * "3~~7~~12" gives [3, 7, 12]. An empty or non-numeric part throws NumberFormatException,
	 * which getDbData catches.
	 */
	private ArrayList<Integer> convertIntoIntArrayList(String str)
	{
		ArrayList<Integer> alst=new ArrayList<>();
		String sArray[]=new String[str.split("~~").length];
		sArray=str.split("~~");
		for(int i=0;i<sArray.length;i++)
		{
			alst.add(Integer.parseInt(sArray[i]));
		}
		return alst;
	}

	/**
     *        Deletes all rows of the BOOK_PAGE_INFO table.
     */
	public void deleteAllDatas()
	{
		// Removes the layout of every book, not only the current one.
		String q="delete from BOOK_PAGE_INFO;";
		try
		{
			dbCon.deleteQuery(q);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
