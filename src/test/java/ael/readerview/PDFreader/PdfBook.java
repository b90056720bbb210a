package ael.readerview.PDFreader;

import ael.extractor.ImportLocalBook;
import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.reader.Reader;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;
import ael.utilities.InsertLIbDatas;

import java.io.File;

import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

/**
 * Test helper for the PDF reader: writes PDFs whose page n is filled with a colour that tells n,
 * adds one as Add Books does and opens books from the shelf (English) as a user does, by their
 * covers; the reader's controls and the page shown.
 */
public class PdfBook {

	public final RunningProgram p;
	public final CommonVariables cv;
	public Reader reader;

	public PdfBook(RunningProgram p) {
		this.p = p;
		this.cv = p.mv.cv;
	}

	/** Starts the program, adds a 7-page PDF (live: as a book of the store) and opens it. */
	public static PdfBook open(boolean live) throws Exception {
		RunningProgram p = RunningProgram.start();
		File dir = new File(System.getProperty("reader.dataDir"), "in");
		dir.mkdirs();
		new ImportLocalBook().importLocalDocumnet(write(new File(dir, "Tide_Pages.pdf"), 1, 7, null)).run();
		if (live) {
			// unpacked as a store package is: the PDF beside an OPF that marks it as not DRM
			File ws = new File(System.getProperty("reader.dataDir"), "workspace/Tide_Pages");
			java.nio.file.Files.createDirectories(ws.toPath().resolve("META-INF"));
			java.nio.file.Files.writeString(ws.toPath().resolve("META-INF/container.xml"), "<container><rootfiles>"
					+ "<rootfile full-path='content.opf' media-type='application/oebps-package+xml'/></rootfiles></container>");
			java.nio.file.Files.writeString(ws.toPath().resolve("content.opf"), "<package><metadata><dc:title>Tide Pages</dc:title>"
					+ "<dc:language>en</dc:language><drmbook>0</drmbook></metadata></package>");
			new DBConnection().execDMLQuery("update LIBRARY_BOOKS set LIVE_LOCAL_BOOK=1, DOWNLOADED=1");
		}
		RunningProgram.fx(() -> {
			new InsertLIbDatas().setAppLibrarylang(0, "APP_ORIENTATION");
			p.mv.setLanguages();
			p.mv.showLibraryView();
			return null;
		});
		PdfBook b = new PdfBook(p);
		b.open("Tide_Pages");
		return b;
	}

	/** Clicks the cover of the book with that id on the shelf and waits for its first page. */
	public void open(String id) throws Exception {
		BookThumbnailController[] t = new BookThumbnailController[1];
		RunningProgram.waitFor("the shelf", () -> {
			for (BookThumbnailController c : RunningProgram.all(p.mv.getMainClass().getParentBP(), BookThumbnailController.class)) {
				if (c.getacbean().getBookID().equals(id)) {
					t[0] = c;
				}
			}
			return t[0] != null;
		});
		RunningProgram.fx(() -> { RunningProgram.click(t[0].getBookImg()); return null; });
		RunningProgram.waitFor("the page", () -> !cv.isLibraryView && t[0].getReaderClass() != null
				&& t[0].getReaderClass().getRendrerScrolPane().getContent() instanceof ImageView);
		reader = t[0].getReaderClass();
	}

	/** "page of total curPageNo/curChapIndex", as the footer and cv give them, then the page the image shows. */
	public String at() throws Exception {
		return RunningProgram.fx(() -> reader.getPageInfoLBL().getText() + " of " + reader.getTotPageLabel().getText().trim() + " "
				+ cv.curPageNo + "/" + cv.curChapIndex + " shows " + shown());
	}

	/** The page number the shown image's colour tells, or 0 without an image. */
	private int shown() {
		javafx.scene.image.Image im = ((ImageView) reader.getRendrerScrolPane().getContent()).getImage();
		return im == null ? 0 : (int) Math.round(im.getPixelReader().getColor((int) im.getWidth() / 2, (int) im.getHeight() / 2).getGreen() * 10);
	}

	/** Width of the page image shown. */
	public double width() throws Exception {
		return RunningProgram.fx(() -> ((ImageView) reader.getRendrerScrolPane().getContent()).getImage().getWidth());
	}

	public void key(KeyCode code) throws Exception {
		RunningProgram.fx(() -> {
			reader.getRoot().fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false));
			return null;
		});
	}

	/** Presses a control on the FX thread (the page labels act on press). */
	public void press(javafx.scene.Node n) throws Exception {
		RunningProgram.fx(() -> { RunningProgram.press(n); return null; });
	}

	/** Clicks the entry of the reader's menu with that text, opening the menu first. */
	public void menu(String text) throws Exception {
		RunningProgram.menu(reader, text);
	}

	/** Leaves the book with the back label and waits for the shelf. */
	public void back() throws Exception {
		RunningProgram.fx(() -> { RunningProgram.click(reader.getBackLabel()); return null; });
		RunningProgram.waitFor("the shelf", () -> cv.isLibraryView);
	}

	/**
	 * Writes a PDF of pages first..last (page n filled with green n/10), protected with the
	 * password when one is given.
	 */
	public static File write(File f, int first, int last, String password) throws Exception {
		try (PDDocument d = new PDDocument()) {
			for (int i = first; i <= last; i++) {
				PDPage page = new PDPage(PDRectangle.A5);
				d.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
					cs.setNonStrokingColor(0.9f, i / 10f, 0.5f);
					cs.addRect(0, 0, page.getMediaBox().getWidth(), page.getMediaBox().getHeight());
					cs.fill();
				}
			}
			if (password != null) {
				d.protect(new StandardProtectionPolicy("owner-" + password, password, new AccessPermission()));
			}
			d.save(f);
		}
		return f;
	}
}
