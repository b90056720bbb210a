/*
 * Tests cancelling downloads in the running program while the book transfers are held mid-way.
 * HeldBooks stands in front of the proxy port and sends each requested book's first 1024 bytes,
 * then waits on a latch, so both downloads stay in the pool while the test cancels one from its
 * cover, declines the exit and sync prompts, lets sync cancel the rest, and cancels a new download
 * from its label. Only after all that is the latch released. The end checks then show that the
 * cancelled loops wrote nothing more, marked nothing and unpacked nothing. They also check that no
 * handler on the FX thread threw.
 */
package ael.Download;

import static ael.main.StoreRun.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.libraryview.librarygridview.BookThumbnailController;
import ael.main.RunningProgram;
import ael.main.StoreRun;
import ael.security.datasource.AppPath;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;

/** Job 6 of the store: cancelling one download, or all of them when syncing; declined at exit or sync, none is cancelled. */
class CancelDownloadJobTest {

	/** Serves the store's book files on the proxy port, holding each after its first KB until released. */
	static class HeldBooks extends Thread {
		/**
		 * Unbound until the constructor binds it; closing it in the test's finally block ends the
		 * accept loop.
		 */
		final ServerSocket server = new ServerSocket();
		/**
		 * Counted down once by the test; every held transfer waits on it before sending the rest
		 * of its file.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		/**
		 * Number of transfers that have sent their first KB and are now waiting; the test polls it
		 * to know a download is really under way.
		 */
		final AtomicInteger held = new AtomicInteger();
		final Path books;

		HeldBooks(Path books) throws Exception {
			this.books = books;
			server.setReuseAddress(true);
			// Bound on loopback at the port the http.proxyPort system property gives, so the
			// program's book requests reach this server; the test stops the store first so the
			// port is free.
			server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("http.proxyPort")));
			// Daemon, so a thread still blocked in accept cannot keep the test JVM alive.
			setDaemon(true);
			start();
		}

		public void run() {
			// Once the socket is closed, accept throws, the empty catch swallows it, and this
			// check ends the loop.
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					// Each connection gets its own thread, so one transfer held on the latch does
					// not stop the next request from being accepted.
					new Thread(() -> serve(s)).start();
				} catch (Exception e) {
				}
			}
		}

		private void serve(Socket s) {
			try (Socket sock = s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
				StringBuilder request = new StringBuilder();
				// Reads one byte at a time until the blank line that ends the headers, or until
				// the stream ends.
				for (int c; request.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1;)
					request.append((char) c);
				// The second token of the request line is the path; a proxied request carries the
				// whole URL there.
				String path = request.toString().split(" ")[1];
				// Only the text after the last slash names the file, e.g. ".../books/101.epub"
				// resolves to books/101.epub.
				byte[] f = Files.readAllBytes(books.resolve(path.substring(path.lastIndexOf('/') + 1)));
				out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + f.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				// Only the first 1024 bytes are sent before the hold, so each book file must be
				// longer than that.
				out.write(f, 0, 1024);
				out.flush();
				// Counted after the flush, so a count of 2 means both clients can already have
				// their first KB.
				held.incrementAndGet();
				release.await();
				out.write(f, 1024, f.length - 1024);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Book IDs in the program's download pool, read on the FX thread, which owns that list.
	 */
	private static List<String> pool(RunningProgram p) throws Exception {
		return RunningProgram.fx(() -> {
			List<String> ids = new ArrayList<>();
			for (DownloadingNode n : p.mv.cv.downloadingAL)
				ids.add(n.getBookID());
			return ids;
		});
	}

	/**
	 * True while any thread's stack has a frame in the EPUB or PDF download classes, that is,
	 * while a download loop still runs.
	 */
	private static boolean downloadLoopsRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			if (Arrays.stream(stack).anyMatch(e -> e.getClassName().startsWith("ael.epub.DownloadEpubDocument") || e.getClassName().startsWith("ael.pdf.DownloadPDF")))
				return true;
		return false;
	}

	@Test
	void cancelledDownloadsStopAndTheBooksAreNotDownloaded() throws Exception {
		StoreRun store = new StoreRun();
		RunningProgram p = RunningProgram.start();
		signIn(p, "reader@example.com", "reader-pass");
		RunningProgram.waitFor("the shelf", () -> thumbnail(p, "101") != null && thumbnail(p, "102") != null);
		// The store goes down so HeldBooks can take its proxy port; the shelf is already loaded by
		// now.
		store.stop();
		HeldBooks books = new HeldBooks(store.data.resolve("books"));
		try {
			RunningProgram.fx(() -> {
				new DownloadProcess(thumbnail(p, "101"), "epub");
				return new DownloadProcess(thumbnail(p, "102"), "pdf");
			});
			// Waits until both transfers hold their first KB and both books sit in the pool.
			RunningProgram.waitFor("both downloads", () -> books.held.get() == 2 && p.mv.cv.downloadingAL.size() == 2);
			List<Throwable> thrown = new ArrayList<>();
			RunningProgram.fx(() -> {
				// Any exception left uncaught on the FX thread from here on is collected and
				// checked at the end.
				Thread.currentThread().setUncaughtExceptionHandler((th, e) -> thrown.add(e));
				return null;
			});
			assertEquals("[2]", downloaded("101"));

			// one: clicking a book that is downloading offers to cancel it
			BookThumbnailController t = thumbnail(p, "101");
			// Clicked with later because the confirm dialog is modal; press answers it from the
			// test thread.
			RunningProgram.later(() -> RunningProgram.click(t.getBookImg()));
			assertTrue(press(p, "Yes").contains(text(p, "Are you sure do you want to cancel the this download ?")));
			assertEquals(List.of("102"), pool(p));
			assertEquals("[0]", downloaded("101"));
			// Cancelling puts the download button back at the bottom of the cover's pane.
			RunningProgram.waitFor("the download button", () -> thumbnail(p, "101") != null && thumbnail(p, "101").getDownloadDeleteBP().getBottom() == thumbnail(p, "101").getDownloadBTN());

			// exit offers to cancel the rest; declined, the program and the download go on
			Stage stage = p.main.getParentWindow();
			// The close request is fired with later, since the confirm dialog it shows would
			// otherwise block.
			RunningProgram.later(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
			assertTrue(press(p, "No").contains(text(p, "Are you sure do you want to cancel the previous download ?")));
			assertEquals(List.of("102"), pool(p));
			assertTrue(stage.isShowing());
			assertEquals("[2]", downloaded("102"));

			// sync offers to cancel them first; declined, the download goes on and the shelf is usable
			RunningProgram.later(() -> RunningProgram.click(p.mv.getLibraryView().syncMenu));
			press(p, "No");
			assertEquals(List.of("102"), pool(p));
			assertFalse(RunningProgram.fx(() -> p.main.getParentBP().isDisable()));

			// all: sync cancels the running downloads first
			RunningProgram.later(() -> RunningProgram.click(p.mv.getLibraryView().syncMenu));
			// Yes cancels both running downloads; the following prompt is answered No.
			press(p, "Yes");
			press(p, "No");
			assertEquals(List.of(), pool(p));
			assertEquals("[0]", downloaded("102"));

			// a thumbnail's cancel label cancels its book's download
			RunningProgram.fx(() -> new DownloadProcess(thumbnail(p, "101"), "epub"));
			// The new request is the third transfer to be held, and the only entry in the pool.
			RunningProgram.waitFor("the download", () -> books.held.get() == 3 && p.mv.cv.downloadingAL.size() == 1);
			RunningProgram.fx(() -> {
				// No dialog follows a label click, so it is clicked straight on the FX thread.
				RunningProgram.click(thumbnail(p, "101").getCancelLBL());
				return null;
			});
			assertEquals(List.of(), pool(p));
			assertEquals("[0]", downloaded("101"));

			// the held transfers go on: the cancelled loops stop there, without marking or unpacking anything
			books.release.countDown();
			RunningProgram.waitFor("the download threads to end", () -> !downloadLoopsRunning());
			assertEquals(1024, new File(AppPath.getAppPath() + "/Download/Books/101/101.epub").length());
			assertEquals(1024, new File(AppPath.getAppPath() + "/Download/Books/102/102.epub").length());
			assertEquals("[0]", downloaded("101"));
			assertEquals("[0]", downloaded("102"));
			assertFalse(new File(AppPath.getAppPath() + "/workspace/101").exists() || new File(AppPath.getAppPath() + "/workspace/102").exists());
			assertEquals(List.of(), thrown); // no handler failed on the way
		} finally {
			// Closed in finally, so the accept loop ends and the port is freed even when an
			// assertion fails.
			books.server.close();
		}
	}
}
