/*
 * Imports a PDF from the local disk into the library as a local book, with a fixed chain of steps.
 * It derives a book ID from the file name and counts the library rows that already use it. For a
 * new ID it copies the file into the download folder and then into the workspace, writes the
 * default cover image, records book information, and inserts a LIBRARY_BOOKS row. Each step that
 * fails sets flag to false with an error message and type, and importPdfDocument stops after the
 * first failure. Callers then read isFlag, getErrorMsg, getErrorMsgType and getResult.
 */
package ael.pdf;

import ael.file.IO.WriteFile;
import ael.libraryview.LibraryBooksTable;
import ael.security.EncryptDecryptD;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.utilities.BookInformationInsert;
import ael.utilities.FilePathDetails;
import ael.utilities.ResourcePath;
import ael.utilities.TextSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImportLocalPdfBook
{
	private String bookID,fSeprator,query,errMsg,errMsgType,result;
	private TextSettings txtSetting;
	
	/**
	 * Number of LIBRARY_BOOKS rows that already have this book ID; -1 means the count query gave
	 * nothing usable.
	 */
	private int count;
	private boolean flag;
	
	private FilePathDetails fPathDet;
	private ResourcePath resrcPath;
	private WriteFile writeFile;
	private BookInformationInsert bkInfoInsert;
	private DBConnection dbCon;
	
	private HashMap<String,String> bkInfoHM;
	
	public ImportLocalPdfBook(FilePathDetails fpd)
	{
		fPathDet=fpd;
		fSeprator=CommonValues.fSeprator;
		bkInfoHM = new HashMap<>();
		
		dbCon=new DBConnection();
		txtSetting=new TextSettings();
		resrcPath=new ResourcePath();
		writeFile=new WriteFile();
		bkInfoInsert=new BookInformationInsert();
		
		// The title is the file name without its extension, and every import starts with the
		// default cover file name.
		bkInfoHM.put("Title", fPathDet.getFileNameWithoutFType(fSeprator));
		bkInfoHM.put("CoverImgFileName", "DefaultBook.png");
	}	
	
	public void importPdfDocument()
	{
		// The flag starts true, so only a failing step can turn it false.
		setFlag(true);
		findBookID(fPathDet.getFullPathWithFileName());	
		if(!isFlag()) return;
		checkDuplicateFile();
		if(!isFlag()) return;
		// A count of -1 here means the query ran but returned no GENERIC value.
		if(count==-1)
		{
			setFlag(false);
			setErrMsg("Please try again");
			setErrMsgType("Warning");
		}
		else if(count==0) 
		{			
			System.out.println("stage 2");
			copySourceFile(fPathDet.getFullPathWithFileName());
			if(!isFlag()) return;
			System.out.println("stage 3");
			copyToWorkspace();			
			if(!isFlag()) return;
			System.out.println("stage 4");
			copyCoverImage();
			if(!isFlag()) return;
			System.out.println("stage 5");

			// Its outcome is not read, so it does not change flag before the row insert.
			bkInfoInsert.insertBookInfoDatas(bookID, true);
			insertIntoDB();
			if(!isFlag()) return;
			setResult("success");
			setFlag(true);
		}
		else if(count>0)
	    {	    	
	    	result="Already added this book in the library";
	    	setErrMsgType("Warning");
	    }
	}
	
	//Book ID is the last 10 characters of the cleaned file name
	private void findBookID(String source)
	{
		String id;
		try
		{			
			String ss = fPathDet.getFileNameWithoutFType(fSeprator);
			System.out.println("ss="+ss);
			id = txtSetting.replaceCharacters(ss,"': ");
			// A cleaned name of 16 characters gives substring(6, 16), so only the last 10
			// characters are kept; names of 10 or fewer are used whole. Different files with the
			// same ending therefore get the same ID.
			if(id.length()>10)
			{
				bookID=id.substring(id.length()-10,id.length());
			}
			else
			{
				bookID=id;
			}
			System.out.println("bookID="+bookID);
		}
		catch(Exception exx)
		{
			setFlag(false);
			setErrMsg("Invalid file");
			setErrMsgType("Warning");
			
			exx.printStackTrace();
		}
	}
	
	private void checkDuplicateFile()
	{
		try
		{
			LibraryBooksTable libTable=new LibraryBooksTable();
			// Makes sure the table exists before it is queried, so a first import on an empty
			// database still gets a count of 0.
			libTable.createLibraryBooksTableInDB();
			libTable=null;
			query = "select count(LIBRARY_BOOK_ID) from LIBRARY_BOOKS where BOOK_ID='"+bookID+"'"; 
			HashMap<String, ArrayList<Object>>hm = dbCon.selectFromTable(query);
			ArrayList<Object>alst1;

			// Set before the lookup, so a null map or a missing GENERIC list leaves the count at
			// -1.
			count=-1;

			if(hm != null && hm.size() > 0)
			{
				alst1 = hm.get("GENERIC");									
				if(alst1 != null && alst1.size() > 0)
				{
					count = Integer.parseInt(alst1.get(0).toString());
				}						
			}
		}
		catch(Exception ex)
		{
			setFlag(false);
			setErrMsg("Please try again");
			setErrMsgType("Warning");
			
			ex.printStackTrace();
		}
	}
	
	private void copySourceFile(String file)
	{		
		try
		{			
			String destinationPath=resrcPath.getDownloadBookPath(bookID);
			File app=new File(destinationPath);

			// The copy uses the derived book ID as its file name, not the original name, so later
			// steps can find it from the ID alone.
			if(!app.exists()) app.mkdirs();

			String filename=bookID+"."+fPathDet.getFileType();
			String fp=destinationPath+fSeprator+filename;
			
			writeFile.writeFileContentFromFile(file, fp);
			if(writeFile.getFileStatus()) { }
			else { throw new Exception(); }
		}
		catch(Exception ex)
		{
			setFlag(false);
			setErrMsg("Please try again");
			setErrMsgType("Warning");
			
			ex.printStackTrace();
		}
	}
	
	private void copyToWorkspace()
	{		
		try
		{
			String fName, destFile, srcFile, srcFolder, destFolder;
			fName = bookID + "." + fPathDet.getFileType();
			
			// Copies from the download-folder copy made by copySourceFile, so this step has to run
			// after it.
			srcFolder = resrcPath.getDownloadBookPath(bookID);
			srcFile = srcFolder + fSeprator + fName;
			
			destFolder = resrcPath.getBookWorkspacePath(bookID);
			destFile = destFolder + fSeprator + fName;
			
			//Copy file to work space.
			File app = new File(destFolder);
			if(!app.exists()) app.mkdirs();
						
			writeFile.writeFileContentFromFile(srcFile, destFile);
			if(writeFile.getFileStatus()) { }
			else { throw new Exception(); }
		}
		catch(Exception exx)
		{
			setFlag(false);
			setErrMsg("Invalid file");
			setErrMsgType("Warning");
			
			exx.printStackTrace();
		}
	}
	
	private void copyCoverImage()
	{
		try
		{			
			String imgFileName = bkInfoHM.get("CoverImgFileName");
			String baseFolder = resrcPath.getBookThumbnailImagePath(bookID);
			
			File ff = new File(baseFolder);
			if (!ff.exists()) {
				ff.mkdirs();
			}
			
			// The cover is always the bundled default image, written under the name stored in
			// bkInfoHM.
			writeFile.writeDefaultBookImage(bookID, baseFolder+fSeprator+imgFileName, "DefaultBook.png", CommonValues.imgPath);
			if(writeFile.getFileStatus()) { }
			else { throw new Exception(); }
		}
		catch(Exception ex)
		{
			setFlag(false);
			setErrMsg("Please try again");
			setErrMsgType("Warning");
			
			ex.printStackTrace();
		}
	}
		
	private void insertIntoDB()
    {
    	ArrayList<ArrayList<Object>> libInfoAL = new ArrayList<ArrayList<Object>>();

		try
		{	
			// Values are added in the same order as the insert columns: an empty author, the cover
			// file name in encrypted form, LIVE_LOCAL_BOOK 0, DOWNLOADED 1 and an empty USER_ID.
			ArrayList<Object> al = new ArrayList<Object>();
			al.add(bookID);
			al.add(bkInfoHM.get("Title"));			
			al.add("");
			al.add(fPathDet.getFileType());
			String imgFileName = bkInfoHM.get("CoverImgFileName");			
			al.add(EncryptDecryptD.encrypt(imgFileName));
			al.add(0);
			al.add(1);
			al.add("");					
			
			libInfoAL.add(al);
								
			query = "insert into LIBRARY_BOOKS (BOOK_ID,BOOK_NAME,AUTHOR,FILE_TYPE,IMG_FILE_NAME,LIVE_LOCAL_BOOK,DOWNLOADED,USER_ID) values (?,?,?,?,?,?,?,?)";
			int flag = this.dbCon.insertIntoTable(query,libInfoAL);		

			// Only a return value of exactly 1 counts as success; any other value goes to the
			// catch and sets the retry message.
			if (flag == 1) { }
			else { throw new Exception(); }
		}
		catch (Exception ex) 
		{
			setFlag(false);
			setErrMsg("Please try again");
			setErrMsgType("Warning");
			
			ex.printStackTrace();
		}
	}	
	
	/**
	 * After this call the object cannot run another import, because its helpers are released and
	 * set to null.
	 */
	public void dispose()
	{
		resrcPath.dispose();
		writeFile.dispose();
		
		bookID=null;									query=null;
		fSeprator=null;									errMsg=null;
		errMsgType=null;	
		
		dbCon=null;										txtSetting=null;
		fPathDet=null;									resrcPath=null;
		writeFile=null;
	}

	public boolean isFlag() {
		return flag;
	}

	public String getErrorMsg() {
		return errMsg;
	}

	public String getErrorMsgType() {
		return errMsgType;
	}

	public String getResult() {
		return result;
	}
	
	private void setResult(String result) {
		this.result = result;
	}
	
	private void setFlag(boolean flag) {
		this.flag = flag;
	}

	private void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	private void setErrMsgType(String errMsgType) {
		this.errMsgType = errMsgType;
	}	
}
