/*
 * Tests the login page against the store, using one program and one store that are kept in static
 * fields across three ordered tests. Each test starts where the last one ended: after the first
 * the user is signed in, and after the third the user is signed out. The first test covers a
 * server that never answers, empty fields, a wrong password, and a good sign-in that fills
 * LIBRARY_BOOKS and copies the covers. The others read My Account, then sign out and expect a
 * retry message when the store has no book list.
 */
package ael.security.login.loginpage;

import static ael.main.StoreRun.*;
import static org.junit.jupiter.api.Assertions.*;

import ael.main.RunningProgram;
import ael.main.StoreRun;
import ael.security.datasource.AppPath;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import javafx.geometry.Bounds;
import javafx.scene.Cursor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 1 and 2 of the store: sign in on the login page (with the button or Enter), then "My Account". */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SignInJobTest {

	/**
	 * Shared by all three tests; started once in start.
	 */
	private static StoreRun store;
	private static RunningProgram p;

	@BeforeAll
	static void start() throws Exception {
		store = new StoreRun();
		p = RunningProgram.start();
	}

	@AfterAll
	static void stop() throws Exception {
		// Only the store is stopped here; the program is left running.
		store.stop();
	}

	/** Types the name and password, then presses Enter in the password field with the system's own key events. */
	private static String signInWithEnter(String user, String password) throws Exception {
		LoginPageView page = openLoginPage(p);
		// The fields are filled and the password field's screen bounds are read on the FX thread,
		// as the scene graph requires.
		Bounds b = RunningProgram.fx(() -> {
			page.getUname().setText(user);
			page.getpas().setText(password);
			return page.getpas().localToScreen(page.getpas().getBoundsInLocal());
		});
		// java.awt.Robot sends real OS mouse and key events, so the click focuses the password
		// field and Enter goes through the platform's own key handling rather than a fired event.
		Robot r = new Robot();
		r.mouseMove((int) b.getCenterX(), (int) b.getCenterY());
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		r.keyPress(KeyEvent.VK_ENTER);
		r.keyRelease(KeyEvent.VK_ENTER);
		// press answers the resulting dialog with Ok and returns its text.
		return press(p, "Ok");
	}

	@Test
	@Order(1)
	void signInTellsWhatIsWrongThenBringsTheAccountsBooksWithCovers() throws Exception {
		// a store that takes the request and never answers: the window stays live, with the wait cursor, until the connection drops
		store.stop();
		try (ServerSocket silent = new ServerSocket()) {
			// Reuse lets the socket bind at once to the port the store has just released.
			silent.setReuseAddress(true);
			// Binding to http.proxyPort catches the program's HTTP traffic: connections are
			// accepted into the backlog but never read, so no reply comes.
			silent.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("http.proxyPort")));
			LoginPageView page = openLoginPage(p);
			RunningProgram.later(() -> {
				page.getUname().setText("reader@example.com");
				page.getpas().setText("reader-pass");
				RunningProgram.click(page.getLoginBtn());
			});
			// The wait cursor shows the request is in flight; leaving the try closes the socket,
			// which drops the connection and brings up the error dialog.
			RunningProgram.waitFor("the wait cursor", () -> p.main.getParentBP().getCursor() == Cursor.WAIT);
		}
		assertTrue(press(p, "Ok").contains(text(p, "Unable to connect to the Internet")));
		// The store is brought back for the remaining sign-ins.
		store.start();

		assertTrue(signIn(p, "", "reader-pass").contains(text(p, "Please enter the username")));
		assertTrue(signIn(p, "reader@example.com", "").contains(text(p, "Please enter the password")));
		assertTrue(signInWithEnter("reader@example.com", "second-pass").contains(text(p, "Please enter the correct username and password")));
		// None of the failed sign-ins may add books.
		assertEquals(0, rows("select BOOK_ID from LIBRARY_BOOKS").size());

		// the result LoginProcess works out is shown once the books are in; Enter signs in as the button does
		assertTrue(signInWithEnter("reader@example.com", "reader-pass").contains(text(p, "You have successfully logged in")));
		// Both books of user 42, 101 and 102, must arrive marked as live.
		waitForRows("select BOOK_ID from LIBRARY_BOOKS where USER_ID='42' and LIVE_LOCAL_BOOK=1 order by BOOK_ID", "101", "102");
		for (String id : new String[] { "101", "102" }) {
			// The cover is saved under a .png name, yet its bytes must equal the store's .jpg
			// exactly, so it is copied unchanged.
			File cover = new File(AppPath.getAppPath() + "/images/" + id + "/" + id + ".png");
			RunningProgram.waitFor("the cover of " + id, () -> cover.length() > 0);
			assertArrayEquals(Files.readAllBytes(store.data.resolve("covers/" + id + ".jpg")), Files.readAllBytes(cover.toPath()));
			// The shelf updates later, so the test polls until the thumbnail's image URL points to
			// the saved cover.
			RunningProgram.waitFor("the cover on the shelf", () -> thumbnail(p, id).getBookImg().getImage().getUrl().endsWith(id + "/" + id + ".png"));
		}
	}

	@Test
	@Order(2)
	void myAccountShowsTheSignedInName() throws Exception {
		RunningProgram.later(() -> RunningProgram.click(p.mv.getLibraryView().myAcMenu));
		assertTrue(press(p, "Ok").contains("reader@example.com"));
	}

	@Test
	@Order(3)
	void aStoreThatCannotListTheBooksAsksToTryAgain() throws Exception {
		// Signing out asks for confirmation, which is answered with Yes.
		RunningProgram.later(() -> RunningProgram.click(p.mv.getLibraryView().logOutMenu));
		press(p, "Yes");
		// Deleting books.json leaves the store with no book list, so the next sign-in must fail
		// with a retry message.
		Files.delete(store.data.resolve("books.json"));
		assertTrue(signIn(p, "reader@example.com", "reader-pass").contains(text(p, "Please try again")));
	}
}
