/*
 * Loads a PDF book in two steps. loadPDFDoc writes the book id, file type and live/local flag into
 * the shared CommonVariables, then runs local or live extraction and keeps the result for
 * getState. readingPdfDoc then queues work on the JavaFX application thread that builds a PDF
 * reader view and controller, opens the chosen file at the last visited page, and rebuilds the
 * Reader's slider and page-info footer. The constructor takes the main view, its shared variables
 * and the Reader from the OpenBook. dispose expects readingPdfDoc's queued task to have run,
 * because it uses the controller that task creates.
 */
package ael.pdf;

import ael.main.MainView;
import ael.reader.Reader;
import ael.readerview.OpenBook;
import ael.readerview.PDFreader.PDFReaderView;
import ael.readerview.PDFreader.PdfReaderController;
import ael.security.datasource.CommonVariables;

import javafx.application.Platform;
import javafx.geometry.Pos;

public class LoadingPdfBook {

    /**
     * Result of the last loadPDFDoc call. It stays false when extraction fails, when it throws, or
     * when the live/local flag is neither 0 nor 1.
     */
    private boolean status;
    // The reason a failed load gives, whether extraction failed or threw.
    private String errMsg = "Please try again", errMsgTyp = "Warning";
    private MainView mainView;
    private CommonVariables cv;
    /**
     * Created only inside the task that readingPdfDoc queues, so it stays null until that task has
     * run on the JavaFX thread.
     */
    private PdfReaderController readerControler;
    private Reader reader;

    public LoadingPdfBook(OpenBook bk) {
        mainView = bk.getMainViewClass();
        cv = mainView.cv;
        reader = bk.getrReader();
    }

    //Function to load the Pdf document
    public void readingPdfDoc() {
        try {
            // The work runs later on the JavaFX application thread, after readingPdfDoc has
            // returned, so the catch below only sees failures in queuing and not failures inside
            // the task.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    int goToPage;
                    // A stored last page of 0 means no page is recorded, so reading starts at page
                    // 1; for example, lastVistedPg 0 gives goToPage 1 and, for a DRM book, list
                    // index 0.
                    if (cv.lastVistedPg == 0) {
                        goToPage = 1;
                    } else {
                        goToPage = cv.lastVistedPg;
                    }
                    StringBuffer sb = new StringBuffer();
                    // A DRM book takes the file entry for the target page (goToPage 5 reads index
                    // 4); any other book always uses the first entry. In both cases goToPage is
                    // passed to readPdf as the page to open.
                    if (cv.isDRM) {
                        sb.delete(0, sb.length());
                        sb.append(cv.pgNavVC.get(goToPage - 1).getFile());/*Common code for both live and local but before making common  check from live and local book*/
                    } else {
                        sb.delete(0, sb.length());
                        sb.append(cv.pgNavVC.get(0).getFile());/*Common code for both live and local but before making common  check from live and local book*/
                    }
                    PDFReaderView readerView = new PDFReaderView(reader);
                    readerControler = new PdfReaderController(readerView);
                    readerControler.readPdf(sb.toString(), goToPage);
                    // The stored font size doubles as the zoom factor.
                    readerControler.setZoom((float) cv.fontSize);/*Initially set zoom here*/
                    reader.getSlider().setMax(cv.totPageNo);
                    reader.getSlider().setValue(cv.curPageNo);
                    // Turns page navigation back on; setLoadinglabel had turned it off while the
                    // book was loading.
                    reader.setpageNumbrInfo();
                    // Both boxes are cleared before children are added, so a repeated load does
                    // not add the same nodes twice, which JavaFX rejects.
                    reader.getpageInfoHBX().getChildren().clear();
                    reader.getpageInfoHBX().setAlignment(Pos.CENTER);
                    reader.getpageInfoHBX().getChildren().addAll(reader.getPageInfoLBL(), reader.getOfLabel(), reader.getTotPageLabel());
                    reader.getpgnavHBx().getChildren().clear();
                    reader.getpgnavHBx().getChildren().addAll(reader.getSlider(), reader.getpageInfoHBX());
                    readerView.setBookMarkImage();
                    sb = null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Function to read and extract Pdf Book
    public void loadPDFDoc(String bookID, String fileType, int live_local_bk) {
        try {
            // status is reset first, so a branch that runs no extraction, or an exception, leaves
            // it false.
            status = false;
            cv.bkIDS = bookID;
            cv.fileTypeS = fileType;
            cv.liveBook = live_local_bk;
            cv.isPdf = true;/*from here pdf is opening*/
            Boolean sts = false;
            ael.pdf.ExtractPdfBook extrctPdfBk = new ael.pdf.ExtractPdfBook(mainView, cv);
            // liveBook 0 extracts a local book and 1 a live one; the extractor is built with cv
            // after the book's values have been written into it.
            if (cv.liveBook == 0) {
                extrctPdfBk.extractLocalPdfBook();
                sts = extrctPdfBk.getStatus();
                if (!sts) {
                    status = false;
                } else {
                    status = true;
                }
            } else if (cv.liveBook == 1) {
                extrctPdfBk.extractLivePdfBook();
                sts = extrctPdfBk.getStatus();
                if (!sts) {
                    status = false;
                } else {
                    status = true;
                }
            }
            // The extractor is disposed only on the normal path; if extraction throws, the code
            // jumps straight to the catch.
            extrctPdfBk.dispose();
            extrctPdfBk = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Restores the default message and type, so getErrMsg and getErrMsgType report them
            // after a failure.
            setErrMsg("Please try again");
            setErrMsgTyp("Warning");
        }

    }

    public void dispose() {
        readerControler.dispose();
        cv = null;
        mainView = null;
        readerControler = null;
    }

    public boolean getState() {
        return status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrMsgType() {
        return errMsgTyp;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrMsgTyp(String errMsgTyp) {
        this.errMsgTyp = errMsgTyp;
    }
}
