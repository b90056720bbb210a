package ael.readerview.EPUBreader.Fixed_Layout;

import static ael.main.RunningProgram.all;
import static ael.main.RunningProgram.find;
import static ael.main.RunningProgram.shown;

import ael.extractor.ImportLocalBook;
import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.reader.Reader;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;
import ael.utilities.DecryptFileTest;
import ael.utilities.InsertLIbDatas;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.stage.Popup;
import javafx.stage.Window;

import javax.imageio.ImageIO;

/**
 * Test helper for the fixed-layout reader: writes a fixed-layout EPUB of five 600x800 pages
 * (page 1 with a media overlay of three 1-second clips, page 2 with an image and a link to page 4,
 * page 3 an image page, "zebra" on pages 2 and 4) and opens it in the running program as a user
 * does: imported like Add Books, the shelf in English, a click on the cover.
 */
public class FxlBook {

	public final RunningProgram p;
	public final CommonVariables cv;
	public FXL_EPUB_Read_Controller rc;
	public FXL_ReadEPUBfile re;
	public Reader reader;

	private FxlBook(RunningProgram p) {
		this.p = p;
		this.cv = p.mv.cv;
	}

	/** Whether the book is marked DRM, as store books are, its pages encrypted with this test's own cipher inputs. */
	public static boolean drm;

	/** The folder under OEBPS/ ("" or ending in "/") that holds the image page, as books that keep their images apart have it. */
	public static String imageFolder = "";

	/** Starts the program, adds the book and opens it; live marks it as a book of the store. */
	public static FxlBook open(boolean live) throws Exception {
		RunningProgram p = RunningProgram.start();
		if (drm) {
			CommonValues.key = "AES";
			CommonValues.value = "test-key-16bytes";
			CommonValues.bKey = "test-iv-16-bytes";
		}
		new ImportLocalBook().importLocalDocumnet(write(new File(System.getProperty("reader.dataDir"), "in"))).run();
		if (live) {
			new DBConnection().execDMLQuery("update LIBRARY_BOOKS set LIVE_LOCAL_BOOK=1, DOWNLOADED=1");
		}
		RunningProgram.fx(() -> {
			new InsertLIbDatas().setAppLibrarylang(0, "APP_ORIENTATION");
			p.mv.setLanguages();
			p.mv.showLibraryView();
			return null;
		});
		FxlBook b = new FxlBook(p);
		b.openFromShelf();
		return b;
	}

	/** Clicks the cover on the shelf and waits until the reader shows the page. */
	public void openFromShelf() throws Exception {
		RunningProgram.waitFor("the shelf", () -> find(p.mv.getMainClass().getParentBP(), BookThumbnailController.class) != null);
		RunningProgram.fx(() -> {
			RunningProgram.click(find(p.mv.getMainClass().getParentBP(), BookThumbnailController.class).getBookImg());
			return null;
		});
		RunningProgram.waitFor("the book", () -> {
			javafx.scene.web.WebView w = find(p.mv.getMainClass().getParentBP(), javafx.scene.web.WebView.class);
			Object c = w == null ? null : w.getEngine().executeScript("window.java_code1");
			if (cv.isLibraryView || !(c instanceof FXL_EPUB_Read_Controller)) {
				return false;
			}
			rc = (FXL_EPUB_Read_Controller) c;
			re = rc.getReadEPUB_Book();
			reader = rc.getReader();
			return true;
		});
		// The first load of a book is followed by one reload of the page.
		loaded();
		Thread.sleep(700);
		loaded();
	}

	/**
	 * Selects characters from..to of the first text of the element with that id and ends the drag
	 * as the mouse does on the page: the selection menu opens.
	 */
	public void select(String id, int from, int to) throws Exception {
		RunningProgram.fx(() -> {
			js("var r=document.createRange(),t=document.getElementById('" + id + "').firstChild;r.setStart(t," + from + ");"
					+ "r.setEnd(t," + to + ");window.getSelection().removeAllRanges();window.getSelection().addRange(r);");
			rc.setImgFilePath("");
			release(rc.getEPUBReaderView().getPage());
			return null;
		});
	}

	/** Clicks the entry of the shown selection menu with that text. */
	public static void choose(String item) throws Exception {
		ael.customdesign.PopupListBox l = shown(ael.customdesign.PopupListBox.class);
		RunningProgram.fx(() -> {
			l.getSelectionModel().select(item);
			RunningProgram.click(l);
			return null;
		});
	}

	/** Waits until the page shown has loaded and been fitted by its scroller script. */
	public void loaded() throws Exception {
		Thread.sleep(300);
		RunningProgram.waitFor("the page", () -> re.isWebVwLoadCompleted()
				&& !"".equals(js("document.querySelector('.wrapper').style.zoom")));
		Thread.sleep(300);
	}

	public Object js(String script) {
		return re.getWebEngine().executeScript(script);
	}

	/** The text of the page(s) shown, run on the FX thread. */
	public String text() throws Exception {
		return (String) RunningProgram.fx(() -> js("document.body.innerText"));
	}

	/** Page label as the footer shows it ("2" or "2 - 3"), with cv's page number and index. */
	public String at() throws Exception {
		return RunningProgram.fx(() -> {
			String l = reader.getPageInfoLBL().getText();
			if (reader.getpageInfoHBX().getChildren().contains(reader.getDispLabel())) {
				l += " - " + reader.getDispLabel().getText();
			}
			return l + " " + cv.curPageNo + "/" + cv.curChapIndex;
		});
	}

	/** A mouse release on a control (the slider acts on release). */
	public static void release(Node n) {
		n.fireEvent(new MouseEvent(MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false,
				false, false, true, false, false, true, false, false, null));
	}

	/** Does the action on the FX thread and waits for the page it loads. */
	public void go(Runnable action) throws Exception {
		RunningProgram.fx(() -> { action.run(); return null; });
		loaded();
	}

	public void key(KeyCode code) throws Exception {
		go(() -> reader.getRoot().fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false)));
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

	/** The text of the reader's page popup (first or last page) while one shows, else null. */
	public static String popupText() throws Exception {
		return RunningProgram.fx(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Popup && w.isShowing() && !((Popup) w).getContent().isEmpty()
						&& ((Popup) w).getContent().get(0) instanceof Labeled) {
					return ((Labeled) ((Popup) w).getContent().get(0)).getText();
				}
			}
			return null;
		});
	}

	/** Types the note into the shown note dialog's empty text area and presses Add (which may open a message). */
	public static void note(String text) throws Exception {
		javafx.scene.control.Button[] add = new javafx.scene.control.Button[1];
		RunningProgram.waitFor("the note dialog", () -> {
			for (Window w : Window.getWindows()) {
				for (javafx.scene.control.TextArea t : w.isShowing() && w.getScene() != null
						? all(w.getScene().getRoot(), javafx.scene.control.TextArea.class) : new ArrayList<javafx.scene.control.TextArea>()) {
					if (t.getText().isEmpty()) {
						t.setText(text);
						for (javafx.scene.control.Button a : all(w.getScene().getRoot(), javafx.scene.control.Button.class)) {
							add[0] = "Add".equals(a.getText()) ? a : add[0];
						}
						return true;
					}
				}
			}
			return false;
		});
		RunningProgram.later(() -> add[0].fire());
	}

	/** Selects the radio button of that text in the shown popup and presses Apply. */
	public static void apply(String choice) throws Exception {
		RunningProgram.fx(() -> {
			for (Window w : Window.getWindows()) {
				for (javafx.scene.control.RadioButton r : w.isShowing() ? all(w.getScene().getRoot(), javafx.scene.control.RadioButton.class)
						: new ArrayList<javafx.scene.control.RadioButton>()) {
					r.setSelected(r.getText().equals(choice));
				}
			}
			return null;
		});
		RunningProgram.press("Apply");
	}

	/** Clicks the full-screen icon, answers No to leaving the program and waits for full screen again. */
	public static void fullScreenIcon(RunningProgram p, Reader reader) throws Exception {
		RunningProgram.later(() -> RunningProgram.click(reader.getFullScrn()));
		if (!RunningProgram.press("No").contains("Do you want to exit app ?")) {
			throw new AssertionError("no exit question");
		}
		// The stage leaves full screen a second time when GTK applies the first request late.
		Thread.sleep(1000);
		if (RunningProgram.dialogText("No") != null) {
			RunningProgram.press("No");
		}
		RunningProgram.waitFor("full screen", () -> p.main.getParentWindow().isFullScreen());
	}

	/** The first column of a query on the program's database, as text. */
	public static String rows(String sql) throws Exception {
		return RunningProgram.fx(() -> String.valueOf(new DBConnection().selectFromTable(sql).get("GENERIC")));
	}

	/** False where JavaFX can make no media player (no audio output). */
	public static boolean audio() {
		try {
			return RunningProgram.fx(() -> {
				new MediaPlayer(new Media(new File(System.getProperty("reader.dataDir"), "in/a.wav").toURI().toString())).dispose();
				return true;
			});
		} catch (Exception e) {
			return false;
		}
	}

	/** Writes the book (and its audio as a.wav beside it) into dir. */
	static File write(File dir) throws Exception {
		dir.mkdirs();
		File f = new File(dir, "Fixed_Book.epub");
		byte[] wav = wav(3);
		java.nio.file.Files.write(new File(dir, "a.wav").toPath(), wav);
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			put(z, "mimetype", "application/epub+zip".getBytes(StandardCharsets.US_ASCII));
			put(z, "META-INF/container.xml", ("<?xml version='1.0'?><container version='1.0' xmlns='urn:oasis:names:tc:opendocument:xmlns:container'>"
					+ "<rootfiles><rootfile full-path='OEBPS/content.opf' media-type='application/oebps-package+xml'/></rootfiles></container>").getBytes(StandardCharsets.UTF_8));
			StringBuilder man = new StringBuilder(), spine = new StringBuilder(), ncx = new StringBuilder();
			for (int i = 1; i <= 5; i++) {
				String href = i == 3 ? imageFolder + "p3.png" : "p" + i + ".xhtml";
				if (i == 3) {
					put(z, "OEBPS/" + href, png(600, 800));
				} else {
					put(z, "OEBPS/" + href, drmIf(("<?xml version='1.0' encoding='UTF-8'?><html xmlns='http://www.w3.org/1999/xhtml'><head><title>P" + i
							+ "</title><meta name='viewport' content='width=600, height=800'/><link rel='stylesheet' href='style.css'/></head><body class='pg'>"
							+ "<h1 id='h" + i + "'>Page " + i + "</h1><p id='a" + i + "'>The quick brown fox of page " + i + (i % 2 == 0 ? " meets a zebra" : "")
							+ ".</p><p id='b" + i + "'>Second paragraph" + (i == 2 ? " with <a href='p4.xhtml'>a link</a><img src='pic.png' width='100' height='50'/>" : "")
							+ ".</p></body></html>").getBytes(StandardCharsets.UTF_8)));
				}
				man.append("<item id='p" + i + "' href='" + href + "' media-type='" + (i == 3 ? "image/png" : "application/xhtml+xml") + "'"
						+ (i == 1 ? " media-overlay='s1'" : "") + "/>");
				spine.append("<itemref idref='p" + i + "'/>");
				ncx.append("<navPoint id='n" + i + "'><navLabel><text>Page " + i + "</text></navLabel><content src='" + href + "'/></navPoint>");
			}
			put(z, "OEBPS/pic.png", png(100, 50));
			put(z, "OEBPS/a.wav", wav);
			put(z, "OEBPS/style.css", "h1{color:#a00}".getBytes(StandardCharsets.UTF_8));
			StringBuilder pars = new StringBuilder();
			String[] ids = { "h1", "a1", "b1" };
			for (int i = 0; i < 3; i++) {
				pars.append("<par><text src='p1.xhtml#" + ids[i] + "'/><audio src='a.wav' clipBegin='" + i + "s' clipEnd='" + (i + 1) + "s'/></par>");
			}
			put(z, "OEBPS/s1.smil", ("<smil xmlns='http://www.w3.org/ns/SMIL' version='3.0'><body><seq>" + pars + "</seq></body></smil>").getBytes(StandardCharsets.UTF_8));
			put(z, "OEBPS/toc.ncx", ("<?xml version='1.0'?><ncx xmlns='http://www.daisy.org/z3986/2005/ncx/' version='2005-1'><navMap>" + ncx
					+ "</navMap></ncx>").getBytes(StandardCharsets.UTF_8));
			put(z, "OEBPS/content.opf", ("<?xml version='1.0'?><package xmlns='http://www.idpf.org/2007/opf' version='3.0' unique-identifier='id'>"
					+ "<metadata xmlns:dc='http://purl.org/dc/elements/1.1/'><dc:title>Fixed Book</dc:title><dc:language>en</dc:language>"
					+ "<dc:identifier id='id'>fixed-book</dc:identifier>" + (drm ? "<drmbook>1</drmbook>" : "") + "<meta property='rendition:layout'>pre-paginated</meta></metadata><manifest>" + man
					+ "<item id='s1' href='s1.smil' media-type='application/smil+xml'/><item id='pic' href='pic.png' media-type='image/png'/>"
					+ "<item id='ncx' href='toc.ncx' media-type='application/x-dtbncx+xml'/></manifest><spine toc='ncx'>" + spine
					+ "</spine></package>").getBytes(StandardCharsets.UTF_8));
		}
		return f;
	}

	private static byte[] drmIf(byte[] page) throws Exception {
		return drm ? DecryptFileTest.encrypted(page) : page;
	}

	private static void put(ZipOutputStream z, String name, byte[] data) throws Exception {
		z.putNextEntry(new ZipEntry(name));
		z.write(data);
	}

	private static byte[] png(int w, int h) throws Exception {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = im.getGraphics();
		g.setColor(new java.awt.Color(40, 120, 200));
		g.fillRect(0, 0, w, h);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(im, "png", b);
		return b.toByteArray();
	}

	/** A mono 8 kHz 16-bit WAV of secs seconds of a tone. */
	private static byte[] wav(int secs) {
		int n = 8000 * secs;
		ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
		for (int i = 0; i < n; i++) {
			b.putShort((short) (6000 * Math.sin(i * 0.35)));
		}
		return b.array();
	}
}
