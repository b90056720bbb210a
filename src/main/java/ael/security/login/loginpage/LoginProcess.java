/*
 * Signs the current user into the local database and fills the local library with that user's
 * books from the book service, as a background JavaFX task. The constructor copies the user id,
 * name and password from CommonValues. The task from login() checks LOGIN_TABLE and adds the user
 * row if it is absent. It then fetches the book list, writes a default thumbnail for each book and
 * inserts each new book into LIBRARY_BOOKS. The task's inner methods share the outer fields:
 * status carries each book's insert result, and errMsg, errMsgTyp and flag hold the outcome that
 * the getters read.
 */
package ael.security.login.loginpage;

import ael.file.IO.WriteFile;
import ael.main.MainView;
import ael.security.EncryptDecryptD;
import ael.security.datasource.CommonValues;
import ael.security.login.GetMacAddress;
import ael.security.login.LoginTable;
import ael.service.soap.SoapServices;
import ael.utilities.BookInformationInsert;
import ael.utilities.ResourcePath;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.sql.ResultSet;
import java.util.ArrayList;

import javafx.concurrent.Task;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginProcess {

    private MainView mv;
    private String query;
    /**
     * Copied from CommonValues at construction, so later changes to CommonValues do not reach
     * them.
     */
    private String userID, passw, UserNme;
    private String errMsg, errMsgTyp;
    /**
     * counts holds the LOGIN_TABLE match count, and bookCount counts the books that got a default
     * image in the current download.
     */
    private int counts, bookCount;
    /**
     * status is set for each book by the inner methods. flag starts true and is set false on every
     * failure path and in the no-books case, with errMsg carrying the message key.
     */
    private boolean status, flag;
    private SigninNode nodevalues;
    private SoapServices soapServices;
    private BookInformationInsert bkInfoInsert;
    /**
     * Gets one node per book in the response, added before that book's image is written, so the
     * book whose image fails and stops the loop is still listed.
     */
    private ArrayList<SigninNode> imgUrls;
    private GetMacAddress getmacAddr = new GetMacAddress();
    /**
     * Holds at most one row at a time: it is cleared for each book and handed whole to
     * insertIntoTable.
     */
    private ArrayList<ArrayList<Object>> libInfoAL;
    private WriteFile writeFile;
    private ResourcePath resourcePath;

    /**
     * Frees the service, writer and path helpers the task uses, so it belongs after the task has
     * ended. imgUrls is kept, so getArrayList still works afterwards.
     */
    public void dispose() {
        soapServices.dispose();
        writeFile.dispose();
        resourcePath.dispose();
        libInfoAL = null;
        soapServices = null;
        writeFile = null;
        resourcePath = null;
        bkInfoInsert = null;
    }

    /**
     * Reads the credentials from CommonValues here, so they must be set before construction.
     */
    public LoginProcess(MainView main) {
        mv = main;
        userID = CommonValues.userid;
        UserNme = CommonValues.username;
        passw = CommonValues.userpwd;
        status = false;
        flag = true;
        imgUrls = new ArrayList<SigninNode>();
        libInfoAL = new ArrayList<ArrayList<Object>>();
        resourcePath = new ResourcePath();
        writeFile = new WriteFile();
        soapServices = new SoapServices();
        bkInfoInsert = new BookInformationInsert();
    }
//this method checks whether the logged user exists in db, if not the user details are inserted
//after that the user's book informations are downloaded from server and inserted into db, with a default thumbnail image per book

    public Task<Void> login() {
        return new javafx.concurrent.Task<Void>() {
            @Override protected Void call() throws Exception {
                //check the user ID exist or not in local DB
                counts = checkUserID();
                // Only an exact 0 adds the user. A count of -1, meaning it could not be read,
                // skips the insert and goes straight to the book download.
                if (counts == 0) {
                    //execute if user ID not exists in local DB
                    insertUserIDIntoDB();
                }
                // Runs whatever the user check found, and sets errMsg, errMsgTyp and flag on each
                // of its paths, so it replaces any message set by checkUserID or
                // insertUserIDIntoDB.
                downloadUserBooks();
                return null;
            }

            // Every failure, including a missing JSON key or an empty or failed answer of the store, is
            // caught and printed and sets "Please try again", so the task still ends as succeeded.
            // The other messages are set only if the loop finishes.
            private void downloadUserBooks() {
                String response = null;
                String resultStatus;
                JSONObject jsonObj = null;
                try {
                    // A null answer fails at toString below and, like a parse error, lands in the
                    // catch.
                    response = soapServices.userBooksServicesAPI(userID);
                    jsonObj = new JSONObject(response.toString());
                    response = null;
                    if (jsonObj == null || jsonObj.length() == 0) {
                        jsonObj = null;
                        response = null;
                        throw new Exception("no answer from the store");
                    }
                    JSONObject outputJsonOBJ = jsonObj.getJSONObject("output");
                    // The answer must carry output.Result.status, and only "success" goes on to
                    // read output.bookinfo.
                    resultStatus = outputJsonOBJ.getJSONObject("Result").getString("status");
                    if (resultStatus.equals("success")) {

                        JSONArray bookinfoAry = outputJsonOBJ.getJSONArray("bookinfo");
                        System.out.println("bookinfoAry=" + bookinfoAry);
                        String categoryid;

                        bookCount = 0;
                        String bookPath, bookID, thumbnailUrl, bk_nm, author, fileType;
                        //user book id's
                        ArrayList<String> alBkids = getBookIds(userID);
                        for (int i = 0; i < bookinfoAry.length(); i++) {
                            JSONObject book = bookinfoAry.getJSONObject(i);
                            bookPath = book.getString("filePath");
                            bookID = book.getString("id");
                            //conditional operator, if categoryid value is null put empty value(""),else put the value
                            categoryid = book.isNull("category") ? "" : book.getString("category");
                            bk_nm = book.getString("title");
                            thumbnailUrl = book.getString("thumbnailUrl");
                            author = book.getString("author");
                            fileType = book.getString("fileType");
                            nodevalues = new SigninNode();
                            nodevalues.setBookId(bookID);
                            nodevalues.setImgUrl(thumbnailUrl);
                            imgUrls.add(nodevalues);
                            String imgFileName = insertDefaultImage(bookID);
                            if (imgFileName != null && imgFileName.length() != 0) {//inserting data if image file name is not null and not empty
                                // Values go in the order of the insert's columns in insertIntoDB:
                                // book id, category, title, author, encrypted file path, file
                                // type, encrypted image name, LIVE_LOCAL_BOOK 1, DOWNLOADED 0,
                                // user id. Keep both lists in step.
                                ArrayList<Object> al = new ArrayList<Object>();//for storing the data
                                al.add(bookID);
                                al.add(categoryid);
                                al.add(bk_nm);
                                al.add(author);
                                al.add(EncryptDecryptD.encrypt(bookPath));
                                al.add(fileType);
                                al.add(EncryptDecryptD.encrypt(imgFileName));
                                al.add(1);
                                al.add(0);
                                al.add(userID);
                                // Emptied for each book so insertIntoDB sends only this book's row
                                // and its one-row check holds.
                                libInfoAL.clear();//clearing  libInfoAL arraylist
                                if (!alBkids.contains(bookID)) {
                                    libInfoAL.add(al);
                                    insertIntoDB();
                                } else {
                                    // A book already in LIBRARY_BOOKS counts as a success without
                                    // a new insert.
                                    status = true;
                                }
                                // Called for every book that got an image, whether it was just
                                // inserted or was already present.
                                bkInfoInsert.insertBookInfoDatas(bookID, false);
                            } else {
                                // Ends the whole loop: the remaining books are skipped.
                                throw new Exception();
                            }
                            // Reached only when the book's image was written, since a failure
                            // throws before this line.
                            bookCount++;
                        }
                        // insertDefaultImage resets status; insertIntoDB, or the book being in the
                        // library already, sets it again, so here it tells whether the last book
                        // in the response is in the library.
                        if (status) {
                            if (bookCount == 0) {
                                setErrMsg("No books in your account");
                                setErrMsgTyp("Information");
                                setFlag(false);
                            } else {
                                setErrMsg("You have successfully logged in");
                                setErrMsgTyp("Information");
                                setFlag(true);
                            }

                        } else if (bookinfoAry != null && bookinfoAry.length() == 0) {
                            setErrMsg("No books in your account");
                            setErrMsgTyp("Information");
                            setFlag(false);
                        } else {
                            setErrMsg("Please try again");
                            setErrMsgTyp("Warning");
                            setFlag(false);
                        }

                    } else {
                        // Any status other than success is thrown to the catch below, which gives
                        // Please try again.
                        throw new Exception("the store's answer: " + resultStatus);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    setErrMsg("Please try again");
                    setErrMsgTyp("Warning");
                    setFlag(false);
                }
            }

//this method return user book id's from LIBRARY_BOOKS table
            private ArrayList<String> getBookIds(String userId) {

                ResultSet r = null;
                String query = null;
                ArrayList<String> aList = new ArrayList<String>();
                aList.clear();
                try {

                    // sqlLiteral doubles any quotes inside the id so it stays one literal.
                    query = "select BOOK_ID FROM LIBRARY_BOOKS WHERE USER_ID='" + sqlLiteral(userId) + "'";
                    r = mv.dbCon.executeSelectQuery(query);
                    while (r.next()) {
                        aList.add(r.getString(1));

                    }
                    return aList;
                } catch (Exception e) {
                    // On a failed read, returns the ids collected so far, possibly none.
                    return aList;
                }
            }
//this method writes the default book image into the book's thumbnail folder and returns its file name

            private String insertDefaultImage(String id) throws FileNotFoundException, ConnectException {
                StringBuffer imgPath = new StringBuffer();
                StringBuffer baseFolder = new StringBuffer();
                StringBuffer filename = new StringBuffer();
                
                // Reset before each book, so status afterwards reflects only this book's insert or
                // presence.
                status = false;

                try {
                    baseFolder.append(resourcePath.getBookThumbnailImagePath(id));
                    File f = new File(baseFolder.toString());
                    if (!f.isDirectory()) {
                        f.mkdirs();
                    }
                    filename.append("DefaultBook.png");
                    // For example, a thumbnail folder F gives F + fSeprator + DefaultBook.png, the
                    // path writeDefaultBookImage is given.
                    imgPath.append(baseFolder + CommonValues.fSeprator + filename);
                    writeFile.writeDefaultBookImage(id, imgPath.toString(), "DefaultBook.png", CommonValues.imgPath);
                    System.out.println("imagepath =" + imgPath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    filename = null;
                }
                // Returns the fixed name DefaultBook.png, not the full path, or null when any step
                // threw. The caller stops the loop on null.
                return filename == null ? null : filename.toString();
            }
//inserting library books into LIBRARY_BOOKS table

            private void insertIntoDB() {
                try {
                    // Cleared first so that a thrown insert leaves status false.
                    status = false;
                    int rows = 0;
                    query = "insert into LIBRARY_BOOKS (BOOK_ID,CATEGORY_ID,BOOK_NAME"
                            + ",AUTHOR,BOOK_URL,FILE_TYPE,IMG_FILE_NAME,LIVE_LOCAL_BOOK,DOWNLOADED,USER_ID)"
                            + " values (?,?,?,?,?,?,?,?,?,?)";
                    rows = mv.dbCon.insertIntoTable(query, libInfoAL);
                    // libInfoAL holds one row, so exactly one affected row means success. Any
                    // other count leaves status false.
                    if (rows == 1) {
                        status = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
//returns how often the user id occurs in login table, -1 if it could not be read

            private int checkUserID() {
                int count = -1;
                // Published to CommonValues before the query, so other code sees the id even when
                // the check fails.
                CommonValues.userid = userID;
                LoginTable login = new LoginTable();
                login.createLoginTable();
                // The id is matched in its encrypted form, the form insertUserIDIntoDB stores.
                query = "select count(USER_ID) from LOGIN_TABLE where USER_ID='" + sqlLiteral(EncryptDecryptD.encrypt(userID)) + "'";

                try {
                    ResultSet r = mv.dbCon.executeSelectQuery(query);
                    if (r.next()) {
                        count = r.getInt(1);
                    }
                } catch (Exception e) {
                    setErrMsg("Exception inCheck User ID function during Check");
                    setErrMsgTyp("Error");
                    setFlag(false);
                }
                // Stays -1 when the query throws or returns no row.
                return count;
            }
//This method insert login user detail into login table

            private void insertUserIDIntoDB() {
                //getting mac Address of user system

                CommonValues.macAddress = getmacAddr.getMacAddress();
                System.out.println(CommonValues.macAddress);
                query = "insert into LOGIN_TABLE (USER_ID,USER_NAME,PASSWORD,LOGIN_STATUS,TYPE) values (?,?,?,?,?)";
                try {
                    ArrayList<Object> row = new ArrayList<Object>();
                    row.add(EncryptDecryptD.encrypt(userID));
                    row.add(EncryptDecryptD.encrypt(UserNme));
                    row.add(EncryptDecryptD.encrypt(passw));
                    row.add(EncryptDecryptD.encrypt("1"));
                    // The TYPE column stores the encrypted MAC address read above, and every
                    // column of this row is encrypted.
                    row.add(EncryptDecryptD.encrypt(CommonValues.macAddress));
                    ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
                    rows.add(row);
                    mv.dbCon.insertIntoTable(query, rows);
                } catch (Exception e) {
                    // Overwritten later in the same task by downloadUserBooks.
                    setErrMsg("Exception in Insert Login Details during Check");
                    setErrMsgTyp("Error");
                    setFlag(false);
                }
            }
        };
    }

    /**
     * Doubles each single quote for a SQL string literal, so O'Neil becomes O''Neil. A null value
     * becomes the text null through String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Null until the task has set a message.
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * True before the task runs and after a sign-in that found books. False once a failure path or
     * the no-books case has set it.
     */
    public boolean isFlag() {
        return flag;
    }

    public String getErrMsgTyp() {
        return errMsgTyp;
    }

    /**
     * The same list object the task fills with one id and thumbnail URL per book, not a copy.
     */
    public ArrayList<SigninNode> getArrayList() {
        return imgUrls;
    }

    private void setErrMsgTyp(String errMsgTyp) {
        this.errMsgTyp = errMsgTyp;
    }

    private void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    private void setFlag(boolean flag) {
        this.flag = flag;
    }
}
