package ael.epub;

import ael.extractor.DeleteDir;
import ael.extractor.GetXMLElement;
import ael.extractor.TitleFileFinder;
import ael.extractor.UnZip;
import ael.file.IO.WriteFile;
import ael.libraryview.LibraryBooksTable;
import ael.security.EncryptDecryptD;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.utilities.BookInformationInsert;
import ael.utilities.FilePathDetails;
import ael.utilities.ResourcePath;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Imports one local EPUB into the library. Each step reports failure by setting flag false along
 * with errMsg and errMsgType. importEpubDocument checks flag after every step and stops there, so
 * later steps can rely on the fields earlier steps set (bookID, opfPath, bkInfoHM).
 */
public class ImportLocalEpubBook
{
	// class variables
	private String bookID;
	private String query;
	private String fSeprator;
	// opf file path in unzipped book folder
	private String opfFile;
	private String opfPath;
	// error message -- to display base on need
	private String errMsg;
	// error message type (info/warning/error)
	private String errMsgType;
	private String result;
	// successful - true ; fails - false
	private boolean flag;
	private HashMap<String, Object> bkInfoHM;
	private int count;
	private DBConnection dbCon;
	private ResourcePath resrcPath;
	private WriteFile writeFile;
	private BookInformationInsert bkInfoInsert;
	// class fields
	private FilePathDetails fPathDet;

	// constructor for initialization
	public ImportLocalEpubBook(FilePathDetails fpd)
	{
		this.fPathDet = fpd;
		fSeprator = CommonValues.fSeprator;
		bkInfoInsert = new BookInformationInsert();
		dbCon = new DBConnection();
		resrcPath = new ResourcePath();
		writeFile = new WriteFile();
	}

	// ///////////////////////////// Main public method /////////////////////////////
	public synchronized void importEpubDocument()
	{
		// imports a local epub file into the library: copies and unzips it,
		// reads its details, copies the cover image and stores the book
		// details in the database

		setFlag(true);
		// find book id from book information and check is available in library
		findBookID(fPathDet.getFullPathWithFileName());
		// file availability is check then do more operation
		if (!isFlag())
		{
			// The failing step has already set the message and type; they are left as set.
			return;
		}
		// checkDuplicateFile leaves count at -1 when the query returns no usable count, 0 when no
		// row has this bookID, and the row count otherwise.
		checkDuplicateFile();
		// file availability is check then do more operation
		if (!isFlag())
		{
			return;
		}
		// only when not yet available copy the new file and do more operation
		if (count == -1)
		{
			setFlag(false);
			setErrMsg("Please try again");
			setResult("Please try again");
			setErrMsgType("Warning");
		} else if (count == 0)
		{
			// copy source file to the download folder
			System.out.println("stage 2");
			copySourceFile(fPathDet.getFullPathWithFileName());
			// file availability is check then do more operation
			if (!isFlag())
			{
				return;
			}
			// only Local book file is available then unzip
			System.out.println("stage 3");
			unZipSourceFile();
			// file availability is check then do more operation
			if (!isFlag())
			{
				return;
			}
			// file is available then read book information
			System.out.println("stage 4");
			// The book is read again from the workspace copy because findBookID deleted its
			// temporary folder; copyCoverImage needs opfPath and bkInfoHM to point into the
			// workspace.
			String desteFolder = resrcPath.getBookWorkspacePath(bookID);
			getBookDetails(desteFolder);
			// file availability is check then do more operation
			if (!isFlag())
			{
				return;
			}
			// book details are available then copy more operation
			System.out.println("stage 5");
			copyCoverImage();
			// file availability is check then do more operation
			if (!isFlag())
			{
				return;
			}
			// Cover image file is available then add more operation
			System.out.println("stage 6");
			// update book information database
			bkInfoInsert.insertBookInfoDatas(bookID, true);
			// available insert in to data base table
			insertIntoDB();
			// process completed check the result
			if (!isFlag())
			{
				return;
			}
			setResult("success");
			setFlag(true);
		} else if (count > 0)
		{
			// flag stays true here, so callers see a successful call whose result carries the
			// message.
			setErrMsgType("Warning");
			setResult("Book is already available in the library");
		}
	}

	// ///////////////////////////Main private methods//////////////////////////////////
	private synchronized void findBookID(String source)
	{
		// unzip source file to a temporary folder and build the book id
		// book id pattern in localbooks is Book_<next library book id>
		try
		{
			// create target folder
			String targetFolder = AppPath.getAppPath() + fSeprator + "xxTemp";
			// bookID is the next library id, e.g. max LIBRARY_BOOK_ID 41 gives "Book_42"; an empty
			// table gives "Book_1" because getInt reads SQL NULL as 0.
			String sideLoad = "Book_";
			// delete all from file target
			DeleteDir delDir = new DeleteDir();
			// Clearing first keeps files from an earlier import from being read as part of this
			// book, including a folder left behind by a failed run.
			delDir.deleteAll(new File(targetFolder));
			bookID = sideLoad + getMaxLibBkID();
			// make sure the parent of the target folder exists
			File targetFile = new File(targetFolder);
			targetFile.getParentFile().mkdirs();
			// unzip source file to target folder
			UnZip uz = new UnZip(source, targetFolder);
			uz.hashCode();
			uz = null;
			// read book information from content.opf
			getBookDetails(targetFolder);
			// file availability is check then do more operation
			if (!isFlag())
			{
				// On failure the temporary folder is left in place; the next import clears it
				// first.
				return;
			}
			// remove the temporary unzip folder
			delDir.deleteAll(new File(targetFolder));

			// checking duplication method
			String title = (String) bkInfoHM.get("Title");
			// A title already in LIBRARY_BOOKS stops the import before anything is copied.
			if (!checkBkName(title))
			{
				setFlag(false);
				setErrMsg("Invalid file");
				setErrMsgType("Warning");
				setResult("Book is already available in the library");
				return;
			}

			delDir = null;
		} catch (Exception exx)
		{
			setFlag(false);
			setResult("Invalid file");
			setErrMsg("Invalid file");
			setErrMsgType("Warning");
		}
	}

	/**
	 * Returns true when no library book has this exact name. A query error also returns true, so
	 * it never blocks an import. Single quotes are doubled, e.g. O'Brien is sent as O''Brien.
	 */
	private synchronized boolean checkBkName(String bkName)
	{
		boolean flag = true;
		try
		{
			// escape quotes so the title cannot break the query
			String safeName = bkName == null ? null : bkName.replace("'", "''");
			String q = "select BOOK_NAME from LIBRARY_BOOKS where BOOK_NAME='"
					+ safeName + "'";
			// execute query
			ResultSet r = dbCon.executeSelectQuery(q);
			// check availability
			if (r.next())
				flag = false;
		} catch (Exception e)
		{
		}
		return flag;
	}

	/**
	 * Returns one more than the highest LIBRARY_BOOK_ID, or 1 when the query fails.
	 */
	private synchronized int getMaxLibBkID()
	{
		int id = 1;
		try
		{
			String q = "select max(LIBRARY_BOOK_ID) from LIBRARY_BOOKS";
			// execute query
			ResultSet r = dbCon.executeSelectQuery(q);
			// check availability
			if (r.next())
			{
				id = r.getInt(1) + 1;
			}
		} catch (Exception e)
		{
		}
		return id;
	}

	/**
	 * Locates the OPF file through META-INF/container.xml and fills opfFile, opfPath and bkInfoHM.
	 * An invalid or unreadable book sets flag false; a valid one sets it true, overriding any
	 * earlier value.
	 */
	private synchronized void getBookDetails(String destFileFolder)
	{
		// read book details from content.opf file
		try
		{
			// path of META-INF/container.xml inside the unzipped book
			StringBuffer sb = new StringBuffer();
			sb.append(destFileFolder).append(fSeprator).append("META-INF")
					.append(fSeprator).append("container.xml");
			TitleFileFinder tff = new TitleFileFinder(destFileFolder,
					sb.toString());
			opfFile = tff.getOPF();
			opfPath = tff.getOPFPath();
			tff.dispose();
			tff = null;
			System.out.println("stage 3");
			// get the book information from opf path
			GetXMLElement getBookInfoObj = new GetXMLElement(opfFile);
			setFlag(getBookInfoObj.isValidEpub());
			// store book information in hashmap
			if (isFlag())
			{
				bkInfoHM = getBookInfoObj.getMapValues();
			} else
			{
				setResult("Invalid file");
				setErrMsg("Invalid file");
				setErrMsgType("Warning");
			}
			getBookInfoObj.dispose();
			getBookInfoObj = null;
		} catch (Exception e)
		{
			setFlag(false);
			setResult("Invalid file");
			setErrMsg("Invalid file");
			setErrMsgType("Warning");
			e.printStackTrace();
		}
	}

	private synchronized void checkDuplicateFile()
	{
		try
		{
			// create table if not available
			LibraryBooksTable libTable = new LibraryBooksTable();
			// The table is created first so the count query also works on a fresh database.
			libTable.createLibraryBooksTableInDB();
			libTable = null;
			query = "select count(LIBRARY_BOOK_ID) from LIBRARY_BOOKS where BOOK_ID='"
					+ bookID + "'";
			HashMap<String, ArrayList<Object>> hm = dbCon
					.selectFromTable(query);
			// -1 is set only after the query returns, so it means "no count read"; a failed query
			// sets flag false instead.
			count = -1;
			if (hm != null && hm.size() > 0)
			{
				// values.get(0) holds the count
				ArrayList<Object> values = hm.get("GENERIC");
				if (values != null && values.size() > 0)
				{
					count = Integer.parseInt(values.get(0).toString());
				}
			}
		} catch (Exception ex)
		{
			setFlag(false);
			setErrMsg("Please try again");
			setResult("Please try again");
			setErrMsgType("Warning");
			ex.printStackTrace();
		}
	}

	private synchronized void copySourceFile(String file)
	{
		// copy local book from source location to the download folder
		try
		{
			// create Destination folder
			String destinationPath = resrcPath.getDownloadBookPath(bookID);
			File destDir = new File(destinationPath);
			if (!destDir.exists())
			{
				destDir.mkdirs();
			}
			// The copy is named after the book id, e.g. Book_42.epub; unZipSourceFile builds the
			// same name to find it.
			String filename = bookID + "." + fPathDet.getFileType();
			String fp = destinationPath + fSeprator + filename;
			writeFile.writeFileContentFromFile(file, fp);
			if (!writeFile.getFileStatus())
				throw new Exception();
		} catch (Exception ex)
		{
			setFlag(false);
			setErrMsg("Please try again");
			setResult("Please try again");
			setErrMsgType("Warning");
			ex.printStackTrace();
		}
	}

	private synchronized void unZipSourceFile()
	{
		// Only local book unzip to workspace folder
		try
		{
			String fName = bookID + "." + fPathDet.getFileType();
			// source path with file name
			String srcFolder = resrcPath.getDownloadBookPath(bookID);
			String srcFile = srcFolder + fSeprator + fName;
			// destination folder and full path inclustive file name
			String destFolder = resrcPath.getBookWorkspacePath(bookID);
			String destFile = destFolder + fSeprator + fName;
			File destFileObj = new File(destFile);
			// if destFile is not available unzip directly
			if (!destFileObj.exists())
			{
				// make destination inclusive parent folder
				destFileObj.getParentFile().mkdirs();
				UnZip uz = new UnZip(srcFile, destFolder);
				uz.hashCode();
				uz = null;
			} else
			{
				// remove old file before unzipping again
				DeleteDir dd = new DeleteDir();
				// Only that one file is removed before extracting again.
				dd.deleteAll(destFileObj);
				destFileObj.getParentFile().mkdirs();
				UnZip uz = new UnZip(srcFile, destFolder);
				uz.hashCode();
				uz = null;
			}
		} catch (Exception exx)
		{
			setFlag(false);
			setErrMsg("Invalid file");
			setResult("Invalid file");
			setErrMsgType("Warning");
			exx.printStackTrace();
		}
	}

	private synchronized void copyCoverImage()
	{
		try
		{
			// source url = opf path + / + cover image path
			String imgFileName = (String) bkInfoHM.get("CoverImgFileName");
			// Example: opfPath C:\ws\Book_42\OEBPS and CoverImgPath images/c.jpg give
			// C:/ws/Book_42/OEBPS/images/c.jpg; a bare href arrives as /c.jpg and gives
			// OEBPS//c.jpg.
			String opfConvUrl = opfPath.replace("\\", "/");
			String imgUrl = opfConvUrl + "/"
					+ bkInfoHM.get("CoverImgPath");
			String baseFolder = resrcPath.getBookThumbnailImagePath(bookID);
			// create folder if not not available
			File baseDir = new File(baseFolder);
			if (!baseDir.exists())
			{
				baseDir.mkdirs();
			}

			// DefaultBook.png is the name GetXMLElement gives when no cover item matched; it is
			// written from CommonValues.imgPath instead of from the book.
			if (imgFileName.equals("DefaultBook.png"))
			{
				writeFile.writeDefaultBookImage(bookID, baseFolder
						+ fSeprator + imgFileName, "DefaultBook.png",
						CommonValues.imgPath);
			} else
			{
				String imgDest = baseFolder + fSeprator + imgFileName;
				// cover image must come from the unzipped book and stay in
				// the thumbnail folder
				if (!isInsideFolder(resrcPath.getBookWorkspacePath(bookID),
						imgUrl) || !isInsideFolder(baseFolder, imgDest))
				{
					throw new Exception();
				}
				writeFile.writeImage(imgUrl, imgDest);
			}
			// Both branches report through getFileStatus.
			if (!writeFile.getFileStatus())
				throw new Exception();
		} catch (Exception ex)
		{
			setFlag(false);
			setErrMsg("Please try again");
			setResult("Please try again");
			setErrMsgType("Warning");
			ex.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, so ../ parts and links are resolved first. The added separator
	 * stops a sibling prefix from matching: base .../Book_4 does not contain .../Book_42/x.
	 */
	private boolean isInsideFolder(String base, String path)
			throws IOException
	{
		String basePath = new File(base).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.equals(basePath)
				|| target.startsWith(basePath + File.separator);
	}

	// insert data into data base
	private void insertIntoDB()
	{
		// Values must follow the column order of the insert below. The cover file name is stored
		// encrypted; the book is marked local (0) and downloaded (1). Anything but exactly one
		// inserted row fails the import.
		ArrayList<ArrayList<Object>> libInfoAL = new ArrayList<>();
		try
		{
			ArrayList<Object> al = new ArrayList<>();
			al.add(bookID);
			al.add(bkInfoHM.get("Title"));
			al.add(bkInfoHM.get("Author"));
			al.add(fPathDet.getFileType());
			String imgFileName = (String) bkInfoHM.get("CoverImgFileName");
			al.add(EncryptDecryptD.encrypt(imgFileName));// IMG_FILE_NAME
			al.add(0);// LIVE_LOCAL_BOOK
			al.add(1);// DOWNLOADED
			al.add(CommonValues.userid);
			libInfoAL.add(al);

			query = "insert into LIBRARY_BOOKS (BOOK_ID,BOOK_NAME,AUTHOR,FILE_TYPE,IMG_FILE_NAME,LIVE_LOCAL_BOOK,DOWNLOADED,USER_ID) values (?,?,?,?,?,?,?,?)";
			int insertedRows = dbCon.insertIntoTable(query, libInfoAL);
			if (insertedRows != 1)
			{
				throw new Exception();
			}
		} catch (Exception ex)
		{
			setFlag(false);
			setErrMsg("Please try again");
			setResult("Please try again");
			setErrMsgType("Warning");
			ex.printStackTrace();
		}
	}

	// ///////////////Public methods--to use out side class///////////////////////
	public boolean isFlag()
	{
		return flag;
	}

	public String getErrorMsg()
	{
		return errMsg;
	}

	public String getErrorMsgType()
	{
		return errMsgType;
	}

	public String getResult()
	{
		return result;
	}

	// ///////////////Private set methods/////////////////////////////////
	private void setResult(String result)
	{
		this.result = result;
	}

	private void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	private void setErrMsg(String errMsg)
	{
		this.errMsg = errMsg;
	}

	private void setErrMsgType(String errMsgType)
	{
		this.errMsgType = errMsgType;
	}

	/**
	 * Clears the fields, including dbCon, so this object cannot import again afterwards.
	 */
	public void dispose()
	{
		resrcPath.dispose();
		writeFile.dispose();
		if (bkInfoHM != null)
			bkInfoHM.clear();
		bookID = null;
		query = null;
		fSeprator = null;
		opfFile = null;
		opfPath = null;
		errMsg = null;
		errMsgType = null;
		dbCon = null;
		bkInfoInsert = null;
		fPathDet = null;
		resrcPath = null;
		writeFile = null;
	}
}
