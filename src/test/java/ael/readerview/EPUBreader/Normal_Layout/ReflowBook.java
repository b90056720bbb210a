package ael.readerview.EPUBreader.Normal_Layout;

import static ael.main.RunningProgram.all;
import static ael.main.RunningProgram.find;

import ael.extractor.ImportLocalBook;
import ael.main.RunningProgram;
import ael.reader.Reader;
import ael.security.datasource.CommonVariables;
import ael.utilities.InsertLIbDatas;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Labeled;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Window;

/**
 * Test helper for the reflowable reader: writes a small EPUB (four chapters of several pages, a
 * nested table of contents, an image, a link into another chapter, the word "zebra" in chapters 2
 * and 4; with overlays an EPUB 3 whose chapters 1 and 2 have media overlays over 1-second clips of
 * a WAV file) and opens it in the running program the way a user does: imported like Add Books,
 * the shelf shown in English, a click on the book's cover.
 */
public class ReflowBook {

	public final RunningProgram p;
	public final CommonVariables cv;
	public final String title;
	public EPUB_ReadController rc;
	public ReadEPUBfile re;
	public Reader reader;

	private ReflowBook(RunningProgram p, String title) {
		this.p = p;
		this.cv = p.mv.cv;
		this.title = title;
	}

	/** Starts the program, adds the book and opens it. */
	public static ReflowBook open(String title, boolean overlays) throws Exception {
		RunningProgram p = RunningProgram.start();
		File epub = write(new File(System.getProperty("reader.dataDir"), "in"), title, overlays);
		new ImportLocalBook().importLocalDocumnet(epub).run();
		ReflowBook b = onShelf(p, title);
		b.openFromShelf();
		return b;
	}

	/** Shows the shelf in English (as the Language menu does) for opening the book of that title. */
	public static ReflowBook onShelf(RunningProgram p, String title) throws Exception {
		RunningProgram.fx(() -> {
			new InsertLIbDatas().setAppLibrarylang(0, "APP_ORIENTATION");
			p.mv.setLanguages();
			p.mv.showLibraryView();
			return null;
		});
		return new ReflowBook(p, title);
	}

	/** Clicks the book's cover on the shelf and waits until the reader shows it, pages counted. */
	public void openFromShelf() throws Exception {
		RunningProgram.waitFor("the shelf", () -> cover(p.mv.getMainClass().getParentBP()) != null);
		RunningProgram.fx(() -> {
			RunningProgram.click(cover(p.mv.getMainClass().getParentBP()));
			return null;
		});
		RunningProgram.waitFor("the book", () -> {
			WebView w = find(p.mv.getMainClass().getParentBP(), WebView.class);
			if (cv.isLibraryView || w == null || !(w.getEngine().executeScript("window.java_code1") instanceof EPUB_ReadController)) {
				return false;
			}
			rc = (EPUB_ReadController) w.getEngine().executeScript("window.java_code1");
			re = rc.getReadEPUB_Book();
			reader = re.getReader();
			return cv.bkTotPageNo > 0;
		});
		loaded();
	}

	/** Leaves the book with the back label, as the user does. */
	public void back() throws Exception {
		RunningProgram.fx(() -> {
			RunningProgram.click(reader.getBackLabel());
			return null;
		});
		RunningProgram.waitFor("the shelf", () -> cv.isLibraryView);
	}

	/** Waits until the chapter in the web view has loaded and been set up. */
	public void loaded() throws Exception {
		Thread.sleep(300);
		RunningProgram.waitFor("the chapter", () -> re.loadWebViewFn);
		Thread.sleep(300);
	}

	public WebEngine engine() {
		return re.getWebEngine();
	}

	public Object js(String script) throws Exception {
		return RunningProgram.fx(() -> engine().executeScript(script));
	}

	/** A key pressed on the reader's root, with Ctrl when ctrl. */
	public void key(KeyCode code, boolean ctrl) throws Exception {
		RunningProgram.fx(() -> {
			reader.getRoot().fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, ctrl, false, false));
			return null;
		});
	}

	/**
	 * Selects characters from..to of the first text of the element with the given id, as a drag
	 * does, and releases the mouse: the selection menu opens.
	 */
	public void select(String id, int from, int to) throws Exception {
		js("var r=document.createRange(),t=document.getElementById('" + id + "').firstChild;r.setStart(t," + from + ");"
				+ "r.setEnd(t," + to + ");window.getSelection().removeAllRanges();window.getSelection().addRange(r);");
		RunningProgram.fx(() -> { rc.getTextSelectionClass().validateSelectedtext(); return null; });
	}

	/** Clicks the entry of the selection menu with that text. */
	public void choose(String item) throws Exception {
		RunningProgram.fx(() -> {
			ael.customdesign.PopupListBox l = rc.getTextSelectionClass().acLstView;
			l.getSelectionModel().select(item);
			RunningProgram.click(l);
			return null;
		});
	}

	/** Clicks the entry of the reader's menu with that text, opening the menu first when needed. */
	public void menu(String text) throws Exception {
		RunningProgram.menu(reader, text);
	}

	/** Fires, without waiting, the button of that text in a shown window, for one that opens a dialog. */
	public static void fireLater(String text) throws Exception {
		RunningProgram.waitFor(text, () -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && w.getScene() != null
				&& all(w.getScene().getRoot(), javafx.scene.control.Button.class).stream().anyMatch(x -> text.equals(x.getText()))));
		RunningProgram.later(() -> {
			for (Window w : Window.getWindows()) {
				for (javafx.scene.control.Button x : all(w.getScene().getRoot(), javafx.scene.control.Button.class)) {
					if (w.isShowing() && text.equals(x.getText())) {
						x.fire();
						return;
					}
				}
			}
		});
	}

	/** The text of the reader's page popup (first/last page, slider) while one shows, else null. */
	public static String popupText() throws Exception {
		return RunningProgram.fx(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof javafx.stage.Popup && w.isShowing()) {
					for (Node n : ((javafx.stage.Popup) w).getContent()) {
						if (n instanceof javafx.scene.control.Label) {
							return ((javafx.scene.control.Label) n).getText();
						}
					}
				}
			}
			return null;
		});
	}

	private Node cover(Parent root) {
		for (ael.libraryview.librarygridview.BookThumbnailController t : all(root,
				ael.libraryview.librarygridview.BookThumbnailController.class)) {
			for (Labeled l : all(t, Labeled.class)) {
				if (title.equalsIgnoreCase(l.getText())) {
					return t.getBookImg();
				}
			}
		}
		return null;
	}

	/** The folder of the book's files inside its zip. */
	public static String folder = "OEBPS";

	/** Writes the book into dir and returns its file. */
	public static File write(File dir, String title, boolean overlays) throws Exception {
		dir.mkdirs();
		File f = new File(dir, title.replace(' ', '_') + ".epub");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			put(z, "mimetype", "application/epub+zip");
			put(z, "META-INF/container.xml", "<?xml version='1.0'?><container version='1.0' xmlns='urn:oasis:names:tc:opendocument:xmlns:container'>"
					+ "<rootfiles><rootfile full-path='" + folder + "/content.opf' media-type='application/oebps-package+xml'/></rootfiles></container>");
			StringBuilder man = new StringBuilder(), spine = new StringBuilder();
			for (int c = 1; c <= 4; c++) {
				StringBuilder body = new StringBuilder("<h1 id='top'>Chapter " + c + "</h1>");
				if (c == 1) {
					body.append("<p><img src='red.png' alt='red' width='200' height='120'/></p><p id='link'><a href='ch3.xhtml#sec2'>to three</a></p>");
				}
				for (int i = 1; i <= 24; i++) {
					body.append("<p id='p" + i + "'>Chapter " + c + " sentence " + i + (i == 12 && c % 2 == 0 ? " zebra" : "")
							+ ". Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris.</p>");
					if (i == 16) {
						body.append("<h2 id='sec2'>Section two of " + c + "</h2>");
					}
				}
				put(z, folder + "/ch" + c + ".xhtml", "<?xml version='1.0' encoding='UTF-8'?><html xmlns='http://www.w3.org/1999/xhtml'><head><title>C"
						+ c + "</title><link rel='stylesheet' href='style.css'/></head><body>" + body + "</body></html>");
				String mo = "";
				if (overlays && c <= 2) {
					StringBuilder pars = new StringBuilder();
					for (int i = 1; i <= 3; i++) {
						pars.append("<par><text src='ch" + c + ".xhtml#p" + i + "'/><audio src='ch" + c + ".wav' clipBegin='" + (i - 1) + "s' clipEnd='" + i + "s'/></par>");
					}
					put(z, folder + "/ch" + c + ".smil", "<smil xmlns='http://www.w3.org/ns/SMIL' version='3.0'><body><seq>" + pars + "</seq></body></smil>");
					z.putNextEntry(new ZipEntry(folder + "/ch" + c + ".wav"));
					z.write(wav(3));
					man.append("<item id='s" + c + "' href='ch" + c + ".smil' media-type='application/smil+xml'/>");
					mo = " media-overlay='s" + c + "'";
				}
				man.append("<item id='c" + c + "' href='ch" + c + ".xhtml' media-type='application/xhtml+xml'" + mo + "/>");
				spine.append("<itemref idref='c" + c + "'/>");
			}
			z.putNextEntry(new ZipEntry(folder + "/red.png"));
			z.write(ReflowBook.class.getResourceAsStream("/images/Logo.png").readAllBytes());
			put(z, folder + "/style.css", "h1{color:#1a4a8a}");
			String[][] toc = { { "0", "Chapter 1", "ch1.xhtml" }, { "1", "Chapter 2", "ch2.xhtml" }, { "2", "Two, section two", "ch2.xhtml#sec2" },
					{ "0", "Chapter 3", "ch3.xhtml" }, { "1", "Three, section two", "ch3.xhtml#sec2" }, { "0", "Chapter 4", "ch4.xhtml" } };
			StringBuilder ncx = new StringBuilder(), nav = new StringBuilder("<ol>");
			for (int i = 0; i < toc.length; i++) {
				int lv = Integer.parseInt(toc[i][0]), next = i + 1 < toc.length ? Integer.parseInt(toc[i + 1][0]) : 0;
				ncx.append("<navPoint id='n" + i + "'><navLabel><text>" + toc[i][1] + "</text></navLabel><content src='" + toc[i][2] + "'/>");
				nav.append("<li><a href='" + toc[i][2] + "'>" + toc[i][1] + "</a>");
				for (int k = lv; k >= next; k--) {
					ncx.append("</navPoint>");
					nav.append(k > next ? "</li></ol>" : "</li>");
				}
				if (next > lv) {
					nav.append("<ol>");
				}
			}
			nav.append("</ol>");
			put(z, folder + "/toc.ncx", "<?xml version='1.0'?><ncx xmlns='http://www.daisy.org/z3986/2005/ncx/' version='2005-1'><navMap>" + ncx + "</navMap></ncx>");
			put(z, folder + "/nav.xhtml", "<?xml version='1.0'?><html xmlns='http://www.w3.org/1999/xhtml' xmlns:epub='http://www.idpf.org/2007/ops'><body>"
					+ "<nav epub:type='toc'>" + nav + "</nav></body></html>");
			put(z, folder + "/content.opf", "<?xml version='1.0'?><package xmlns='http://www.idpf.org/2007/opf' version='" + (overlays ? "3.0" : "2.0")
					+ "' unique-identifier='id'><metadata xmlns:dc='http://purl.org/dc/elements/1.1/'><dc:title>" + title
					+ "</dc:title><dc:language>en</dc:language><dc:identifier id='id'>" + title + "</dc:identifier></metadata><manifest>"
					+ (overlays ? "<item id='nav' href='nav.xhtml' media-type='application/xhtml+xml' properties='nav'/>"
							: "<item id='ncx' href='toc.ncx' media-type='application/x-dtbncx+xml'/>")
					+ man + "<item id='img' href='red.png' media-type='image/png'/></manifest><spine toc='ncx'>" + spine + "</spine></package>");
		}
		return f;
	}

	private static void put(ZipOutputStream z, String name, String s) throws Exception {
		z.putNextEntry(new ZipEntry(name));
		z.write(s.getBytes(StandardCharsets.UTF_8));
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
