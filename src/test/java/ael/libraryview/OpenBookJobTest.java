package ael.libraryview;

import static ael.main.RunningProgram.fx;
import static org.junit.jupiter.api.Assertions.*;

import ael.extractor.DeleteDir;
import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

/** Job 10: a click on a cover opens the reader of that kind of book: reflowable EPUB, fixed-layout EPUB, PDF; a book that cannot be read brings the shelf back with its error. */
class OpenBookJobTest {

	/** Clicks the cover, waits for the reader, returns what it shows, and goes back to the shelf. */
	private static String open(RunningProgram p, String title) throws Exception {
		BookThumbnailController t = cover(p, title);
		RunningProgram.later(() -> RunningProgram.click(t.getBookImg()));
		RunningProgram.waitFor(title, () -> !p.mv.cv.isLibraryView && (p.mv.cv.isPdf ? p.mv.cv.totPageNo > 0 : script(p) != null));
		String shown = fx(() -> t.getReaderClass().getTitle().getText() + " " + (p.mv.cv.isPdf ? "pdf of " + p.mv.cv.totPageNo : script(p).getClass().getSimpleName()));
		RunningProgram.later(() -> RunningProgram.click(t.getReaderClass().getBackLabel()));
		RunningProgram.waitFor("the shelf", () -> p.mv.cv.isLibraryView && Shelf.thumbnails(p).size() == 3);
		return shown;
	}

	private static BookThumbnailController cover(RunningProgram p, String title) {
		return Shelf.thumbnails(p).stream().filter(b -> b.getBookNameTxt().getText().equals(title)).findFirst().get();
	}

	/** The reader's controller the EPUB page calls (window.java_code1), or null. */
	private static Object script(RunningProgram p) {
		List<WebView> views = new ArrayList<>();
		for (javafx.scene.Node n : p.main.getParentBP().lookupAll(".web-view"))
			views.add((WebView) n);
		for (WebView w : views) {
			Object o = w.getEngine().executeScript("window.java_code1");
			if (o instanceof EPUB_ReadController || o instanceof FXL_EPUB_Read_Controller)
				return o;
		}
		return null;
	}

	/** Clicks the cover of a book that cannot be opened, and returns the message shown once the shelf is back. */
	private static String refused(RunningProgram p, String title) throws Exception {
		BookThumbnailController t = cover(p, title);
		RunningProgram.later(() -> RunningProgram.click(t.getBookImg()));
		String shown = RunningProgram.press("Ok");
		RunningProgram.waitFor("the shelf", () -> p.mv.cv.isLibraryView && Shelf.thumbnails(p).size() == 3);
		return shown;
	}

	@Test
	void opensTheReaderOfEachKind() throws Exception {
		RunningProgram p = RunningProgram.start();
		File d = Shelf.dir();
		Shelf.add(Shelf.epub(d, "r.epub", "Flowing Tale", "Ann", false), Shelf.epub(d, "f.epub", "Fixed Tale", "Fay", true), Shelf.pdf(d, "notes.pdf"));
		Shelf.english(p);
		assertEquals("Flowing Tale EPUB_ReadController", open(p, "FLOWING TALE"));

		// An unpacking that failed (a broken download), or stopped part way, is done again at the next open.
		String id = cover(p, "FLOWING TALE").getacbean().getBookID();
		File data = new File(System.getProperty("reader.dataDir")), work = new File(data, "workspace/" + id);
		Path book = new File(data, "Download/Books/" + id + "/" + id + ".epub").toPath();
		byte[] whole = Files.readAllBytes(book);
		Files.write(book, Arrays.copyOf(whole, 100));
		new DeleteDir().deleteAll(work);
		assertTrue(refused(p, "FLOWING TALE").contains("Invalid file"));
		Files.write(book, whole);
		assertEquals("Flowing Tale EPUB_ReadController", open(p, "FLOWING TALE"));
		new File(work, "META-INF/container.xml").delete();
		assertTrue(refused(p, "FLOWING TALE").contains("Invalid file"));
		assertEquals("Flowing Tale EPUB_ReadController", open(p, "FLOWING TALE"));

		assertEquals("Fixed Tale FXL_EPUB_Read_Controller", open(p, "FIXED TALE"));
		assertEquals("notes pdf of 2", open(p, "NOTES"));

		// a PDF whose file is gone: its error shows and the shelf comes back
		String pdfId = cover(p, "NOTES").getacbean().getBookID();
		assertTrue(new File(data, "Download/Books/" + pdfId + "/" + pdfId + ".pdf").delete());
		assertTrue(refused(p, "NOTES").contains("Please try again"));
	}
}
