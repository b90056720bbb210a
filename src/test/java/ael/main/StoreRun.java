package ael.main;

import static ael.main.RunningProgram.fx;
import static ael.main.RunningProgram.later;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.fail;

import ael.Download.DownloadProcess;
import ael.libraryview.librarygridview.BookThumbnailController;
import ael.security.datasource.DBConnection;
import ael.security.login.loginpage.LoginPageView;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.stage.Window;

import org.json.JSONArray;
import org.json.JSONObject;

import store.StoreServer;

/**
 * Test helper for the jobs that go through the store: the store stand-in (stubs/store) on the proxy port the
 * program uses, working on a copy of its data; sign-in through the login page as a user does it; the shelf's
 * thumbnails; rows of the program's database.
 */
public class StoreRun {

	public final Path data;
	private StoreServer store;

	public StoreRun() throws Exception {
		data = copyOfData();
		start();
	}

	/** A copy of the stand-in's data in a new temporary folder, for the stand-in to work on. */
	public static Path copyOfData() throws Exception {
		Path copy = Files.createTempDirectory("store-data");
		Path src = Paths.get("stubs/store/data");
		try (Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>) files::iterator)
				if (Files.isRegularFile(p))
					Files.copy(p, Files.createDirectories(copy.resolve(src.relativize(p)).getParent()).resolve(p.getFileName()));
		}
		return copy;
	}

	public void start() throws Exception {
		store = new StoreServer(Integer.getInteger("http.proxyPort"), data.toFile()).start();
	}

	/** Stops the store and waits until its port is free (the listening socket closes once its accept has ended). */
	public void stop() throws Exception {
		store.stop();
		for (int i = 0; i < 50; i++) {
			try (ServerSocket s = new ServerSocket()) {
				s.setReuseAddress(true);
				s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("http.proxyPort")));
				return;
			} catch (BindException e) {
				Thread.sleep(100);
			}
		}
	}

	/** Gives the account these books in the store. */
	public void setBooks(String email, String... ids) throws Exception {
		Path f = data.resolve("users.json");
		JSONObject users = new JSONObject(Files.readString(f));
		for (Object u : users.getJSONArray("users"))
			if (((JSONObject) u).getString("email").equals(email))
				((JSONObject) u).put("books", new JSONArray(ids));
		Files.writeString(f, users.toString());
	}

	/** The text the program shows for a key of its language file. */
	public static String text(RunningProgram p, String key) {
		return p.mv.cv.langFileHM.get(key);
	}

	/** Presses the button with the text of key (such as "Ok" or "Yes") and returns the dialog's text. */
	public static String press(RunningProgram p, String key) throws Exception {
		return RunningProgram.press(text(p, key));
	}

	/**
	 * Opens the login page from "My Account" unless it is open, types the user name and password, presses Sign in
	 * and returns the message then shown, pressed away with Ok.
	 */
	public static String signIn(RunningProgram p, String user, String password) throws Exception {
		LoginPageView page = openLoginPage(p);
		later(() -> {
			page.getUname().setText(user);
			page.getpas().setText(password);
			RunningProgram.click(page.getLoginBtn());
		});
		return press(p, "Ok");
	}

	/** The login page, opened from "My Account" unless it is open. */
	public static LoginPageView openLoginPage(RunningProgram p) throws Exception {
		if (loginPage() == null)
			later(() -> RunningProgram.click(p.mv.getLibraryView().myAcMenu));
		RunningProgram.waitFor("the login page", () -> loginPage() != null);
		return fx(() -> loginPage());
	}

	private static LoginPageView loginPage() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w.getScene() != null && find(w.getScene().getRoot(), LoginPageView.class) != null)
				return find(w.getScene().getRoot(), LoginPageView.class);
		return null;
	}

	/** The thumbnail of the book on the shown shelf, or null. */
	public static BookThumbnailController thumbnail(RunningProgram p, String bookId) {
		return onFx(() -> {
			List<BookThumbnailController> all = new ArrayList<>();
			collect(p.main.getParentBP(), BookThumbnailController.class, all);
			for (BookThumbnailController t : all)
				if (t.getacbean().getBookID().equals(bookId))
					return t;
			return null;
		});
	}

	private static <T> T onFx(Callable<T> job) {
		try {
			return Platform.isFxApplicationThread() ? job.call() : fx(job);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T find(Node n, Class<T> type) {
		List<T> all = new ArrayList<>();
		collect(n, type, all);
		return all.isEmpty() ? null : all.get(0);
	}

	private static <T> void collect(Node n, Class<T> type, List<T> into) {
		if (type.isInstance(n))
			into.add(type.cast(n));
		if (n instanceof Parent)
			for (Node c : ((Parent) n).getChildrenUnmodifiable())
				collect(c, type, into);
	}

	/** DOWNLOADED of the book, as "[n]". */
	public static String downloaded(String id) {
		return String.valueOf(rows("select DOWNLOADED from LIBRARY_BOOKS where BOOK_ID='" + id + "'"));
	}

	/** Downloads the book as BookThumbnailController does after a passed device check; returns the highest progress its cover showed. */
	public static double download(RunningProgram p, String id, String type) throws Exception {
		double[] max = { 0 };
		RunningProgram.fx(() -> {
			BookThumbnailController t = thumbnail(p, id);
			DownloadProcess d = new DownloadProcess(t, type);
			// the store is near: the transfer ends before this thread gets to the task's start
			Field task = DownloadProcess.class.getDeclaredField("downloadingTask");
			task.setAccessible(true);
			while (!((Future<?>) task.get(d)).isDone())
				Thread.sleep(10);
			assertSame(t.getProgressIndicator(), t.getDownloadDeleteBP().getBottom());
			t.getProgressIndicator().progressProperty().addListener((o, a, b) -> max[0] = Math.max(max[0], b.doubleValue()));
			return null;
		});
		RunningProgram.waitFor("the download of " + id, () -> downloaded(id).equals("[1]") && p.mv.cv.downloadingAL.isEmpty()
				&& thumbnail(p, id) != null && thumbnail(p, id).getDownloadDeleteBP().getBottom() == thumbnail(p, id).getDeleteLBL());
		return max[0];
	}

	/** The values of the first column of a query on the program's database (read on the FX thread, as the program's handlers do). */
	public static List<Object> rows(String sql) {
		List<Object> r = onFx(() -> new DBConnection().selectFromTable(sql).get("GENERIC"));
		// a download thread's query may close the connection all DBConnections share under this one
		return r == null ? List.of() : r;
	}

	/** Waits until the query gives exactly these values (compared as text, in order). */
	public static void waitForRows(String sql, String... values) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (rows(sql).toString().equals(List.of(values).toString()))
				return;
			Thread.sleep(100);
		}
		fail(sql + " gave " + rows(sql) + ", not " + List.of(values));
	}
}
