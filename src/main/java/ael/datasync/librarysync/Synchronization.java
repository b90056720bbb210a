/*
 * Synchronizes the user's book library with a server and the local LIBRARY_BOOKS table. synch runs
 * four boolean steps in a fixed order: fetch the server's book list into libInfoAL and imgUrlHM,
 * read local live books into bookIdHM and downldHM, delete not-downloaded local books, then fetch
 * thumbnails and insert new rows. Later steps read the maps that earlier steps fill, so the order
 * cannot change. getStatus and getResult report the outcome through the status and res fields.
 * dispose releases the helpers and nulls the fields.
 */
package ael.datasync.librarysync;

import ael.extractor.DeleteDir;
import ael.file.IO.WriteFile;
import ael.libraryview.LibraryBooksTable;
import ael.main.MainView;
import ael.security.EncryptDecryptD;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.security.login.LoginTable;
import ael.service.soap.SoapServices;
import ael.utilities.FXOptionPane;
import ael.utilities.ResourcePath;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javafx.scene.Cursor;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class Synchronization 
{
	private String userNm;
	private String pwd;
	private String userID;
	private String query;
	/**
	 * Maps a book id to the raw, unencrypted thumbnail URL sent by the server, and is rebuilt on
	 * each fetch.
	 */
	private HashMap<String,String> imgUrlHM;
	/**
	 * Used as a set of ids of local live books, where key and value are equal; readAel_Lib_Books
	 * clears it before each read.
	 */
	private HashMap<String,String> bookIdHM;
	/**
	 * Maps a book id to its DOWNLOADED column value; readAel_Lib_Books adds to this map but does
	 * not clear it.
	 */
	private HashMap<String,Integer> downldHM;
	/**
	 * Holds one row per server book, with ten values in the column order of the insert in
	 * insertIntoDB; index 6 is the encrypted image file name.
	 */
	private ArrayList<ArrayList<Object>> libInfoAL;
	private Stage mainWindow;
	private Boolean status;
	private String fSeprator;
	/**
	 * Message returned by getResult; most failures set it to "Server configuration error".
	 */
	private String res;
	private BorderPane bp;
	public static boolean statusa;
	private MainView mainView;
	private DBConnection dbCon;
	private SoapServices soapServices;
	private WriteFile writeFile;
	private ResourcePath resourcePath;

	/**
	 * Takes the window, path separator and database connection from the given MainView, so these
	 * must already be set on it.
	 */
	public Synchronization(MainView main)
	{
		this.mainView=main;
		this.mainWindow = this.mainView.getMainClass().getParentWindow();		
		this.fSeprator=this.mainView.cv.fSeprator;
		this.dbCon = this.mainView.dbCon;
		imgUrlHM=new HashMap<>();
		bookIdHM=new HashMap<>();
		downldHM=new HashMap<>();
		libInfoAL=new ArrayList<>();
		status=false;
		res="";
		soapServices = new SoapServices();
		writeFile = new WriteFile();
		resourcePath = new ResourcePath();
	}

	/**
	 * synchronize function will start the synchronization process.It will 
	 * check the book file info from server.If any new books will download  
	 * it.
	 */
	public void synch()
	{
		// A false result from any step is turned into an exception so all four failures reach one
		// handler and the remaining steps are skipped; for example, if readAel_Lib_Books fails, no
		// local book is deleted.
		boolean flagVal=false;
		try 
		{  	          
			flagVal=getAelBooksFromServer();
			if(!flagVal){throw new Exception();}	

			flagVal=readAel_Lib_Books();
			if(!flagVal){throw new Exception();}

			flagVal=deleteNotDownloadedBooks();
			if(!flagVal){throw new Exception();}

			flagVal=downloadBookImage();
			if(!flagVal){status=false;throw new Exception();}

			status=true;
			res="Successfully synchronized";
		} 
		catch (Exception ex) 
		{		
			status=false;
			this.mainView.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
			FXOptionPane.showMessageDialog(this.mainView.getMainClass().getParentWindow(), 
					this.mainView.cv.langFileHM.get("Sync operation failed, Please try again"), 
					this.mainView.cv.langFileHM.get("Warning"), this.mainView.cv);
			ex.printStackTrace();
		}
		finally
		{
			// Runs on success and on failure, removing bp from the parent BorderPane's children.
			this.mainView.getMainClass().getParentBP().getChildren().remove(bp);
		}		
	}

	/**
	 * getAelBooksFromServer function() will get the books information
	 * of the user from server
	 * @return
	 */
	private Boolean getAelBooksFromServer()
	{
		// Stays false unless the book loop reaches its last element; an empty book list returns
		// true early.
		Boolean flag=false;
		try 
		{
			userID=CommonValues.userid;
			pwd=CommonValues.userpwd;			
			userNm=CommonValues.username;

			// An empty username or password shows a warning and returns false, and synch then also
			// shows its failure dialog.
			if(userNm.length()==0){FXOptionPane.showMessageDialog(mainWindow,
					this.mainView.cv.langFileHM.get("Please enter the username"),
					this.mainView.cv.langFileHM.get("Warning"), this.mainView.cv);return flag;
			}
			else if(pwd.length()==0){FXOptionPane.showMessageDialog(mainWindow,
					this.mainView.cv.langFileHM.get("Please enter the password"),
					this.mainView.cv.langFileHM.get("Warning"), this.mainView.cv);return flag;
			}
			String s="";	
			s=soapServices.bookSyncAPI(userID);
			if(s != null && s != "null" && s != "")
			{
				JSONObject jsonObj = new JSONObject(s);
				if(jsonObj != null)
				{
					// Expects an "output" object holding "Result.status" and a "bookinfo" array; a
					// missing key throws, which the generic catch reports as a configuration
					// error.
					JSONObject outputJsonObj = jsonObj.getJSONObject("output");						
					JSONObject resultObj = outputJsonObj.getJSONObject("Result");
					String status1 = resultObj.getString("status");
					// Both collections are cleared before the status check, so a reply without
					// success leaves them empty.
					libInfoAL.clear();
					imgUrlHM.clear();
					if(status1.equals("success"))
					{	
						JSONArray bookinfoAry = outputJsonObj.getJSONArray("bookinfo");
						if(bookinfoAry.length() == 0)
						{
							FXOptionPane.showMessageDialog(mainWindow,
									this.mainView.cv.langFileHM.get("No books in your account"),
									this.mainView.cv.langFileHM.get("Information"), this.mainView.cv);							
							// An account with no books counts as success: libInfoAL stays empty
							// and downloadBookImage then returns true.
							return true;
						}
						for(int i=0;i<bookinfoAry.length();i++)
						{
							JSONObject book = bookinfoAry.getJSONObject(i);
							String bookPath = book.getString("filePath");
							String bookID = book.getString("id");
							String categoryid;
							// A null category becomes an empty string, but a missing "category"
							// key throws.
							if(book.isNull("category"))
							{
								categoryid = "";
							}
							else
							{
								categoryid =book.getString("category");	
							}
							String bk_nm = book.getString("title");
							String fileType = book.getString("fileType");
							String imgFileName = book.getString("thumbnailUrl");	

							// Values are added in insert column order: BOOK_ID, CATEGORY_ID,
							// BOOK_NAME, AUTHOR, BOOK_URL, FILE_TYPE, IMG_FILE_NAME,
							// LIVE_LOCAL_BOOK, DOWNLOADED, USER_ID.
							ArrayList<Object> al = new ArrayList<Object>();
							al.add(bookID);
							al.add(categoryid);
							al.add(bk_nm);
							al.add(book.getString("author"));
							al.add(EncryptDecryptD.encrypt(bookPath));
							al.add(fileType);
							// An empty thumbnail URL stores the default image name;
							// downloadBookImage later overwrites index 6 with the file actually
							// written.
							if(imgFileName.length() == 0)
							{
								al.add(EncryptDecryptD.encrypt("DefaultBook.png"));
							}
							else
							{
								al.add(EncryptDecryptD.encrypt(imgFileName));
							}
							// New rows are marked LIVE_LOCAL_BOOK=1 and DOWNLOADED=0.
							al.add(1);
							al.add(0);
							al.add(userID);									
							
							libInfoAL.add(al);
							imgUrlHM.put(bookID, imgFileName);
							
							// With three books, flag becomes true at i=2, and only if no earlier
							// book threw.
							if(i==bookinfoAry.length()-1)
							{
								flag=true;
							}
						}						
					}
					else
					{
						flag=false;
					}
				}					
				jsonObj=null;
				s=null;
			}
			else
			{
				flag=false;
				res="Server configuration error";
			}			
		} 
		catch (NoSuchElementException ex) 
		{
			flag=false;
			res="Server configuration error";
		} 
		catch (Exception ex) 
		{	
			flag=false;
			res="Server configuration error";
		}		
		return flag;
	}

	/**
	 * readAel_Lib_Books() will read the library table info books array
	 * and their download state
	 * @return
	 */
	private Boolean readAel_Lib_Books()
	{
		Boolean flag=false;
		try 
		{
			LibraryBooksTable libTable = new LibraryBooksTable();
			int flag_1 = libTable.createLibraryBooksTableInDB();
			// The query runs only when table creation returns 1; otherwise flag stays false and
			// the sync fails.
			if(flag_1==1)
			{
				query="select BOOK_ID,DOWNLOADED from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=1;";
				HashMap<String,ArrayList<Object>> hm=dbCon.selectFromTable(query);
				bookIdHM.clear();
				if(hm!=null && hm.size()!=0)
				{
					// Result columns are keyed "GENERIC.n" in select order, so GENERIC.1 holds
					// BOOK_ID and GENERIC.2 holds DOWNLOADED, matched by index.
					ArrayList<Object> alst1=hm.get("GENERIC.1");
					ArrayList<Object> alst2=hm.get("GENERIC.2");
					if(alst1!=null && alst1.size()!=0)
					{
						for(int i=0;i<alst1.size();i++)
						{
							String id=(String)alst1.get(i);
							bookIdHM.put(id, id);
							downldHM.put(id, Integer.parseInt(alst2.get(i).toString()));
						}
						flag=true;										
					}
					else
					{
						// Having no local live books yet is a success.
						flag=true;// intially no data want to be downloaded
					}
				}
				else
				{
					flag=true;// intially no data want to be downloaded
				}
			}
		} 
		catch (Exception ex) 
		{
			res="Server configuration error";
			flag=false;
		}
		return flag;
	}

	/**
	 * This function will delete not downloaded books array
	 * @return
	 */
	private Boolean deleteNotDownloadedBooks()
	{
		Boolean flag=false;	
		try 
		{
			// With no local live books, nothing is deleted and the step succeeds.
			if(bookIdHM!=null && bookIdHM.size()>0)
			{
				Iterator<String> itr=bookIdHM.keySet().iterator();

				while(itr.hasNext())
				{
					flag=false;
					String id=itr.next();
					// Each id in bookIdHM was put into downldHM in the same loop, so this unboxing
					// finds a value.
					int state=downldHM.get(id);
					if(state==0)
					{
						// Folder is the app path, then imgPath, then the id; for id 42 that is
						// .../imgPath/42.
						String destFolder=AppPath.getAppPath()+fSeprator+CommonValues.imgPath+fSeprator+id;
						DeleteDir delDir=new DeleteDir();
						delDir.deleteAll(new File(destFolder));
					}	
					// Set after every id, so the delete query always runs when the map is
					// non-empty.
					flag=true;
				}
				if(flag)
				{	
					flag=false;
					String q="delete from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=1 and DOWNLOADED=0;";
					// The step counts as success only when execDMLQuery returns 1.
					int i=dbCon.execDMLQuery(q);
					if(i==1)
					{
						flag=true;
					}
				}
			}
			else
			{
				flag=true;
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			res="Server configuration error";	
			flag=false;
		}
		return flag;
	}

	/**
	 * downloadBookImage() will download book image, if there
	 * is changes in that book 
	 * @return
	 */
	private Boolean downloadBookImage()
	{
		Boolean flag=false;
		String bookId;
		String imgUrl;
		int state=-1;
		try 
		{
			if(libInfoAL.size()>0)
			{
				for(int i=0;i<libInfoAL.size();i++)
				{
					ArrayList<Object> al=libInfoAL.get(i);
					bookId=(String)al.get(0);
					imgUrl=imgUrlHM.get(bookId);	
					state=-1;
					// Books absent locally keep state -1 and so are downloaded.
					if(downldHM.containsKey(bookId))
					{
						state=downldHM.get(bookId);						
					}
					// Only books that are local and marked downloaded are skipped. A local book
					// with DOWNLOADED=0 had its row deleted in the previous step, so checkBookID
					// returns 0 for it and it is inserted again.
					if(bookIdHM.containsKey(bookId)&& state==1)
					{
						flag=true;
					}
					else
					{
						String imgFileName=downloadImgFromUrl(imgUrl,bookId);
						// An empty file name aborts the step at once, and later books are not
						// processed.
						if(imgFileName==null || imgFileName.length()==0){status=false;return status;}
						else
						{
							ArrayList<Object> alst=libInfoAL.get(i);
							imgFileName=EncryptDecryptD.encrypt(imgFileName);
							// Index 6 now holds the encrypted name of the file just written, such
							// as the id followed by ".png", or DefaultBook.png.
							alst.set(6, imgFileName);
							// checkBookID returns -1 when the query yields nothing, so only an
							// explicit count of 0 leads to an insert.
							int count=checkBookID(bookId);
							if(count==0)
							{
								flag=insertIntoDB(alst);
								// A failed insert fails the whole step, as a failed image does.
								if(!flag){status=false;return status;}
							}
						}	
					}					
				}
			}
			else
			{
				res="Server configuration error";	
				flag=true;
			}
		} 
		catch (Exception ex) 
		{
			res="Server configuration error";
			ex.printStackTrace();
			flag=false;
			status=false;
			FXOptionPane.showMessageDialog(mainWindow, 
					this.mainView.cv.langFileHM.get("Server configuration error"), 
					this.mainView.cv.langFileHM.get("Warning"), this.mainView.cv);
		}
		return flag;
	}

	/**
	 * downloadImgFromUrl() will download book image
	 * from server
	 * @param imgUrl
	 * @param id
	 * @return
	 * @throws FileNotFoundException
	 * @throws ConnectException
	 */
	private String downloadImgFromUrl(String imgUrl,String id) throws FileNotFoundException, ConnectException
	{
		StringBuffer imgPath=new StringBuffer();

		StringBuffer baseFolder=new StringBuffer();
		StringBuffer filename=new StringBuffer();
		String img;
		URL url=null;
		status=false;
		try 
		{	
			// Takes the text after the last slash, so "a/b/c.jpg" gives "c.jpg"; with no slash,
			// lastIndexOf gives -1 and the whole string is kept, while a trailing slash gives an
			// empty name.
			img=imgUrl.substring(imgUrl.lastIndexOf("/")+1, imgUrl.length());			
			baseFolder.append(resourcePath.getBookThumbnailImagePath(id));
			File f=new File(baseFolder.toString());
			if(!f.isDirectory())
			{
				f.mkdirs();
			}
			if(img.length()==0)
			{
				// An empty name writes the bundled default image instead of downloading.
				filename.append("DefaultBook.png");
				imgPath.append(baseFolder+CommonValues.fSeprator+filename);
				writeFile.writeDefaultBookImage(id, imgPath.toString(), "DefaultBook.png", CommonValues.imgPath);
			}
			else
			{
				url = new URL(imgUrl);  
				// The downloaded image is saved as the id plus ".png", whatever its original
				// extension.
				filename.append(id+".png");
				imgPath.append(baseFolder+fSeprator+filename);	

				writeFile.writeFileContentFromURL(url, imgPath.toString());															
			}	
		} 
		catch (MalformedURLException e) 
		{
			// Failures return an empty string, which downloadBookImage treats as failure.
			res="Server configuration error";				
			filename=null;
			return "";
		} 
		catch (Exception ex) 
		{
			status=false;
			res="Server configuration error";			
			filename=null;
			return "";
		}
		return filename.toString();
	}

	/**
	 * checkBookID() function will be used to check the given 
	 * book id of the user is available exist in table or not
	 * @param bkID
	 * @return
	 */
	private int checkBookID(String bkID)
	{
		int count=-1;
		// Copies userID back into CommonValues before the login table is created.
		CommonValues.userid = userID;
		LoginTable login = new LoginTable();
		login.createLoginTable();
		// Both values pass through escapeSql, so O'Brien becomes O''Brien inside the quoted
		// literal.
		query="select count(BOOK_ID) from LIBRARY_BOOKS where BOOK_ID='"+escapeSql(bkID)+"' and USER_ID='"+escapeSql(userID)+"'";
		HashMap<String,ArrayList<Object>> hm=dbCon.selectFromTable(query);
		if(hm!=null && hm.size()!=0)
		{
			// A single-column count result is keyed "GENERIC".
			ArrayList<Object> alst1=hm.get("GENERIC");

			if(alst1!=null && alst1.size()!=0)
			{
				count=Integer.parseInt(alst1.get(0).toString());
			}
		}
		return count;
	}

	/**
	 * Doubles single quotes so the value can be placed inside
	 * a quoted SQL literal
	 * @param value
	 * @return
	 */
	private String escapeSql(String value)
	{
		// A null value is passed through unchanged as null.
		return value==null ? null : value.replace("'", "''");
	}

	/**
	 * insertIntoDB() will be used to insert the table data
	 * @param alst
	 * @return
	 */
	private Boolean insertIntoDB(ArrayList<Object> alst)
	{
		Boolean res=false;
		try 
		{
			int flag = 0;
			ArrayList<ArrayList<Object>> alss=new ArrayList<ArrayList<Object>>();
			alss.add(alst);
			LibraryBooksTable libTable = new LibraryBooksTable();
			// Makes sure the table exists; this return value is then overwritten by the insert
			// result.
			flag = libTable.createLibraryBooksTableInDB();
			query="insert into LIBRARY_BOOKS (BOOK_ID,CATEGORY_ID,BOOK_NAME,AUTHOR,BOOK_URL,FILE_TYPE,IMG_FILE_NAME,LIVE_LOCAL_BOOK,DOWNLOADED,USER_ID) values (?,?,?,?,?,?,?,?,?,?)";	
			// The single row is wrapped in a list of rows, and success requires a return value of
			// 1.
			flag=dbCon.insertIntoTable(query, alss);
			if(flag==1)
			{
				res=true;
			}
		} 
		catch (Exception ex) 
		{	
			ex.printStackTrace();
		}
		return res;
	}


	/**
	 * getResult() returns the result message of the synchronization
	 * process
	 * @return the String of the operation result
	 */
	public String getResult()
	{
		return res;
	}

	/**
	 * getStatus() return the status of the synchronization
	 * process
	 * @return true/false based on operation status
	 */
	public Boolean getStatus()
	{
		return status;
	}

	public Synchronization getThis()
	{
		return this;
	}

	/**
	 * This function will release all the resources which is 
	 * declared in this class
	 */
	public void dispose()
	{
		// Helpers are disposed before their fields are nulled; after this call, synch would hit
		// null fields and must not be called.
		soapServices.dispose();
		writeFile.dispose();
		resourcePath.dispose();
		imgUrlHM = null;
		bookIdHM = null;
		downldHM = null;
		libInfoAL= null;
		mainWindow = null;
		bp = null;
		dbCon = null;
		soapServices = null;
		writeFile = null;
		resourcePath = null;
		getThis().hashCode();
	}
}
