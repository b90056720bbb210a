/*
 * Prepares a PDF book for reading by filling the shared CommonVariables with its title, its DRM
 * flag and a list of page navigation nodes. A local book is only checked or copied into its
 * download folder and then gets a single node that points at bookID.pdf in the workspace. A live
 * book is unzipped into the workspace once; its OPF is located through META-INF/container.xml, and
 * its metadata decides whether it is read page by page (DRM) or as one file. Either method sets
 * status to true only when it finishes without an error, and callers read this through getStatus.
 */
package ael.pdf;

import ael.extractor.DeleteDir;
import ael.extractor.GetXMLElement;
import ael.extractor.PageNavigationNode;
import ael.extractor.TitleFileFinder;
import ael.extractor.UnZip;
import ael.file.IO.WriteFile;
import ael.main.MainView;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;
import ael.utilities.FXOptionPane;
import ael.utilities.ResourcePath;
import ael.utilities.UtilityFunctions;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javafx.scene.Cursor;

public class ExtractPdfBook  
{	
	private UtilityFunctions utilFun;                                //ael.utilities.UtilityFunctions
	
	private HashMap<String,Object> bkInfoHM;

	private WriteFile writeFile;	
	private String bookID;	
	private String fileType;
	private String fSeprator;           
	/**
	 * Stays false until one extract method reaches its end; exceptions and early returns leave it
	 * false.
	 */
	private Boolean status;	     

	private CommonVariables cv;
	private DBConnection dbcon;
	private ResourcePath resrcPath;
	private MainView mv; 
	
	public ExtractPdfBook(MainView main,CommonVariables comvar) 
	{
		mv=main;													

		dbcon = main.dbCon;
		cv = comvar;
		status = false;
		// The book ID and file type are read once here, so cv must already describe the book
		// before this object is built.
		bookID = cv.bkIDS;
		fileType = cv.fileTypeS;
		fSeprator = cv.fSeprator;
		utilFun = new UtilityFunctions(main); 
		resrcPath = new ResourcePath();				
		writeFile = new WriteFile();
	}
	
	/**
	 * Here srcFile is the same path that copySourceFile builds, so when the file is already in
	 * place the copy step returns true at once.
	 */
	public void  extractLocalPdfBook()
	{
		Boolean flag = false;
		try
		{			
			String srcFolder = resrcPath.getDownloadBookPath(bookID);
			String fNm = bookID + "." + fileType;			
			String srcFile = srcFolder + fSeprator + fNm;
			
			//Copy PDF Doc to the download folder
			flag = copySourceFile(srcFile);	
			
			if(flag)
			{
				//Get bookName from Database
				getPdfDatas();
				cv.isDRM = false;

				PageNavigationNode pgNavNod = new PageNavigationNode();
				pgNavNod.setIndex(0);
				pgNavNod.setFile(resrcPath.getBookWorkspacePath(bookID)+fSeprator+bookID+".pdf");
				// Clears any node list from an earlier book, so exactly one node is left for this
				// local PDF.
				cv.pgNavVC.clear();
				cv.pgNavVC.add(pgNavNod);
				status = true;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void extractLivePdfBook()
	{
		String destFile = null;
		try
		{							
			
			String fNm = bookID + "." + fileType;			
			String srcFolder = resrcPath.getDownloadBookPath(bookID);			
			String srcFile = srcFolder + fSeprator + fNm;

			String dstFolder = resrcPath.getBookWorkspacePath(bookID);
			System.out.println("destnFolder=="+dstFolder);
			destFile = dstFolder + fSeprator + fNm;
			//Extract zip folder to work space.
			File app1 = new File(dstFolder.toString());			
			// An existing workspace folder is taken as already unpacked and the zip is not
			// extracted again; a failed unzip shows "Invalid file" and returns with status still
			// false.
			if(!app1.exists()) 
			{
				try
				{		
					app1.mkdirs();
					new UnZip(srcFile,dstFolder.toString());
				}
				catch (Exception zipexc) 
				{					
					FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),cv.langFileHM.get("Invalid file"),cv.langFileHM.get("Warning"),cv);
	                return;
				}
			}
			System.out.println("stage 2");

			//Find opf, ncx path from container.xml file.
			TitleFileFinder tff = new TitleFileFinder(dstFolder.toString(), dstFolder.toString()+cv.fSeprator+"META-INF"+cv.fSeprator+"container.xml");

			cv.opfFile = tff.getOPF();
			cv.ncxFile = tff.getNCX();
			cv.opfPath = tff.getOPFPath();

			tff.dispose();
			tff = null;

			System.out.println("stage 3");

			GetXMLElement getBookInfoObj = new GetXMLElement(cv.opfFile);			
			bkInfoHM = getBookInfoObj.getMapValues();		
			getBookInfoObj.dispose();
			getBookInfoObj = null;

			// If the metadata map is null or empty, drmDoc stays empty and the book goes down the
			// single-file path.
			String drmDoc = "";
			if(bkInfoHM == null || bkInfoHM.size() == 0)
			{				
				
			}
			else
			{
				String language = ((String) bkInfoHM.get("Language")).toLowerCase();
				System.out.println("language="+language);					
				System.out.println("stage 4");	
				cv.bkTitleS = bkInfoHM.get("Title").toString();
				drmDoc = bkInfoHM.get("DrmBook").toString();
			}		
			cv.pgNavVC.clear();
			if(drmDoc.equals("1"))
			{
				cv.isDRM = true;
				// With 3 pages this adds nodes 0, 1 and 2, which point at 1.pdf, 2.pdf and 3.pdf
				// under the OPF folder, because file names start at 1.
				int totPdfPages = utilFun.getTotalPdfPages(bookID);

				for(int i=0; i<totPdfPages; i++)
				{
					int pageNo = (i+1);

					PageNavigationNode pgNavNod=new PageNavigationNode();
					pgNavNod.setIndex(i);
					pgNavNod.setFile(cv.opfPath+cv.fSeprator+pageNo+".pdf");
					cv.pgNavVC.add(pgNavNod);	                 		
				}
			}	
			else
			{
				cv.isDRM = false;
				PageNavigationNode pgNavNod=new PageNavigationNode();
				pgNavNod.setIndex(0);
				pgNavNod.setFile(app1.getAbsolutePath()+cv.fSeprator+bookID+".pdf");
				cv.pgNavVC.add(pgNavNod);	
			}
			System.out.println("pgNavVC size="+cv.pgNavVC.size());
			// This can only happen on the DRM path with a page count of zero, since the other
			// branch always adds one node; the cursor and the main pane are restored because the
			// caller expects the load to finish.
			if(cv.pgNavVC.isEmpty())
			{
				FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),cv.langFileHM.get("Invalid File"),cv.langFileHM.get("Warning"),cv);
				mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT); 
				mv.getMainClass().getParentBP().setDisable(false);
				return;
			}       
			status = true;
			System.out.println("stage 8");		
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			// Removes the copied book file from the workspace so that a later attempt does not see
			// a half-prepared file.
			if(new File(destFile).exists())
			{
				DeleteDir dd = new DeleteDir();
				dd.deleteAll(new File(destFile));
			}			
		}		
	}

	//PdfBookInformation
	private void getPdfDatas()
	{
		try
		{			
			ResultSet rs=dbcon.executeSelectQuery("select BOOK_NAME from LIBRARY_BOOKS where BOOK_ID=?", bookID);			
			// If several rows match, the title from the last row is kept; with no match, bkTitleS
			// keeps its earlier value.
			while(rs.next())
			{
				cv.bkTitleS=rs.getString(1);				
			}			
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private Boolean copySourceFile(String file)
	{
		Boolean flag = false;
		try
		{			
			String destPath = resrcPath.getDownloadBookPath(bookID);
			File app = new File(destPath);
			if(!app.exists())
			{
				app.mkdirs();
			}

			String filename = bookID + "." + fileType;
			String fp = destPath + fSeprator + filename;

			File app1 = new File(fp);
			// An existing target counts as success without any copy, so a file that was already
			// copied is never refreshed.
			if(app1.exists())
			{
				flag = true;
				return flag;
			}
			System.out.println("fp="+fp);
			writeFile.writeFileContentFromFile(file, fp);
			if(writeFile.getFileStatus())
			{
				flag = true;
			}
			else
			{
				// Turns a failed copy into the catch below, so the method returns false.
				throw new Exception();
			}		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return flag;
	}

	public Boolean getStatus() 
	{
		return status;
	}

	public ExtractPdfBook getThis()
	{
		return this;
	}

	public void dispose()
	{
		resrcPath.dispose();
		writeFile.dispose();

		utilFun = null;
		bookID = null;	
		fileType = null;
		fSeprator = null;
		bkInfoHM = null;	

		cv = null;
		dbcon = null;
		mv = null;
		resrcPath = null;
		writeFile = null;

		ExtractPdfBook objClass = getThis();
		objClass.hashCode();
		objClass = null;
	}	
}
