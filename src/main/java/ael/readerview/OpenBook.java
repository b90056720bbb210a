/*
 * Opens a chosen PDF or EPUB book on a background daemon thread, then switches the window from the
 * library to the reader on the JavaFX thread. Each open method builds a Task that loads or
 * extracts the book. Its success handler clears the parent pane, loads per-book sync and reader
 * settings into the shared CommonVariables, counts the open and hands this object to a page
 * reader. Depending on cv.synSetting and cv.liveBook, a server sync may follow, and references are
 * then released through dispose. A failed task closes the loading window, shows a warning and
 * returns to the library.
 */
package ael.readerview;

import ael.datasync.syncfromserver.SyncFromServer;
import ael.epub.ExtractEpubBook;
import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.MainView;
import ael.pdf.LoadingPdfBook;
import ael.reader.Reader;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_ReadEPUBfile;
import ael.readerview.EPUBreader.Normal_Layout.ReadEPUBfile;
import ael.readerview.Readersetting.GetAppReaderSetG_Data;
import ael.security.datasource.CommonVariables;
import ael.utilities.BookInformationInsert;
import ael.utilities.DisplayMsgDialog;
import ael.utilities.FXOptionPane;

import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

public class OpenBook {

    /**
     * Holds the EPUB extractor's result, which is read in the success handler to decide between
     * the reader and the library.
     */
    private Boolean status;
    private Task<Void> task1;
    private TreeView<String> treeview;
    private LoadingPdfBook loadingPdfbk;
    private MainView mv;
    private Reader reader;
    private CommonVariables cv;
    private ReadEPUBfile readEPUB;
    private FXL_ReadEPUBfile readFixedLayoutEpub;
    private ExtractEpubBook openEpubBk;
    private BookThumbnailController bkThumbnailController;
    private BookInformationInsert bkInfoInsert;
    private GetAppReaderSetG_Data settngData;
    private DisplayMsgDialog dispMsgDialog;
    private CheckFixedLayout checklayout;

    public OpenBook(final BookThumbnailController control, final Reader r) {
        bkThumbnailController = control;
        mv = control.getmainView();
        reader = r;
        cv = control.getmainView().cv;

        // Cleared at the start of every opening, before any loader or reader runs.
        cv.isprePaginated = false;

        bkInfoInsert = new BookInformationInsert();
        settngData = new GetAppReaderSetG_Data();
        dispMsgDialog = new DisplayMsgDialog();

        // Used after extraction to choose between the fixed-layout and the normal EPUB reader.
        checklayout = new CheckFixedLayout(mv);

    }

    public void openPDFBook(final String bookID, final String fileType, final int live_local_bk) {
        task1 = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // Inside the Task, this refers to the Task itself, so getThis supplies the
                // enclosing OpenBook. The loader is built off the FX thread and read later by the
                // success handler.
                loadingPdfbk = new LoadingPdfBook(getThis());
                loadingPdfbk.loadPDFDoc(bookID, fileType, live_local_bk);

                return null;
            }
        };
        task1.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(final WorkerStateEvent ev) {
                // Task handlers run on the FX thread. Each outcome handler first restores the
                // default cursor and re-enables the parent pane.
                mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);

                mv.getLibraryView().getLibHeaderBar().setDisable(true);
                mv.getLibraryView().getLibFooterBar().setDisable(true);

                mv.getMainClass().getParentBP().getChildren().clear();

                // The library view is disposed of only when no downloads are listed, so it stays
                // alive while downloads are in progress.
                if (cv.downloadingAL.size() == 0) {
                    mv.getLibraryView().dispose();
                }

                mv.cv.isLibraryView = false;
                bkThumbnailController.getlodingWindow().dispose();

                // The order matters: defaultSyncSettings fills settngData from storage, and
                // defaultReaderSettings reads those cached values.
                defaultSyncSettings();
                defaultReaderSettings();

                bkInfoInsert.setCount(bookID);

                // A false state means the PDF could not be loaded. In that case the loader's
                // message keys are looked up in the language map.
                if (loadingPdfbk.getState()) {
                    loadingPdfbk.readingPdfDoc();

                    // synSetting 0 or 2 asks the user first, 1 means no question is asked, and 3
                    // (no stored setting) matches neither branch. On this PDF path, a YES answer
                    // only shows an information message, and no sync task is started.
                    if ((cv.synSetting == 2) || (cv.synSetting == 0)) {
                        if (cv.liveBook == 1) {
                            FXOptionPane.Response response = FXOptionPane.showConfirmDialog(mv.getMainClass().getParentWindow(), cv.langFileHM.get("Do you want to Data sync from server ?"), "Information", cv);
                            if (response == FXOptionPane.Response.YES) {
                                FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), "Sync Annotations is disabled in this build. Will be available in the next version.", cv.langFileHM.get("Information"), mv.cv);
                            }
                        }

                    } else if (cv.synSetting == 1) {
                        if (cv.liveBook == 1) {
                            FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), "Sync Annotations is disabled in this build. Will be available in the next version.", cv.langFileHM.get("Information"), mv.cv);
                        }
                    }
                } else {
                    // As for an EPUB book: the error is shown and the library returns.
                    FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), cv.langFileHM.get(loadingPdfbk.getErrMsg()), cv.langFileHM.get(loadingPdfbk.getErrMsgType()), mv.cv);
                    mv.showLibraryView();
                }

            }
        });

        // Runs when call() throws, for example when the loader raises an exception.
        task1.setOnFailed(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent ev) {
                mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                System.out.println("openPDFBook Failed");
                // As when the book cannot be read: the error is shown and the library returns.
                bkThumbnailController.getlodingWindow().dispose();
                FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), cv.langFileHM.get("Please try again"), cv.langFileHM.get("Warning"), mv.cv);
                mv.showLibraryView();
            }
        });
        task1.setOnCancelled(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent ev) {
                mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                System.out.println("openPDFBook Canceled");
            }
        });

        // The daemon flag keeps a running load from holding the JVM open on exit.
        Thread t1 = new Thread(task1);
        t1.setDaemon(true);
        t1.start();
    }

    public void openEpubBook(final String bookID, final String fileType, final int ael_bk) {
        // The book identity is stored in cv before the task starts. The extractor gets cv, and
        // defaultSyncSettings and dataSyncFromServer later read cv.bkIDS.
        cv.bkIDS = bookID;
        cv.fileTypeS = fileType;
        cv.liveBook = ael_bk;
        cv.isEpub = true;

        task1 = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                openEpubBk = new ExtractEpubBook(bookID, fileType, cv);

                return null;
            }
        };

        task1.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(final WorkerStateEvent ev) {
                mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                mv.getMainClass().getParentBP().getChildren().clear();

                if (cv.downloadingAL.size() == 0) {
                    mv.getLibraryView().dispose();
                }

                mv.cv.isLibraryView = false;
                bkThumbnailController.getlodingWindow().dispose();

                status = openEpubBk.getStatus();

                if (!status) {
                    FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), openEpubBk.errorMsg(), openEpubBk.errorMsgType(), mv.cv);
                    mv.showLibraryView();
                    return;
                }

                // The tree must be taken before the extractor is disposed of. It becomes the root
                // of a fresh TreeView exposed through getTreeView.
                TreeItem<String> treeItems = openEpubBk.getTreeItems();

                openEpubBk.dispose();
                treeview = null;
                treeview = new TreeView<>();
                if (treeview.getRoot() == null) {
                    treeview.setRoot(treeItems);
                } else {
                    treeview.getRoot().getChildren().clear();
                    treeview.setRoot(treeItems);
                }

                bkInfoInsert.setCount(bookID);

                defaultSyncSettings();
                defaultReaderSettings();

                // The layout flag in cv is set before the chosen reader is constructed and asked
                // to read its pages.
                if (checklayout.checkEpubLayout()) {
                    cv.isFixedLayoutEPub = true;
                    readFixedLayoutEpub = new FXL_ReadEPUBfile(getThis());
                    readFixedLayoutEpub.readEpubPages();

                } else {
                    cv.isFixedLayoutEPub = false;
                    readEPUB = new ReadEPUBfile(getThis());
                    readEPUB.readEpubPages();

                }

                // Same rule as for PDF, but here sync really runs. For example, a stored setting
                // of 1 on a live book (liveBook 1) syncs without asking.
                if ((cv.synSetting == 2) || (cv.synSetting == 0)) {
                    if (cv.liveBook == 1) {
                        FXOptionPane.Response response = FXOptionPane.showConfirmDialog(mv.getMainClass().getParentWindow(), cv.langFileHM.get("Do you want to Data sync from server ?"), "Information", cv);
                        if (response == FXOptionPane.Response.YES) {
                            dataSyncFromServer();
                        }
                    }

                } else if (cv.synSetting == 1) {
                    if (cv.liveBook == 1) {
                        dataSyncFromServer();
                    }
                }

                // After this call, bkInfoInsert and settngData are null, so this instance cannot
                // open another book. The sync task started above holds its own SyncFromServer
                // reference and is not affected.
                dispose();
            }
        });

        task1.setOnFailed(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent ev) {
                mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                // As when the book cannot be read: the error is shown and the library returns.
                bkThumbnailController.getlodingWindow().dispose();
                FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), cv.langFileHM.get("Invalid file"), cv.langFileHM.get("Warning"), mv.cv);
                mv.showLibraryView();
                System.out.println("Failed");
            }
        });
        task1.setOnCancelled(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent ev) {
                mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                // Unlike the success path, the library view is disposed of here without checking
                // the download list.
                mv.getLibraryView().dispose();
                System.out.println("Cancel");
            }
        });

        Thread t1 = new Thread(task1);
        t1.setDaemon(true);
        t1.start();
    }

    /**
     * Blocks the window with a wait cursor and a disabled pane while server data is fetched on a
     * daemon thread. Every outcome restores the cursor and pane, disposes of the sync object and
     * calls dispose. Failure and cancel also show the sync object's error message and type.
     */
    public void dataSyncFromServer() {
        mv.getMainClass().getParentScene().setCursor(Cursor.WAIT);
        mv.getMainClass().getParentBP().setDisable(true);

        // Final so the anonymous handlers can capture it. It is keyed by cv.bkIDS, which
        // openEpubBook set.
        final SyncFromServer syncFrmSer = new SyncFromServer(cv.bkIDS);

        final Task<Void> task2 = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                syncFrmSer.getDatasFromWeb();
                return null;
            }
        };

        task2.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(final WorkerStateEvent ev) {
                syncFrmSer.dispose();
                mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                dispose();
            }

        });
        task2.setOnFailed(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(final WorkerStateEvent ev) {
                System.out.println("Done setOnFailed");
                mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                // dispMsgDialog is not cleared by dispose, so it is still usable even when the
                // EPUB success handler has already called dispose.
                dispMsgDialog.msgDialogShow(mv.getMainClass().getParentWindow(), syncFrmSer.getErrorMsg(), syncFrmSer.getErrorMsgType(), cv);
                syncFrmSer.dispose();
                dispose();
            }
        });
        task2.setOnCancelled(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(final WorkerStateEvent event) {
                System.out.println("Done setOnCancelled");
                mv.getMainClass().getParentScene().setCursor(Cursor.DEFAULT);
                mv.getMainClass().getParentBP().setDisable(false);
                dispMsgDialog.msgDialogShow(mv.getMainClass().getParentWindow(), syncFrmSer.getErrorMsg(), syncFrmSer.getErrorMsgType(), cv);
                syncFrmSer.dispose();
                dispose();
            }
        });

        Thread t2 = new Thread(task2);
        t2.setDaemon(true);
        t2.start();

    }

    //Getter Method
    public TreeView<String> getTreeView() {
        return treeview;
    }

    /**
     * Lets the anonymous Task and handler classes pass the enclosing instance to the loaders and
     * readers.
     */
    public OpenBook getThis() {
        return this;
    }

    public Reader getrReader() {
        return reader;
    }

    public MainView getMainViewClass() {
        return mv;
    }

    /**
     * Reads the stored settings for cv.bkIDS. A missing sync value becomes 3. For single page and
     * autoplay, a stored "0" means on, any other number means off, and null means off. For
     * example, "0" gives isSinglePage true and "1" gives false. Any exception, such as a
     * non-numeric value, is swallowed and leaves the remaining flags as they were.
     */
    private void defaultSyncSettings() {
        try {
            settngData.getSettingsData(cv.bkIDS);

            if (settngData.getSyncSetting() == null) {
                cv.synSetting = 3;
            } else if (settngData.getSyncSetting() != null) {
                cv.synSetting = Integer.parseInt(settngData.getSyncSetting());
            }
            if (settngData.getSinglePage() == null) {
                cv.isSinglePage = false;
            } else if (Integer.parseInt(settngData.getSinglePage()) == 0) {
                cv.isSinglePage = true;
            } else {
                cv.isSinglePage = false;
            }

            if (settngData.getAutoPlayFn() == null) {
                cv.isAutoPlay = false;
            } else if (Integer.parseInt(settngData.getAutoPlayFn()) == 0) {
                cv.isAutoPlay = true;
            } else {
                cv.isAutoPlay = false;
            }

        } catch (Exception e) {
        }
    }

    private void defaultReaderSettings() {
        try {
            // Defaults are set first so that an exception part way through still leaves known
            // values. A font step of 5 maps to scale 1.0, and theme index 0 maps to "fff".
            cv.fontIncrSize = 5;
            cv.themeIndex = 0;
            cv.theme = "fff";
            if (settngData.getFontStyle() != null) {
                cv.fontFamily = settngData.getFontStyle();
            }
            if (settngData.getTextAlign() != null) {
                cv.txtAlign = settngData.getTextAlign();
            }
            if (settngData.getTheme() != null) {
                cv.themeIndex = Integer.parseInt(settngData.getTheme());

                // Indexes 0 and 1 share the colour "fff", 2 maps to "f5efdc", and every other
                // index maps to "000000".
                if ((cv.themeIndex == 0) || (cv.themeIndex == 1)) {
                    cv.theme = "fff";
                } else if (cv.themeIndex == 2) {
                    cv.theme = "f5efdc";
                } else {
                    cv.theme = "000000";
                }
            }

            try {
                // A missing value makes parseInt throw, so a null font size falls back to step 5.
                cv.fontIncrSize = Integer.parseInt(settngData.getFontSize());
            } catch (Exception e) {
                cv.fontIncrSize = 5;
            }

            if (cv.fontIncrSize == 5) {
                cv.fontSize = 1.0;
            } else {
                // Each step away from 5 changes the scale by 0.1. For example, step 8 gives 1.0 +
                // 3 × 0.1 = 1.3 and step 3 gives 0.8, subject to floating-point rounding.
                cv.fontSize = 1.0 + (cv.fontIncrSize - 5) * (0.1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cv.fontSize = 1.0;
        }

    }

    /**
     * Only references are cleared. mv, cv and dispMsgDialog are kept, so sync handlers that finish
     * later can still restore the UI and show messages. Calling this more than once, as the EPUB
     * path with sync does, only reassigns nulls.
     */
    public void dispose() {
        task1 = null;
        treeview = null;
        loadingPdfbk = null;
        reader = null;
        readEPUB = null;
        openEpubBk = null;
        bkThumbnailController = null;
        bkInfoInsert = null;
        settngData = null;
    }

}
