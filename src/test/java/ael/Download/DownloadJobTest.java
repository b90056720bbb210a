package ael.Download;

import static ael.main.StoreRun.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.main.StoreRun;
import ael.security.datasource.AppPath;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Job 5 of the store: the device check refuses the download; behind it (where BookThumbnailController starts
 * DownloadProcess after a passed check) an EPUB and a PDF package download, unpack, are marked downloaded and open.
 */
class DownloadJobTest {

	/** Opens the book from its cover, waits for its reader and goes back to the shelf. */
	static void openAndClose(RunningProgram p, String id) throws Exception {
		BookThumbnailController t = thumbnail(p, id);
		RunningProgram.later(() -> RunningProgram.click(t.getBookImg()));
		RunningProgram.waitFor("the reader of " + id, () -> !p.mv.cv.isLibraryView && t.getReaderClass() != null
				&& t.getReaderClass().getBackLabel().getScene() != null);
		RunningProgram.later(() -> RunningProgram.click(t.getReaderClass().getBackLabel()));
		RunningProgram.waitFor("the shelf", () -> thumbnail(p, id) != null);
	}

	@Test
	void refusedByTheDeviceCheckThenDownloadedBehindIt() throws Exception {
		StoreRun store = new StoreRun();
		RunningProgram p = RunningProgram.start();
		try {
			store.setBooks("reader@example.com", "101", "102", "103");
			Files.delete(store.data.resolve("books/103.epub"));
			signIn(p, "reader@example.com", "reader-pass");
			RunningProgram.waitFor("the shelf", () -> thumbnail(p, "101") != null && thumbnail(p, "103") != null);

			RunningProgram.later(() -> RunningProgram.click(thumbnail(p, "101").getDownloadBTN()));
			assertTrue(press(p, "Ok").contains(text(p, "your access has been restricted for this system")));
			store.stop();
			RunningProgram.later(() -> RunningProgram.click(thumbnail(p, "101").getDownloadBTN()));
			assertTrue(press(p, "Ok").contains(text(p, "Please try again")));
			store.start();
			assertEquals("[0]", downloaded("101"));
			assertFalse(new File(AppPath.getAppPath() + "/Download/Books/101").exists());

			// a book the store cannot serve
			RunningProgram.fx(() -> new DownloadProcess(thumbnail(p, "103"), "epub"));
			assertTrue(press(p, "Ok").contains(text(p, "File not found")));
			press(p, "Ok");
			RunningProgram.waitFor("the download button", () -> thumbnail(p, "103") != null && thumbnail(p, "103").getDownloadDeleteBP().getBottom() == thumbnail(p, "103").getDownloadBTN());
			assertEquals("[0]", downloaded("103"));

			assertEquals(1.0, download(p, "101", "epub"));
			assertTrue(new File(AppPath.getAppPath() + "/workspace/101/OEBPS/chapter3.xhtml").isFile());
			assertEquals(1.0, download(p, "102", "pdf"));
			assertTrue(new File(AppPath.getAppPath() + "/workspace/102/102.pdf").isFile());

			openAndClose(p, "101");
			openAndClose(p, "102");
		} finally {
			store.stop();
		}
	}
}
