/*
 * Runs single statements through a DBConnection that each instance creates for itself.
 * changeDownloadedStatus sets a book's DOWNLOADED flag for the current user,
 * execUpdate_Delete_Query runs any statement it is given, and checkTableData reads one number from
 * a query. Each method catches and prints its exceptions and then returns a default, 0 or -1,
 * instead of throwing.
 */
package ael.utilities;

import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;

import java.util.ArrayList;
import java.util.HashMap;

public class Get_Set_In_Table {

    private String query;
    private DBConnection dbCon;

    public Get_Set_In_Table() {
        dbCon = new DBConnection();
    }

    /**
     * Limits the update to rows owned by CommonValues.userid and returns whatever insertIntoTable
     * returns, or 0 when it throws.
     */
    public int changeDownloadedStatus(String id, int value) {
        int flag = 0;
        try {
            String query = "update LIBRARY_BOOKS set DOWNLOADED=? where BOOK_ID=? and USER_ID=?";
            flag = dbCon.insertIntoTable(query, value, id, CommonValues.userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public int execUpdate_Delete_Query(String ss) {
        int flag = 0;
        try {
            // The statement is kept in the query field, which the next call overwrites.
            query = ss;
            flag = dbCon.execDMLQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Runs the given query and returns its first value as a number.
     *
     * @param q
     *            query returning a single count
     * @return the count, or -1 if nothing could be read
     */
    public int checkTableData(String q) {
        int count = -1;
        try {
            System.out.println("q=" + q);
            @SuppressWarnings("unchecked")
            HashMap<String, ArrayList<Object>> hm = dbCon.selectFromTable(q);
            if ((hm != null) && (hm.size() > 0)) {
                @SuppressWarnings("unchecked")
                ArrayList<Object> rows = hm.get("GENERIC");
                // Only the first value of the "GENERIC" list is used. A non-numeric value or an
                // empty list throws, is caught, and leaves the result at -1.
                count = Integer.parseInt(rows.get(0).toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }
}
