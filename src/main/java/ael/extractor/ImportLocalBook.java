package ael.extractor;

import ael.epub.ImportLocalEpubBook;
import ael.pdf.ImportLocalPdfBook;
import ael.utilities.FilePathDetails;

import java.io.File;

import javafx.concurrent.Task;

/**
 * Picks the PDF or EPUB importer by file extension and copies its outcome into this object for the
 * caller.
 */
public class ImportLocalBook
{
	// class vaiables----------------
	// error message -- to display base on need
	private String errMsg;
	// error message type (info/warning/error)
	private String errMsgType;
	private String result;
	private boolean flag;
	private FilePathDetails fileDetailFinder;
	private ImportLocalEpubBook impLocalEpubBook;
	private ImportLocalPdfBook impLocalPdfBook;
	
	// class methods-----------
	public ImportLocalBook()
	{
		setFlag(false);
	}
	
	public void dispose()
	{
		errMsg = null;
		errMsgType = null;
		result = null;
		if (impLocalEpubBook != null)
			impLocalEpubBook.dispose();
		if (impLocalPdfBook != null)
			impLocalPdfBook.dispose();
		impLocalPdfBook = null;
		impLocalEpubBook = null;
		fileDetailFinder = null;
	}
	
	/**
	 * Nothing runs until the returned Task is executed; the getters are meaningful only after it
	 * finishes, and the fields are written on the task's thread.
	 */
	public Task<Void> importLocalDocumnet(final File file)
	{
		// create a Task
		return new Task<Void>() {
			// Override the call() method
			@Override
			protected Void call() throws Exception
			{
				try
				{
					if (file != null)
					{
						// The canonical path resolves links and relative parts before the
						// extension is read. Extensions other than pdf and epub do nothing, and
						// flag stays false.
						fileDetailFinder = new FilePathDetails(file.getCanonicalFile().toString());
						// pdf and epub books are imported by this method
						if (fileDetailFinder.getFileType().equalsIgnoreCase("pdf"))
						{
							// for pdf load
							loadPdfBook();
						} else if (fileDetailFinder.getFileType().equalsIgnoreCase("epub"))
						{
							// for epub load
							loadEpubBook();
						}
						
					}
				} catch (Exception ex)
				{
					errMsg = "Please try again";
					errMsgType = "Warning";
				}
				return null;
			}
			
			// flag is set true in both branches, so only result tells success ("success") from a
			// refused import.
			private synchronized void loadEpubBook()
			{
				try
				{
					// call import book
					impLocalEpubBook = null;
					impLocalEpubBook = new ImportLocalEpubBook(fileDetailFinder);
					impLocalEpubBook.importEpubDocument();
					// method is completed check the result
					if (impLocalEpubBook.isFlag())
					{
						setResult(impLocalEpubBook.getResult());
						setFlag(true);
					} else
					{
						setResult(impLocalEpubBook.getResult());
						setFlag(true);
					}
				} catch (Exception ex)
				{
					setErrMsg(impLocalEpubBook.getErrorMsg());
					setErrMsgType(impLocalEpubBook.getErrorMsgType());
				} finally
				{
					impLocalEpubBook.dispose();
					impLocalEpubBook = null;
				}
			}
			
			// A failed PDF import is turned into an exception so the catch copies its message and
			// type.
			private void loadPdfBook()
			{
				try
				{
					impLocalPdfBook = new ImportLocalPdfBook(fileDetailFinder);
					impLocalPdfBook.importPdfDocument();
					// method is completed check the result
					if (impLocalPdfBook.isFlag())
					{
						// successfullly added....
						setResult(impLocalPdfBook.getResult());
						setErrMsgType(impLocalPdfBook.getErrorMsgType());
						setFlag(true);
					} else
					{
						// import failed
						setFlag(false);
						throw new Exception();
					}
				} catch (Exception ex)
				{
					setResult(impLocalPdfBook.getErrorMsg());
					setErrMsg(impLocalPdfBook.getErrorMsg());
					setErrMsgType(impLocalPdfBook.getErrorMsgType());
				} finally
				{
					// Disposed after every call; each import builds a fresh importer.
					impLocalPdfBook.dispose();
					impLocalPdfBook = null;
				}
			}
		};
	}
	
	// methods for provide information to out side of the class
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
	
	// method used within the class //private methods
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
	
}
