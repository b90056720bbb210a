package ael.libraryview;

import static ael.main.RunningProgram.fx;

import ael.extractor.ImportLocalBook;
import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.security.EncryptDecryptD;
import ael.security.datasource.DBConnection;
import ael.utilities.InsertLIbDatas;
import ael.utilities.ResourcePath;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.stage.Window;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Test helper for the shelf's jobs: small books written on the fly (an EPUB with a cover, reflowable or
 * fixed-layout; a PDF), imported as Add Books imports them; the thumbnails the shelf shows; the popups the side
 * menu opens; rows of the program's database.
 */
public class Shelf {

	public static File dir() throws Exception {
		File d = new File(System.getProperty("reader.dataDir"), "../books-" + System.nanoTime());
		d.mkdirs();
		return d.getCanonicalFile();
	}

	/** An EPUB of two chapters with a PNG cover (manifest id cover-image). */
	public static File epub(File dir, String name, String title, String author, boolean fixed) throws Exception {
		File f = new File(dir, name);
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			put(z, "mimetype", "application/epub+zip".getBytes(StandardCharsets.US_ASCII));
			put(z, "META-INF/container.xml", ("<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
					+ "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>").getBytes(StandardCharsets.UTF_8));
			String items = "", spine = "", nav = "";
			for (int i = 1; i <= 2; i++) {
				items += "<item id=\"c" + i + "\" href=\"c" + i + ".xhtml\" media-type=\"application/xhtml+xml\"/>";
				spine += "<itemref idref=\"c" + i + "\"/>";
				nav += "<navPoint id=\"n" + i + "\" playOrder=\"" + i + "\"><navLabel><text>Chapter " + i + "</text></navLabel><content src=\"c" + i + ".xhtml\"/></navPoint>";
				put(z, "OEBPS/c" + i + ".xhtml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>c</title>"
						+ (fixed ? "<meta name=\"viewport\" content=\"width=600, height=800\"/>" : "") + "</head><body><h1>" + title + " " + i
						+ "</h1><p>Text of chapter " + i + ".</p></body></html>").getBytes(StandardCharsets.UTF_8));
			}
			BufferedImage im = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(im, "png", png);
			put(z, "OEBPS/cover.png", png.toByteArray());
			put(z, "OEBPS/toc.ncx", ("<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head/><docTitle><text>" + title
					+ "</text></docTitle><navMap>" + nav + "</navMap></ncx>").getBytes(StandardCharsets.UTF_8));
			put(z, "OEBPS/content.opf", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\">"
					+ "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:creator>" + author
					+ "</dc:creator><dc:language>en</dc:language><dc:identifier id=\"id\">" + name + "</dc:identifier>"
					+ (fixed ? "<meta property=\"rendition:layout\">pre-paginated</meta>" : "") + "</metadata><manifest>" + items
					+ "<item id=\"cover-image\" href=\"cover.png\" media-type=\"image/png\"/><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
					+ "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>").getBytes(StandardCharsets.UTF_8));
		}
		return f;
	}

	private static void put(ZipOutputStream z, String name, byte[] data) throws Exception {
		z.putNextEntry(new ZipEntry(name));
		z.write(data);
		z.closeEntry();
	}

	/** A PDF of two blank pages. */
	public static File pdf(File dir, String name) throws Exception {
		File f = new File(dir, name);
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			doc.addPage(new PDPage());
			doc.save(f);
		}
		return f;
	}

	/** A file that is no book at all. */
	public static File broken(File dir, String name) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), "not a zip");
		return f;
	}

	/** Imports the files as Add Books does, one after the other, and returns the results. */
	public static List<String> add(File... files) {
		List<String> results = new ArrayList<>();
		for (File f : files) {
			ImportLocalBook imp = new ImportLocalBook();
			imp.importLocalDocumnet(f).run();
			results.add(imp.getResult());
		}
		return results;
	}

	/** A book of the account's store list (as sign-in stores it), with its cover. */
	public static void storeBook(String id, String title, String author, String type, int downloaded, String user) throws Exception {
		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		rows.add(new ArrayList<>(List.of(id, title, author, type, EncryptDecryptD.encrypt(id + ".png"), 1, downloaded, user)));
		fx(() -> new DBConnection().insertIntoTable("insert into LIBRARY_BOOKS (BOOK_ID,BOOK_NAME,AUTHOR,FILE_TYPE,IMG_FILE_NAME,"
				+ "LIVE_LOCAL_BOOK,DOWNLOADED,USER_ID) values (?,?,?,?,?,?,?,?)", rows));
		File img = new File(new ResourcePath().getBookThumbnailImagePath(id), id + ".png");
		img.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", img);
	}

	/** Switches the program to English (as the Language menu does) and shows the shelf again. */
	public static void english(RunningProgram p) throws Exception {
		fx(() -> {
			new InsertLIbDatas().setAppLibrarylang(0, "APP_ORIENTATION");
			p.mv.setLanguages();
			p.mv.showLibraryView();
			return null;
		});
	}

	/** The thumbnails of the shown shelf, in the order shown (also callable on the FX thread). */
	public static List<BookThumbnailController> thumbnails(RunningProgram p) {
		return onFx(() -> {
			List<BookThumbnailController> all = new ArrayList<>();
			collect(p.main.getParentBP(), BookThumbnailController.class, all);
			return all;
		});
	}

	/** The titles of the shown shelf, in the order shown (also callable on the FX thread). */
	public static List<String> titles(RunningProgram p) {
		return onFx(() -> {
			List<String> t = new ArrayList<>();
			for (BookThumbnailController b : thumbnails(p))
				t.add(b.getBookNameTxt().getText());
			return t;
		});
	}

	private static <T> T onFx(Callable<T> job) {
		try {
			return Platform.isFxApplicationThread() ? job.call() : fx(job);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first node of that type in a shown window, or null (call on the FX thread). */
	public static <T> T shown(Class<T> type) {
		for (Window w : new ArrayList<>(Window.getWindows())) {
			List<T> all = new ArrayList<>();
			if (w.isShowing() && w.getScene() != null)
				collect(w.getScene().getRoot(), type, all);
			if (!all.isEmpty())
				return all.get(0);
		}
		return null;
	}

	private static <T> void collect(Node n, Class<T> type, List<T> into) {
		if (type.isInstance(n))
			into.add(type.cast(n));
		if (n instanceof ScrollPane) // its content is a child only once its skin is made, at the next pulse
			collect(((ScrollPane) n).getContent(), type, into);
		else if (n instanceof Parent)
			for (Node c : ((Parent) n).getChildrenUnmodifiable())
				collect(c, type, into);
	}

	/**
	 * Clicks the side-menu entry, waits for its popup (Library view, Sort by, File type or Language), selects the
	 * choice-th of the options it shows and clicks Apply; returns the options' texts.
	 */
	public static List<String> choose(Node menu, Class<? extends Node> popup, int choice) throws Exception {
		RunningProgram.later(() -> RunningProgram.click(menu));
		RunningProgram.waitFor("the popup", () -> shown(popup) != null);
		List<String> texts = new ArrayList<>();
		Node apply = fx(() -> {
			Node v = shown(popup);
			List<RadioButton> options = new ArrayList<>();
			collect(v, RadioButton.class, options);
			options.forEach(o -> texts.add(o.getText()));
			options.get(choice).fire();
			return (Node) popup.getMethod("appButton_1").invoke(v);
		});
		// Apply may end in a message dialog ("No book found"), so it is not waited for here
		RunningProgram.later(() -> RunningProgram.click(apply));
		return texts;
	}

	/** The values of the first column of a query on the program's database. */
	public static List<Object> rows(String sql) {
		return onFx(() -> new DBConnection().selectFromTable(sql).get("GENERIC"));
	}
}
