/*
 * Connects the library page's clicks and search-box key releases to actions: toggling the menu
 * list, opening the sub-menu views, signing in and out, importing local PDF and EPUB books, and
 * syncing with the server. Two inner handler classes forward each registered event to
 * mouseEventHandler or keyHandler, which pick the action by comparing the event source with the
 * view's controls. Book import handles one file at a time: addMultipleBooks resets fileNo and
 * failedList, loadSingleFile picks the next file, addBooks runs it on a background Task whose
 * finish handlers call loadSingleFile again, and defaultLoadProperty reports the failures once the
 * list is used up. Many actions disable the main border pane first, and dispose detaches the
 * handlers added in the constructor.
 */
package ael.libraryview;

import ael.Download.CancelDownload;
import ael.customdesign.AddBkInfoWndw;
import ael.customdesign.AkbkLoadingWndw;
import ael.datasync.librarysync.Synchronization;
import ael.extractor.DeleteDir;
import ael.extractor.ImportLocalBook;
import ael.libraryview.SyncMenu.SyncWindow;
import ael.libraryview.filetypemenu.LibFileTypeView;
import ael.libraryview.languagemenu.LibLangMenuView;
import ael.libraryview.librarybooks.LibBooksView;
import ael.libraryview.sortbymenu.LibBooksSortby;
import ael.libraryview.version.AboutMenu;
import ael.main.MainView;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;
import ael.security.login.LoginStatus;
import ael.security.login.LoginTable;
import ael.security.login.loginpage.LoginPageView;
import ael.utilities.DeleteBook;
import ael.utilities.FXOptionPane;
import ael.utilities.InsertLIbDatas;
import ael.utilities.OpenBrowser;
import ael.utilities.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.concurrent.Worker;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.stage.FileChooser;

// Controller for LibraryView which holds the actions of the library page

public class LibraryViewController {
	/**
	 * Last text read from the search box; only the search method builds its query from it.
	 */
	private String searchText;
	/**
	 * Index into list of the next file to examine; addBooks raises it before its task runs, so
	 * inside the task handlers the current file is at fileNo - 1.
	 */
	private int fileNo;
	private MainView mv;
	private KeyHandler keyh;
	/**
	 * Files picked in the open dialog for the current batch; the dialog returns null when it is
	 * cancelled, and no import starts then.
	 */
	private List<File> list;
	/**
	 * One node per picked file that was not imported, holding its name and a status text; it is
	 * emptied at the start of each batch and read by defaultLoadProperty.
	 */
	private ArrayList<BkFileStatusNode> failedList;
	private InsertLIbDatas ins;
	private LibraryView libView;
	private SyncWindow sync;
	private LoginStatus loginStatus;
	private DeleteBook bookDeleter;
	private AddBkInfoWndw adBkWindw;
	/**
	 * Created on the first file of a batch and disposed and set to null by defaultLoadProperty, so
	 * each batch gets one loading window.
	 */
	private AkbkLoadingWndw loadWndw;
	private ImportLocalBook importLocalBk;
	private AddMouseHandler mh;
	private Utilities utility;
	private Task<Void> importTask;
	/**
	 * Created inside the background sync task but read by that task's finish handlers on the FX
	 * thread.
	 */
	private Synchronization syncs;

	/** Mouse Handler class for Mouse Action **/
	private class AddMouseHandler implements EventHandler<MouseEvent> {
		@Override
		public void handle(MouseEvent me) {
			// Every click registered in addMouseListener arrives here with the clicked control as
			// its source.
			mouseEventHandler(me);
		}
	}

	/** Key Handler class for Key Action **/
	private class KeyHandler implements EventHandler<KeyEvent> {

		@Override
		public void handle(KeyEvent ke) {
			// Key releases in the search field, registered in addKeyListener, arrive here.
			keyHandler(ke);
		}
	}

	/**
	 * True while the library menu list is shown; signIn also resets it when it closes the list, so
	 * the next click on the label opens it again.
	 */
	private boolean menuFlag = false;

	/** Constructor of LibraryViewController class. **/
	public LibraryViewController(LibraryView libview) {
		this.libView = libview;
		this.mv = libview.getmain();
		loginStatus = new LoginStatus();
		loginStatus.setLoginStatus();
		this.bookDeleter = new DeleteBook(mv);
		this.failedList = new ArrayList<BkFileStatusNode>();
		this.menuFlag = false;
		this.utility = new Utilities();
		this.ins = new InsertLIbDatas();
		this.mh = new AddMouseHandler();
		// Handlers are attached here, so the view's controls must already exist; dispose later
		// removes these same handler instances.
		addMouseListener(mh);
		this.keyh = new KeyHandler();
		addKeyListener(keyh);
	}

	/** To handle Mouse Action Source **/
	private void mouseEventHandler(MouseEvent me) {
		// The source is the node the handler was added to, so each branch below matches one
		// control registered in addMouseListener.
		final Object obj = me.getSource();
		if (obj == null) {
			return;
		} else if (obj.equals(libView.getLibMenuLBL())) {
			// toggles the library menu list
			if (!menuFlag) {
				menuFlag = true;
				libView.showLibMenuList();
			} else {
				menuFlag = false;
				libView.closeLibMenuList();
			}
		} else if (obj.equals(libView.myAcMenu)) {
			signIn();
		} else if (obj.equals(libView.libMenu)) {
			LibMenu();
		} else if (obj.equals(libView.sortByMenu)) {
			sortByMenu();
		} else if (obj.equals(libView.fileTypeMenu)) {
			fileMenu();
		} else if (obj.equals(libView.languageMenu)) {
			LanguageMenu();
		} else if (obj.equals(libView.addBookMenu)) {
			addMultipleBooks();
		} else if (obj.equals(libView.syncMenu)) {
			syncMenu();
		} else if (obj.equals(libView.helpMenu)) {
			helpMenu();
		} else if (obj.equals(libView.signOutMenu)) {
			logout();
		} else if (obj.equals(libView.versionMenu)) {
			versionMenu();
		} else if (obj.equals(libView.getStoreImgLbl())) {
			// opens the store site in the browser
			new OpenBrowser("http://www.bookstore.example/");
		} else if (obj.equals(libView.logOutMenu)) {
			logoutMenu();
		}
	}

	private void logoutMenu() {
		FXOptionPane.Response result = FXOptionPane
				.showConfirmDialog(mv.getMainClass().getParentWindow(),
						mv.cv.langFileHM.get("Logout out msg"),
						mv.cv.langFileHM.get("Alert"), mv.cv);
		// On YES the stored login row and the user fields are cleared, the custom display query is
		// dropped and the library view is rebuilt; any other answer changes nothing.
		if (result == FXOptionPane.Response.YES) {
			LoginTable logintable = new LoginTable();
			logintable.deleteLoginTable();
			CommonValues.userid = "";
			CommonValues.username = "";
			CommonValues.userpwd = "";
			mv.cv.libBooksDispQuery = null;
			mv.showLibraryView();
		}
	}

	private void helpMenu() {
		String url = "http://www.readerhelp.example/app/webroot/pc_help_doc";

		// as the store link does: java.awt.Desktop cannot browse on every desktop
		new OpenBrowser(url);
	}

	/** To handle Key Action Source **/
	private void keyHandler(KeyEvent ke) {
		try {
			Object obj = ke.getSource();
			if (obj == null) {
				return;
			} else if (obj.equals(libView.getSearchBox().getTextField())) {
				// The search reruns on every key release, so the list follows the box as the user
				// types.
				SearchLibraryViewbooks();
			}
		} catch (Exception e) {
			// Any failure while searching is printed and the event is otherwise ignored.
			e.printStackTrace();
		}

	}

	/**
	 * Filters the library books by the name typed in the search box; an empty
	 * search box shows all books.
	 **/
	private void SearchLibraryViewbooks() {
		// The pane stays disabled while the query is rebuilt and the books are redrawn; both the
		// apostrophe early return and the normal end enable it again.
		mv.getMainClass().getParentBP().setDisable(true);
		searchText = libView.getSearchBox().getTextField().getText();
		if (searchText != null && searchText.length() != 0) {

			// An apostrophe is refused with a warning because the text is placed inside a
			// single-quoted literal in the query below.
			if (searchText.contains("'")) {
				FXOptionPane
						.showMessageDialog(
								mv.getMainClass().getParentWindow(),
								mv.cv.langFileHM
										.get("Please remove the ' symbol"),
								mv.cv.langFileHM.get("Warning"),
								mv.cv);
				mv.getMainClass().getParentBP().setDisable(false);
				return;
			}
			// Prefix match within the books visible to the user: typing "ab" while the user id is
			// "u1" gives BOOK_NAME like 'ab%' and (LIVE_LOCAL_BOOK=0 OR USER_ID='u1'), ordered by
			// DOWNLOADED and then name.
			mv.cv.libBooksDispQuery = new StringBuilder(
					"select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,"
							+ "IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK from "
							+ "LIBRARY_BOOKS where BOOK_NAME like '")
					.append(searchText).append("%' and (LIVE_LOCAL_BOOK=0 OR USER_ID='")
					.append(CommonValues.userid).append("') order by DOWNLOADED,BOOK_NAME asc")
					.toString();
		} else {

			// With an empty box every row with LIVE_LOCAL_BOOK=0 or owned by the current user id
			// is selected, in the same order.
			mv.cv.libBooksDispQuery = new StringBuilder(
					"select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),"
							+ "BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,"
							+ "LIVE_LOCAL_BOOK,SAMPLE_BOOK from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=0 OR USER_ID='")
					.append(CommonValues.userid).append("'  order by DOWNLOADED,BOOK_NAME asc")
					.toString();
		}
		// The book list is redrawn only after the new query has been stored in mv.cv.
		libView.showLibraryBooks();
		mv.getMainClass().getParentBP().setDisable(false);

	}

	/**
	 * Deletes the xxTemp directory left behind by a book import
	 **/
	private void deleteXtempDirectories() {
		// The folder is the app path, the separator and "xxTemp"; the succeeded handler in
		// addBooks clears it after each imported file.
		String targetFolder = AppPath.getAppPath() + CommonValues.fSeprator + "xxTemp";
		DeleteDir delDir = new DeleteDir();
		delDir.deleteAll(new File(targetFolder));
	}

	private void versionMenu() {
		AboutMenu help = new AboutMenu(mv);
		String txt = CommonValues.appName + " PC Reader" + "\nVersion: "
				+ CommonValues.appVersion + " \n\n "
				+ mv.cv.langFileHM.get("Compatible from Windows 7 & above") + "\n\n"
				+ CommonValues.copyRightData;
		help.showWindow(txt);
	}

	/**
	 * Function to add multiple books from file open dialog when clicking
	 * addBookMenu in the menu
	 **/
	private void addMultipleBooks() {
		final FileChooser fileChooser = new FileChooser();
		configureFileChooser(fileChooser);
		// The dialog has no owner window; it returns null when it is cancelled.
		list = fileChooser.showOpenMultipleDialog(null);
		// Failures from a previous batch are dropped even when the dialog is cancelled.
		failedList.clear();
		if (list != null) {
			this.fileNo = 0;
			loadSingleFile();
		}
	}

	/**
	 * Only the extension is checked, in all lower or all upper case: "a.pdf" and "a.EPUB" pass,
	 * "a.Pdf" and "a.txt" do not.
	 */
	private boolean isValidFile(String fileName) {
		boolean isFlag = false;
		if ((fileName.endsWith(".pdf") || fileName.endsWith(".PDF"))
				|| (fileName.endsWith(".epub") || fileName.endsWith(".EPUB"))) {
			isFlag = true;
		}
		return isFlag;
	}

	private static void configureFileChooser(final FileChooser fileChooser) {
		fileChooser.setTitle("View Pictures");
		fileChooser.setInitialDirectory(new File(System
				.getProperty("user.home")));
		// The first filter shows both formats together; the other two narrow the view to one
		// format.
		fileChooser.getExtensionFilters().addAll(
				new FileChooser.ExtensionFilter("Files", "*.epub", "*.pdf"),
				new FileChooser.ExtensionFilter("EPUB", "*.epub"),
				new FileChooser.ExtensionFilter("PDF", "*.pdf"));
	}

	private void addBooks(File file) {
		// Raised before the task starts, so the handlers below refer to this file as
		// list.get(fileNo - 1).
		this.fileNo++;
		importLocalBk = new ImportLocalBook();
		this.importTask = importLocalBk.importLocalDocumnet(file);
		Thread thread = new Thread(importTask);
		// Start the Task.
		thread.start();
		// Worker state changes are delivered on the FX thread, so these handlers, added on that
		// thread after start, still see the task's transitions.
		importTask.stateProperty().addListener(
				new ChangeListener<Worker.State>() {
					@Override
					public void changed(ObservableValue ov,
							Worker.State oldValue, Worker.State newState) {
						// Only the first move out of READY sets the wait cursor and disables the
						// pane; defaultLoadProperty restores both when the batch ends.
						if (oldValue == Worker.State.READY) {
							mv.getMainClass().getParentScene()
									.setCursor(Cursor.WAIT);
							mv.getMainClass().getParentBP().setDisable(true);
						}
					}
				});

		importTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {

			public void handle(WorkerStateEvent event) {

				// Any result other than "success", in any case, is kept as the failure status for
				// this file.
				if (!importLocalBk.getResult().equalsIgnoreCase("success")) {
					BkFileStatusNode node = new BkFileStatusNode();
					String stt = list.get(fileNo - 1).getAbsolutePath();
					node.setFileNm(utility.getSubstrngofChar(stt,
							CommonValues.fSeprator, stt.length(), false));
					node.setStatus(importLocalBk.getResult());
					failedList.add(node);
				}
				// The temp folder is cleared after each succeeded import, and loadSingleFile then
				// moves on, so imports run strictly one after another.
				deleteXtempDirectories();
				loadSingleFile();
			}
		});

		// A failed or cancelled task records the file as "Invalid file" and moves on to the next
		// one.
		importTask.setOnFailed(new EventHandler<WorkerStateEvent>() {

			public void handle(WorkerStateEvent event) {
				BkFileStatusNode node = new BkFileStatusNode();
				String stt = list.get(fileNo - 1).getAbsolutePath();
				node.setFileNm(utility.getSubstrngofChar(stt,
						CommonValues.fSeprator, stt.length(), false));
				node.setStatus(mv.cv.langFileHM.get("Invalid file"));
				failedList.add(node);
				loadSingleFile();

			}
		});
		importTask.setOnCancelled(new EventHandler<WorkerStateEvent>() {

			public void handle(WorkerStateEvent event) {

				BkFileStatusNode node = new BkFileStatusNode();
				String stt = list.get(fileNo - 1).getAbsolutePath();
				node.setFileNm(utility.getSubstrngofChar(stt,
						CommonValues.fSeprator, stt.length(), false));
				node.setStatus(mv.cv.langFileHM.get("Invalid file"));
				failedList.add(node);
				loadSingleFile();

			}
		});

	}

	@SuppressWarnings("static-access")
	private void loadSingleFile() {
		// Files that cannot be imported are recorded and skipped by a direct recursive call; an
		// importable file returns here and the batch resumes from its task's handler. With [a.pdf,
		// notes.txt, b.epub]: a.pdf starts (fileNo 1); after it ends notes.txt is invalid (fileNo
		// 2), b.epub starts (fileNo 3), and when it ends 3 equals the size and defaultLoadProperty
		// runs.
		if (fileNo < list.size()) {
			if (loadWndw == null) {
				loadWndw = new AkbkLoadingWndw(mv);
			}
			// isFile is false for folders and missing paths, and both are reported as "File not
			// found".
			if (list.get(fileNo).isFile()) {
				if (isValidFile(list.get(fileNo).getAbsolutePath())) {
					if (list.get(fileNo).exists()) {
						addBooks(list.get(fileNo));
					} else {
						BkFileStatusNode node = new BkFileStatusNode();
						String stt = this.list.get(this.fileNo)
								.getAbsolutePath();
						node.setFileNm(this.utility.getSubstrngofChar(stt,
								CommonValues.fSeprator, stt.length(), false));
						node.setStatus(mv.cv.langFileHM.get("File not found"));
						failedList.add(node);
						stt = null;
						fileNo++;
						loadSingleFile();
					}
				} else {
					BkFileStatusNode node = new BkFileStatusNode();
					String stt = this.list.get(this.fileNo)
							.getAbsolutePath();
					node.setFileNm(this.utility.getSubstrngofChar(stt,
							CommonValues.fSeprator, stt.length(), false));
					node.setStatus(mv.cv.langFileHM.get("Invalid file"));
					failedList.add(node);
					fileNo++;
					loadSingleFile();
				}
			} else {
				BkFileStatusNode node = new BkFileStatusNode();
				String stt = this.list.get(this.fileNo)
						.getAbsolutePath();
				node.setFileNm(this.utility.getSubstrngofChar(stt,
						CommonValues.fSeprator, stt.length(), false));
				node.setStatus(mv.cv.langFileHM.get("File not found"));
				failedList.add(node);
				fileNo++;
				loadSingleFile();
			}
		} else {
			defaultLoadProperty();
		}
	}

	/**
	 * Runs once per batch, after the last file, whether or not any import ran.
	 */
	private void defaultLoadProperty() {
		mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
		mv.getMainClass().getParentBP().setDisable(false);
		// Expects the loading window created by loadSingleFile for this batch.
		loadWndw.dispose();
		loadWndw = null;
		if (failedList.size() != 0) {
			adBkWindw = new AddBkInfoWndw(mv);
			String contentText = "", info = "";
			int numbr = 0;
			// Each failure becomes a "status : file name" line in the info window.
			for (int i = 0; i < failedList.size(); i++) {
				contentText += failedList.get(i).getStatus() + " : "
						+ failedList.get(i).getFileNm() + "\n";
			}
			// With 5 files picked and 2 failed the info reads "3 / 5  Books  Added successfully"
			// in the current language; with 5 failed it reads "No books Added".
			numbr = (list.size() - failedList.size());
			if (numbr != 0) {
				info = (list.size() - failedList.size()) + " / " + list.size()
						+ "  " + mv.cv.langFileHM.get("Books") + "  "
						+ mv.cv.langFileHM.get("Added successfully");
			} else {
				info = mv.cv.langFileHM.get("No books Added");
			}

			adBkWindw.getContentLbl().setText(contentText);
			adBkWindw.getInfoLbl().setText(info);
		}
		// Books are redrawn after every batch, so successful imports show even when nothing
		// failed.
		libView.showLibraryBooks();
	}

	/**
	 * Signs the user out after confirmation and deletes the live books, or
	 * opens the login page when no user is signed in
	 **/
	private void logout() {
		mv.getMainClass().getParentBP().setDisable(true);
		// With a user signed in, a YES deletes the live books and only a "success" result shows
		// the message and rebuilds the view; other results, exceptions and a NO just enable the
		// pane again.
		if (CommonValues.userid != null && CommonValues.userid != "") {
			final FXOptionPane.Response result = FXOptionPane
					.showConfirmDialog(mv.getMainClass().getParentWindow(),
							mv.cv.langFileHM.get("Signout out msg"),
							mv.cv.langFileHM.get("Information"), mv.cv);
			if (result == FXOptionPane.Response.YES) {
				try {
					String s = bookDeleter.deleteLiveBooks();
					if (s.equalsIgnoreCase("success")) {
						FXOptionPane.showMessageDialog(mv.getMainClass()
								.getParentWindow(), mv.cv.langFileHM
								.get("You have successfully logged out"),
								mv.cv.langFileHM.get("Information"), mv.cv);
						mv.getMainClass().getParentBP().setDisable(false);
						bookDeleter.dispose();
						mv.showLibraryView();
					} else {
						mv.getMainClass().getParentBP().setDisable(false);
					}
				} catch (Exception e) {
					mv.getMainClass().getParentBP().setDisable(false);
					System.out
							.println("error in LibraryView Controller.java: " + e);
				}
			} else {
				mv.getMainClass().getParentBP().setDisable(false);
			}
		} else {
			// With no user id the login page is opened with this controller, and the pane is left
			// disabled here.
			new LoginPageView(this);

		}
	}

	/**
	 * Opens the login page when clicking myAcMenu in the menu, or shows the
	 * signed in user's id
	 **/
	private void signIn() {
		mv.getMainClass().getParentBP().setDisable(true);
		// An empty user id means no one is signed in; the menu list is closed before the login
		// page opens.
		if (CommonValues.userid.length() == 0) {
			menuFlag = false;
			libView.closeLibMenuList();
			new LoginPageView(this);

		} else {
			mv.getMainClass().getParentBP().setDisable(false);
			// For a signed-in user the stored user name is shown after the app name.
			FXOptionPane.showMessageDialog(mv.getMainClass()
					.getParentWindow(), CommonValues.appName+" id: "
					+ CommonValues.username, mv.cv.langFileHM
					.get("Information"), mv.cv);
		}
	}

	/** Opens the library books menu when clicking libMenu in the menu **/
	private void LibMenu() {
		// The pane stays disabled here and the opened view gets this controller; the same holds
		// for the three menu methods below.
		mv.getMainClass().getParentBP().setDisable(true);
		new LibBooksView(this);
	}

	/** Opens the sort by menu when clicking sortByMenu in the menu **/
	private void sortByMenu() {
		mv.getMainClass().getParentBP().setDisable(true);
		new LibBooksSortby(this);
	}

	/** Opens the file type menu when clicking fileTypeMenu in the menu **/
	private void fileMenu() {
		mv.getMainClass().getParentBP().setDisable(true);
		new LibFileTypeView(this);
	}

	/** Opens the language menu when clicking languageMenu in the menu **/
	private void LanguageMenu() {
		mv.getMainClass().getParentBP().setDisable(true);
		new LibLangMenuView(this);
	}

	@SuppressWarnings("static-access")
	private void syncMenu() {

		mv.getMainClass().getParentBP().setDisable(true);
		// Without a user id the login page opens in place of the sync.
		if (CommonValues.userid != ""
				&& CommonValues.userid != null
				&& CommonValues.userid != "null") {
			// While downloads are running the user must first agree to cancel them; a NO only
			// enables the pane again.
			if (mv.cv.downloadingAL.size() > 0) {
				CancelDownload canceldownload = new CancelDownload(mv);
				canceldownload.showCancelDownloadDialog();
				if (canceldownload.getResponse() == FXOptionPane.Response.YES) {
					canceldownload.dispose();
					canceldownload = null;
					syncProcess();
				} else {
					mv.getMainClass().getParentBP().setDisable(false);
				}
			} else {
				syncProcess();
			}
		} else {
			new LoginPageView(this);
		}
	}

	@SuppressWarnings("static-access")
	private void syncProcess() {
		FXOptionPane.Response result = FXOptionPane.showConfirmDialog(mv.getMainClass()
				.getParentWindow(), mv.cv.langFileHM
				.get("Do you want to sync server data to device?"), mv.cv.langFileHM
				.get("Warning"), mv.cv);
		if (result == FXOptionPane.Response.YES) {
			// The sync date is stored to the minute, before the sync runs, so it is written
			// whatever the sync's outcome.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String date = sdf.format(new Date());
			ins.setAppSyncDate(date, "SYNC_DATE");
			sync = new SyncWindow(mv, "Sync",
					"Loading from server, Please wait banner");
			// The sync runs off the FX thread; each of the three handlers below runs on the FX
			// thread, closes the popup and shows syncs.getResult() looked up in the language map.
			Task<Void> task2 = new Task<Void>() {
				@Override
				protected Void call() throws Exception {
					syncs = new Synchronization(mv);
					syncs.synch();
					syncs.dispose();
					return null;
				}
			};
			task2.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
				@Override
				public void handle(WorkerStateEvent ev) {
					sync.closePopup();
					// Only a true status rebuilds the library view; otherwise the message is shown
					// and the pane enabled again.
					if (syncs.getStatus()) {
						System.out.println("sss");
						FXOptionPane.showMessageDialog(mv.getMainClass()
								.getParentWindow(),
								mv.cv.langFileHM.get(syncs.getResult()), mv.cv.langFileHM
										.get("Warning"), mv.cv);
						mv.getMainClass().getParentBP().setDisable(false);
						mv.showLibraryView();
					} else {

						FXOptionPane.showMessageDialog(mv.getMainClass()
								.getParentWindow(),
								mv.cv.langFileHM.get(syncs.getResult()), mv.cv.langFileHM
										.get("Warning"), mv.cv);
						mv.getMainClass().getParentBP().setDisable(false);
					}
				}
			});
			task2.setOnCancelled(new EventHandler<WorkerStateEvent>() {
				@Override
				public void handle(WorkerStateEvent ev) {
					System.out.println("c");
					sync.closePopup();
					FXOptionPane.showMessageDialog(mv.getMainClass()
							.getParentWindow(),
							mv.cv.langFileHM.get(syncs.getResult()), mv.cv.langFileHM
									.get("Warning"), mv.cv);
					mv.getMainClass().getParentBP().setDisable(false);
				}
			});

			task2.setOnFailed(new EventHandler<WorkerStateEvent>() {
				@Override
				public void handle(WorkerStateEvent ev) {
					System.out.println("f");
					sync.closePopup();
					FXOptionPane.showMessageDialog(mv.getMainClass()
							.getParentWindow(),
							mv.cv.langFileHM.get(syncs.getResult()), mv.cv.langFileHM
									.get("Warning"), mv.cv);
					mv.getMainClass().getParentBP().setDisable(false);
				}
			});
			Thread t2 = new Thread(task2);
			// A daemon thread does not keep the JVM alive if the app exits during a sync.
			t2.setDaemon(true);
			t2.start();
		} else {
			mv.getMainClass().getParentBP().setDisable(false);
		}
	}

	/** Mouse Listener for Mouse Action **/
	private void addMouseListener(EventHandler<MouseEvent> eh) {
		// Every control added here must also be removed in removeMouseListener with the same
		// handler, or a disposed controller would still get its clicks.
		libView.getLibMenuLBL().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.myAcMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.addBookMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.libMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.sortByMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.fileTypeMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.languageMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.syncMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.helpMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.versionMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.getStoreImgLbl().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.signOutMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.logOutMenu.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	private void removeMouseListener(EventHandler<MouseEvent> eh) {
		libView.getLibMenuLBL().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.getStoreImgLbl().removeEventHandler(MouseEvent.MOUSE_CLICKED,
				eh);
		libView.myAcMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.addBookMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.libMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.sortByMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.fileTypeMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.languageMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.syncMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.helpMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.versionMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.signOutMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		libView.logOutMenu.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	/** Key Listener for KEy Action **/
	private void addKeyListener(EventHandler<KeyEvent> kh) {
		// KEY_RELEASED is used so the field's text already includes the typed key when the search
		// reads it.
		libView.getSearchBox().getTextField()
				.addEventHandler(KeyEvent.KEY_RELEASED, kh);
	}

	private void removeKeyListener(EventHandler<KeyEvent> kh) {
		libView.getSearchBox().getTextField()
				.removeEventHandler(KeyEvent.KEY_RELEASED, kh);
	}

	/** LibraryView getter Method **/
	public LibraryView getLib_View() {
		return libView;
	}

	public void dispose() {
		// The handlers must be removed before mh and libView are set to null, since removal uses
		// both the handler instance and the view's controls.
		removeMouseListener(mh);
		removeKeyListener(keyh);
		importTask = null;
		syncs = null;
		importLocalBk = null;
		sync = null;
		// mv is kept: syncMenu goes on to sync after cancelling the downloads has rebuilt the
		// shelf, which disposes this controller
		loginStatus = null;
		bookDeleter = null;
		this.mh = null;
		libView = null;
	}
}
