package ael.main;

import static ael.main.RunningProgram.fx;
import static org.junit.jupiter.api.Assertions.*;

import ael.Download.DownloadingNode;
import ael.readerview.EPUBreader.Normal_Layout.ReflowBook;

import java.lang.reflect.Method;

import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.concurrent.Task;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;

/**
 * Job 9: ESC (leaving full screen) asks before exiting; with downloads running, closing asks to cancel them. Only the
 * "No" answers are followed: "Yes" ends the JVM (System.exit).
 */
class ExitJobTest {

	/** ESC as the platform reports it: the stage's full-screen property turns false (as Stage's peer listener sets it). */
	private static void esc(Stage stage) throws Exception {
		Method m = Stage.class.getDeclaredMethod("fullScreenPropertyImpl");
		m.setAccessible(true);
		ReadOnlyBooleanWrapper fullScreen = (ReadOnlyBooleanWrapper) m.invoke(stage);
		RunningProgram.later(() -> fullScreen.set(false));
	}

	@Test
	void asksBeforeExitingAndBeforeCancellingDownloads() throws Exception {
		// a book read and left before: its reader must not take the window's close request over
		ReflowBook book = ReflowBook.open("Exit Book", false);
		book.back();
		RunningProgram p = book.p;
		Stage stage = p.main.getParentWindow();
		String exit = p.mv.cv.langFileHM.get("Do you want to exit app ?"), no = p.mv.cv.langFileHM.get("No"),
				yes = p.mv.cv.langFileHM.get("Yes"), cancel = p.mv.cv.langFileHM.get("Are you sure do you want to cancel the previous download ?");
		assertTrue(fx(() -> stage.isFullScreen()));

		esc(stage);
		assertTrue(RunningProgram.press(no).contains(exit));
		RunningProgram.waitFor("full screen again", () -> stage.isFullScreen());

		Task<Void> download = new Task<Void>() {
			@Override
			protected Void call() {
				return null;
			}
		};
		p.mv.cv.downloadingAL.add(new DownloadingNode("990101", download));
		// closing the window: declining the cancel keeps the window and the download
		RunningProgram.later(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
		assertTrue(RunningProgram.press(no).contains(cancel));
		assertTrue(fx(() -> stage.isShowing()));
		assertFalse(download.isCancelled());
		// ESC, then yes to exiting: the downloads are asked about first
		esc(stage);
		RunningProgram.press(yes);
		assertTrue(RunningProgram.press(no).contains(cancel));
		assertTrue(fx(() -> stage.isShowing()));
		assertFalse(download.isCancelled());
		// back as before ESC: full screen, and a later ESC asks again
		RunningProgram.waitFor("full screen again", () -> stage.isFullScreen());
		esc(stage);
		assertTrue(RunningProgram.press(no).contains(exit));
	}
}
