package ael.security.datasource;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * All JDBC handles are static, so every instance shares one connection, statement, prepared
 * statement and result set. Every query method replaces them, which ends any ResultSet returned
 * earlier. A caller must finish reading it before any other DBConnection call.
 */
public class DBConnection {

    /**
     * Connection to the SQLite database.
     */
    private static Connection con;
    /**
     * statement for SQL- Using SQLite. It contains only Query.
     */
    private static Statement st;
    /**
     * ResultSet holds the result table of the executed Query.
     */
    private static ResultSet resSet;
    /**
     * Prepared Statment for insert the Table Using SQLite.It will Contain only
     * Query.
     */
    private static PreparedStatement preSet;
    private String rootDir;
    private AppPath apppath;

    /**
     * Sets the shared handles to null without closing them, so the close methods can no longer
     * reach those objects.
     */
    public DBConnection() {
        st = null;
        resSet = null;
        preSet = null;
        apppath = new AppPath();
    }

    /**
     * This method Checks the version value returned by the query against the
     * specified AppVersion
     *
     * @param query Query is obtain from the different class
     * @return true if the stored version differs from the specified AppVersion
     * or the column does not exist, else return false
     */
    public boolean isStoredVersionDifferent(String query) {
        // Examples: a stored "1.0" gives false, while "0.9" or a null value gives true. An empty
        // table, or any error other than a missing column, such as a missing table, gives false.
        boolean isFlag = false;
        try {
            closeStatement();
            closePreparedStatement();
            closeResultSet();
            closeDB_Connection();
            con = getConnection();
            st = con.createStatement();
            resSet = st.executeQuery(query);
            if (resSet.next()) {
                if (!CommonValues.appVersion.equals(resSet.getString(1))) {
                    isFlag = true;
                }
            }
        } catch (Exception e) {
            // This depends on the SQLite error text and is a substring match on the message.
            if (e.toString().contains("no such column")) {
                isFlag = true;
            }
        }
        return isFlag;
    }

    /**
     * It is used for Executing the SQL query using SQLite
     *
     * @param query Query is obtain from the different class
     * @return Result Table
     */
    public ResultSet executeSelectQuery(String query) {
        try {
            closeStatement();
            closePreparedStatement();
            closeResultSet();
            closeDB_Connection();
            con = getConnection();
            st = con.createStatement();
            resSet = st.executeQuery(query);
        } catch (Exception e) {
            System.out.println(e);
        }
        // On failure the earlier value of the shared resSet is returned. That is null after
        // construction, otherwise a closed set.
        return resSet;
    }

    /**
     * executeSelectQuery with the query's ? marks bound to params, in order.
     */
    public ResultSet executeSelectQuery(String query, Object... params) {
        try {
            closeStatement();
            closePreparedStatement();
            closeResultSet();
            closeDB_Connection();
            con = getConnection();
            preSet = con.prepareStatement(query);
            for (int i = 0; i < params.length; i++) {
                preSet.setObject(i + 1, params[i]);
            }
            resSet = preSet.executeQuery();
        } catch (Exception e) {
            System.out.println(e);
        }
        return resSet;
    }

    /**
     * A connection of the caller's own to the same database, which the shared handles above leave
     * alone; the caller closes it.
     */
    public static Connection openOwnConnection() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + new AppPath().getExeLocation() + "/splashscreen.png");
    }

    /**
     * Execute query for insert the value into the table
     *
     * @param query Query is obtain from the different class
     * @param b1 first blob value
     * @param b2 second blob value
     * @return true is the column inserted properly else false
     */
    public boolean insertBlobData(String query, byte[] b1, byte[] b2) {
        try {
            closeStatement();
            closePreparedStatement();
            closeResultSet();
            closeDB_Connection();
            con = getConnection();
            preSet = con.prepareStatement(query);
            // The query needs exactly two placeholders, bound in this order. A null array ends in
            // false.
            preSet.setBinaryStream(1, new ByteArrayInputStream(b1), b1.length);
            preSet.setBinaryStream(2, new ByteArrayInputStream(b2), b2.length);
            preSet.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Execute query for insert the value into the table
     *
     * @param u Query is obtain from the different class
     * @return true is the value is inserted properly else false
     */
    public boolean insertQuery(String u) {
        try {
            closeStatement();
            closePreparedStatement();
            closeResultSet();
            closeDB_Connection();
            con = getConnection();
            // The statement must take no parameters. Any SQL, including DDL, runs through
            // executeUpdate.
            preSet = con.prepareStatement(u);
            preSet.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Execute query for delete the rows from the table
     *
     * @param q Query is obtain from the different class
     * @return true id the records are deleted from the table else return false
     */
    public boolean deleteQuery(String q) {
        try {
            closeStatement();
            closePreparedStatement();
            closeResultSet();
            closeDB_Connection();
            con = getConnection();
            preSet = con.prepareStatement(q);
            preSet.executeUpdate();
            return true;
        } catch (Exception e) {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Create the connection between application and dataBase
     *
     * @return select the Driver and create the connection
     */
    private Connection getConnection() {
        try {
            try {
                // If this throws, rootDir keeps its earlier value. On a new object that is null,
                // giving the path "null/splashscreen.png".
                rootDir = apppath.getExeLocation();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // If the driver class is missing, con is left null and the caller fails on its next
            // call.
            Class.forName("org.sqlite.JDBC");
            // Every call replaces the shared connection, so nothing opened earlier survives.
            if (con != null) {
                con.close();
            }
            con = null;
            // the SQLite database file is stored as splashscreen.png
            con = DriverManager.getConnection("jdbc:sqlite:" + rootDir + "/splashscreen.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return con;
    }

    /**
     * Each inner list is one row, bound to placeholders 1..n. An empty row is not executed. Rows
     * run one by one in autocommit mode, so a failure part way keeps the earlier rows. Returns 1
     * on success and 0 on SQLException.
     */
    public int insertIntoTable(String insertSql, ArrayList<ArrayList<Object>> colVal) {
        try {
            con = getConnection();
            PreparedStatement prepareSt = con.prepareStatement(insertSql);
            for (int z = 0; z < colVal.size(); z++) {
                ArrayList<Object> vcValue = colVal.get(z);
                for (int i = 0; i < vcValue.size(); i++) {
                    prepareSt.setObject(i + 1, vcValue.get(i));
                }
                if (vcValue != null && vcValue.size() > 0) {
                    prepareSt.executeUpdate();
                }
            }
            prepareSt.close();
            closeDB_Connection();
        } catch (SQLException se) {
            se.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * insertIntoTable for one row: the statement's ? marks bound to values, in order.
     */
    public int insertIntoTable(String sql, Object... values) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        rows.add(new ArrayList<>(Arrays.asList(values)));
        return insertIntoTable(sql, rows);
    }

    public int insertArrayListIntoTable(String insertSql, Vector<Object> colVal) {
        try {
            con = getConnection();
            PreparedStatement prepareSt = con.prepareStatement(insertSql);
            // The whole Vector is bound as one parameter, so insertSql must have exactly one
            // placeholder.
            prepareSt.setObject(1, colVal);
            prepareSt.executeUpdate();
            prepareSt.close();
            closeDB_Connection();
        } catch (SQLException se) {
            se.printStackTrace();
            return 0;
        }
        return 1;

    }

    /**
     * One column is stored under "GENERIC". n columns are stored under "GENERIC.1" to "GENERIC.n",
     * each holding that column's values in row order. Example: selecting a and b over 3 rows gives
     * two lists of 3. On SQLException the map comes back empty or partly filled.
     */
    public HashMap<String, ArrayList<Object>> selectFromTable(String selectQuery) {
        HashMap<String, ArrayList<Object>> tableHM = new HashMap<>();
        try {
            con = getConnection();
            Statement st = con.createStatement();
            ResultSet res = st.executeQuery(selectQuery);
            ResultSetMetaData md = res.getMetaData();
            int columns = md.getColumnCount();
            ArrayList<Object>[] list = new ArrayList[columns];
            for (int z = 0; z < columns; z++) {
                list[z] = new ArrayList<Object>();
            }
            while (res.next()) {
                for (int i = 0; i < columns; i++) {
                    list[i].add(res.getObject(i + 1));
                }
            }
            if (columns > 1) {
                for (int i = 0; i < columns; i++) {
                    tableHM.put("GENERIC." + (i + 1), list[i]);
                }
            } else {
                tableHM.put("GENERIC", list[0]);
            }
            res.close();
            closeStatement();
            closeDB_Connection();
        } catch (SQLException se) {
            System.out.println(se);
        }
        return tableHM;
    }

    /**
     * Returns 1 on success and 0 on SQLException. The error is not printed.
     */
    public int execDMLQuery(String query) {
        try {
            con = getConnection();
            Statement stat = con.createStatement();
            stat.executeUpdate(query);
            closeStatement();
            closeDB_Connection();
        } catch (SQLException se) {
            return 0;
        }
        return 1;
    }

    /**
     * destroy the Statment Object
     */
    private void closeStatement() {
        try {
            if (st != null) {
                st.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * destroy the PreparedStatement Object
     */
    private void closePreparedStatement() {
        try {
            if (preSet != null) {
                preSet.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * destroy the ResultSet Object
     */
    private void closeResultSet() {
        try {
            if (resSet != null) {
                resSet.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * destroy the connection between application and dataBase
     */
    private void closeDB_Connection() {
        try {
            if (con != null) {
                con.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
