package ael.libraryview;

import ael.security.datasource.DBConnection;

/**
 * Library class create and delete tables for LIBRARY_BOOKS in Sqlite database.
 */
public class LibraryBooksTable
{
    private DBConnection db;
    private String q;
    
    /**
     * This method creates the LIBRARY_BOOKS table in local database if it is not exists
     */
    public int createLibraryBooksTableInDB()
     {
        int flag;
        db = new DBConnection();
        q = "create table if not exists LIBRARY_BOOKS("
                + "LIBRARY_BOOK_ID integer primary key autoincrement,"
                +"BOOK_ID varchar2(50),"
                + "CATEGORY_ID varchar2(50),"
                + "BOOK_NAME varchar2(100),"
                + "AUTHOR varchar2(50),"
                + "BOOK_URL varchar2(100),"
                + "FILE_TYPE varchar2(10),"
                + "IMG_FILE_NAME varchar2(50),"
                + "LIVE_LOCAL_BOOK integer,"
                + "DOWNLOADED integer,"
                + "USER_ID varchar2(50),"
                + "SAMPLE_BOOK integer default 0);";
                
        flag = db.execDMLQuery(q);
        db = null;
        return flag;
    }
    
    /**
     * This method deletes all rows of the LIBRARY_BOOKS table; it returns false when they could not be deleted.
     */
    public boolean deleteLibraryBooksTable()
    {
        q = "delete from LIBRARY_BOOKS;";
        try
        {
            if(db == null)
            {
                db = new DBConnection();
            }
            return db.deleteQuery(q);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
