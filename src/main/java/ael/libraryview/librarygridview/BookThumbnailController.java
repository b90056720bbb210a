/*
 * Handles mouse interaction on one book tile of the library grid. Clicks on the download button,
 * cover image, delete label or cancel label lead to downloading, opening, deleting or cancelling
 * that book. Hovering the tile adds a drop shadow and a tooltip that depends on the book's
 * download status. That status is looked up per book only when getLiveLocalBook() is 1; otherwise
 * the book counts as downloaded. One handler instance is registered in the constructor and must be
 * removed by dispose before the fields are cleared.
 */
package ael.libraryview.librarygridview;

import ael.Download.CancelDownload;
import ael.Download.DownloadProcess;
import ael.Download.DownloadingNode;
import ael.customdesign.LoadingWindow;
import ael.main.MainView;
import ael.reader.Reader;
import ael.readerview.DefaultReaderSettings;
import ael.readerview.OpenBook;
import ael.security.datasource.CheckSystemRegistered;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.security.login.AccountBookBean;
import ael.utilities.DeleteBook;
import ael.utilities.FXOptionPane;
import ael.utilities.UtilityFunctions;

import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

/**
 * public class BookThumbnailController extends BookThumbnailView This class is
 * used to set the the properties for each Book(Thumbnail image, View)
 */
public class BookThumbnailController extends BookThumbnailView {
	private String docType;
	private MainView mv;
	/**
	 * Holds the task last found for this book in the shared downloading list; it is only assigned,
	 * never cleared, by the cancel branch.
	 */
	private Task<Void> downloadingTask;
	private UtilityFunctions utilFun;
	private AccountBookBean acBean;
	private CommonVariables cv;
	/**
	 * Last computed download status: 0 offers a download, 1 lets the book be read or deleted, 2
	 * means a download is running.
	 */
	private int downloaded;
	private OpenBook openBk;
	private Reader reader;
	private LoadingWindow loadWindow;
	private AddMouseEventHandler meHandler;
	private DeleteBook bookDeleter;
	private CheckSystemRegistered checkSysRegister;

	/**
	 * A single instance serves every node and event type, so dispose can pass the same reference
	 * to removeEventHandler.
	 */
	private class AddMouseEventHandler implements EventHandler<MouseEvent> {
		
		public AddMouseEventHandler() { }
		public void handle(MouseEvent me) { customMouseHandler(me); }
	};

	/**
	 * public BookThumbnailController(MainView MV, AccountBookBean acBean, int w,
	 * int h) This constructor sets all the UI properties of the BookThumbnail
	 * class for the given book and registers the mouse handlers.
	 */

	public BookThumbnailController(MainView MV,  AccountBookBean acBean, int w, int h) {
		// The superclass builds the tile and its child nodes, so they exist before
		// setMouseListener attaches handlers to them below.
		super(MV, acBean, w, h);
		mv = MV;
		cv  = MV.cv;
		this.acBean= acBean;
		docType = acBean.getFileType();
		bookDeleter = new DeleteBook(mv);
		utilFun = new UtilityFunctions(mv);
		checkSysRegister = new CheckSystemRegistered(acBean);
		meHandler = new AddMouseEventHandler();
		setMouseListener(meHandler);
	}
	
	public void dispose(){
		// Handlers are removed while meHandler and the nodes are still set; doing this after the
		// nulling below would pass null.
		removeMouseListener(meHandler);
		super.dispose();
		utilFun.dispose();
		checkSysRegister.dispose();
		docType = null;
		mv = null;
		cv = null;
		utilFun = null;
		meHandler = null;
		checkSysRegister = null;
		acBean = null;
	}

	public Reader getReaderClass() {
		return reader;
	}
 
	/**
	 * Hands this controller to DownloadProcess and OpenBook, which read the book, main view and
	 * loading window through the getters here.
	 */
	public BookThumbnailController getThis(){
		return this;
	}

	public LoadingWindow getlodingWindow() {
		return loadWindow;
	}

	public MainView getmainView() {
		return mv;
	}

	public AccountBookBean getacbean() {
		return acBean;
	}

	/**
	 * private void customMouseHandler(MouseEvent me) This method is used to handle
	 * all custome Mouse events in the UI and call "clickToOpenDocument" method to
	 * open book.
	 */
	private void customMouseHandler(MouseEvent me) {
		// The source is the node the handler was added to, so equals() against each getter picks
		// which control was clicked.
		Object source = me.getSource();
		if (source == null) return;

		if (me.getEventType() == MouseEvent.MOUSE_CLICKED) {
			if (me.getButton() == MouseButton.PRIMARY) {
				if (source.equals(getDownloadBTN())) {
					downloadDocument();
				} else if (source.equals(getBookImg())) {
					// On a system whose name starts with "mac", a PDF is not opened; an
					// information dialog is shown instead.
					if (!checkSystemOS()) {
						clickToOpenDocument();
					} else {
						FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), 
														mv.cv.langFileHM.get("pdf_Rendering"), 
														mv.cv.langFileHM.get("Information"),
														mv.cv);
					}
					
				} else if (source.equals(getDeleteLBL())) {
					deleteBook();
				} else if (source.equals(getCancelLBL())) {
					// this book's running download is the one listed under its id
					for (DownloadingNode node : cv.downloadingAL) {
						// If several nodes share the book id, the last one wins, because the loop
						// does not stop at the first match.
						if (node.getBookID().equals(acBean.getBookID())) downloadingTask = node.getTask();
					}
					if (downloadingTask != null) downloadingTask.cancel();
				}
			}
		} else if (me.getEventType() == MouseEvent.MOUSE_ENTERED) {
			if (source.equals(getSuperClass())) {
				getThumbnailImgPage().setCursor(Cursor.HAND);
				getDropShadow().setOffsetY(3.0);
				getDropShadow().setOffsetX(3.0);
				getDropShadow().setColor(Color.GRAY);
				getSuperClass().setEffect(getDropShadow());
				// The status is read again on every hover rather than cached, so the tooltip
				// follows downloads that started or ended after the tile was built.
				if(acBean.getLiveLocalBook() == 1) {
					downloaded = utilFun.getBookDownloadStatus(acBean.getBookID());
				} else {
					downloaded = 1;
				}
				if (downloaded == 0) {
					Tooltip.install(getSuperClass(),new Tooltip(cv.langFileHM.get("Click to start download")));
				} else if (downloaded == 1) {
					Tooltip tp = new Tooltip();
                    tp.setText(cv.langFileHM.get("Click to delete book"));
                    // The delete label's tooltip is set only here, so it appears once the tile has
                    // been hovered while the book counts as downloaded.
                    getDeleteLBL().setTooltip(tp);
					Tooltip.install(getSuperClass(),new Tooltip(cv.langFileHM.get("Click to read book")));
					
				} else if (downloaded == 2) {
					Tooltip.install(getSuperClass(),new Tooltip(cv.langFileHM.get("Download in progress")));
				}
			}
		} else if (me.getEventType() == MouseEvent.MOUSE_EXITED) {
			if (source.equals(getSuperClass())) {
				// Hover styling is undone on exit by removing the effect; the shared DropShadow
				// object stays set up for the next hover.
				getThumbnailImgPage().setCursor(Cursor.NONE);
				getSuperClass().setEffect(null);
			}
		}
	}
	
	/**
	 * Returns true only when both checks pass, for example a "pdf" book on a system whose name
	 * starts with "mac"; an "epub" book there gives false.
	 */
	private boolean checkSystemOS(){
    	boolean flag = false;
    	if (CommonValues.osName.startsWith("mac")) {
                if(acBean.getFileType().equalsIgnoreCase("pdf")){
                	flag = true;
                }
    	}
		return flag;
    }

    /**
     * private void deleteBook()
     * This method is used to delete a book when the
     * delete button is pressed in the library view.
     */
    private void deleteBook(){
    	// The main pane is disabled for the whole dialog flow, and every branch below enables it
    	// again, including the error and "No" paths.
    	mv.getMainClass().getParentBP().setDisable(true);
    	if(acBean.getBookID() == null || acBean.getBookID()=="") {
    		mv.getMainClass().getParentBP().setDisable(false);
    	} else {
    		FXOptionPane.Response result = FXOptionPane.showConfirmDialog(mv.getMainClass().getParentWindow(),
    										mv.cv.langFileHM.get("Are you sure wants to delete the book(s)?"), 
    										mv.cv.langFileHM.get("Information"),
    										mv.cv);
    		if(result == FXOptionPane.Response.YES){
    			try
    			{
    				String s = bookDeleter.deleteLocalBooks(acBean.getBookID());
    				// Only the exact text "success" from deleteLocalBooks, ignoring case, counts
    				// as deleted; that path also reloads the library view so this tile is rebuilt.
    				if(s.equalsIgnoreCase("success")){
    					FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), 
    											mv.cv.langFileHM.get("Book deleted"), 
    											mv.cv.langFileHM.get("Information"),
    											mv.cv);
    					mv.getMainClass().getParentBP().setDisable(false);
    					mv.showLibraryView();
    				} else {
    					FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), 
    											mv.cv.langFileHM.get("Error occured, please try again"), 
    											mv.cv.langFileHM.get("Information"),
    											mv.cv);
    					mv.getMainClass().getParentBP().setDisable(false);
    				}
    			}
    			catch(Exception e){
    				FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get("Error occured, please try again"), 
    											mv.cv.langFileHM.get("Information"),
    											mv.cv);
    				mv.getMainClass().getParentBP().setDisable(false);
    			}
    		} else {
    			mv.getMainClass().getParentBP().setDisable(false);
    		}
    	}
    }
	
    /**
     * private void downloadDocument()
     * This method is used to start a download when the
     * download button is pressed in the library view.
     */
    private void downloadDocument(){
    	
    		// checkState("0") sets the state read next; -1 asks to retry, 0 or 1 offers to sync
    		// the device, 2 and 3 show limit and restriction warnings.
    		checkSysRegister.checkState("0");
	    	int checkState = checkSysRegister.getState();
	    	if(checkState == -1){
	    		FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), 
	    										cv.langFileHM.get("Please try again"), 
	    										cv.langFileHM.get("Warning"),
	    										cv);
	    	} 
	    	else if(checkState == 0 || checkState == 1){
	    		FXOptionPane.Response result = FXOptionPane.showConfirmDialog(mv.getMainClass().getParentWindow(),
	    										cv.langFileHM.get("This device has not been registered in your account. Do you want to sync the device in your account?"),
	    										cv.langFileHM.get("Information"),
	    										cv);
				if(result == FXOptionPane.Response.YES){
					// After the user agrees to sync, the check runs again with "1". This time only
					// state 1 starts the download; a state of 0 gives no dialog and does nothing.
					checkSysRegister.checkState("1");
	    			checkState = checkSysRegister.getState();
		    		if(checkState == -1){
	            		FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), 
	            										cv.langFileHM.get("Please try again"), 
	            										cv.langFileHM.get("Warning"),
	            										cv);
	    			}
			    	else if(checkState == 1){
			    		startDownloadingProcess();
	            	}
			    	else if (checkState == 2) {
	            		FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), 
	            										cv.langFileHM.get("This device has exceed the download limit, Please contact lektz administrator"),
	            										cv.langFileHM.get("Warning"),
	            										cv);
	            	}
			    	else if (checkState == 3) {
			    		FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), 
			    										cv.langFileHM.get("your access has been restricted for this system"),
			    										cv.langFileHM.get("Warning"),
			    										cv);
	            	}
			   }
			}
	    	else if (checkState == 2) {
	    		FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), 
	    										cv.langFileHM.get("This device has exceed the download limit, Please contact lektz administrator"),
	    										cv.langFileHM.get("Warning"),
	    										cv);
        	}
			else if (checkState == 3) {
				FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), 
												cv.langFileHM.get("your access has been restricted for this system"),
												cv.langFileHM.get("Warning"),
												cv);
           	}
    	
    }
    
    private void startDownloadingProcess() {
    	// The DownloadProcess is not kept here; it gets this controller and the file type taken in
    	// the constructor.
    	new DownloadProcess(getThis(), docType);
    }

	/**
	 * private void clickToOpenDocument() This method is used to open book.
	 */
	private void clickToOpenDocument() {
		// Uses the same status rule as the hover tooltip, so a click does what the tooltip
		// offered.
		if(acBean.getLiveLocalBook() == 1) {
			downloaded = utilFun.getBookDownloadStatus(acBean.getBookID());
		} else {
			downloaded = 1;
		}
		if (downloaded == 0) {
			downloadDocument();
		} else if (downloaded == 2) {
			// Cancelling is offered only while the shared downloading list is not empty; with
			// status 2 but an empty list, the click does nothing.
			if(mv.cv.downloadingAL.size()>0){
        		CancelDownload canceldownload = new CancelDownload(mv);
        		// on YES the cancelled download's handler rebuilds the shelf, this thumbnail included
        		canceldownload.CancelParticularDownloadDialog(acBean.getBookID());
        	}
		} else if (downloaded == 1) {
			// The loading window replaces the main center and the library header and footer are
			// disabled before the reader is built, so the user cannot act on the library while the
			// book loads.
			loadWindow = new LoadingWindow();
			mv.getMainClass().getParentBP().setCenter(loadWindow);
			mv.getLibraryView().getLibHeaderBar().setDisable(true);
			mv.getLibraryView().getLibFooterBar().setDisable(true);
			reader = new Reader(mv);
			openBk = new OpenBook(getThis(),reader);
			utilFun.getAndSetBookInforamtion(acBean.getBookID());
			DefaultReaderSettings drs = new DefaultReaderSettings(cv);
			// Common reader settings are reset before the book's sample flag goes into the shared
			// variables, and the type-specific reset runs just before the matching open call.
			drs.resetCommonValues();
			cv.sampleBook = acBean.getSampleBook();
			if (docType.equalsIgnoreCase("pdf")) {
				
				drs.resetPdfValues();
				
				openBk.openPDFBook(acBean.getBookID(), docType,acBean.getLiveLocalBook());
			} else 	if (docType.equalsIgnoreCase("epub")) {
				
				drs.resetEpubValues();
				
				openBk.openEpubBook(acBean.getBookID(), docType,acBean.getLiveLocalBook());
			}
			drs.dispose();
			drs = null;
		}
	}

	/**
	 * private void setMouseListener(EventHandler<MouseEvent> eh) This method is
	 * used to set mouse event listener to all nodes in the current class.
	 */
	private void setMouseListener(EventHandler<MouseEvent> eh) {
		// Clicks are caught on the cover, buttons and labels, but hover only on the whole tile, so
		// tooltip and shadow apply to the tile as a whole.
		getThumbnailImgPage().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getBookImg().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getDownloadBTN().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getDeleteLBL().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getCancelLBL().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getSuperClass().addEventHandler(MouseEvent.MOUSE_ENTERED, eh);
		getSuperClass().addEventHandler(MouseEvent.MOUSE_EXITED, eh);
	}

	/**
	 * private void removeMouseListener(EventHandler<MouseEvent> eh) This method is
	 * used to remove mouse event listener for all nodes in this class.
	 */
	private void removeMouseListener(EventHandler<MouseEvent> eh) {
		// Each registration in setMouseListener is undone with the same node, event type and
		// handler, which removeEventHandler needs for a match.
		getThumbnailImgPage().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getBookImg().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getDownloadBTN().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getDeleteLBL().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getCancelLBL().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		getSuperClass().removeEventHandler(MouseEvent.MOUSE_ENTERED, eh);
		getSuperClass().removeEventHandler(MouseEvent.MOUSE_EXITED, eh);
	}
}
