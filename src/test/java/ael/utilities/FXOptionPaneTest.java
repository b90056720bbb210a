/*
 * Drives FXOptionPane dialogs on a running JavaFX toolkit. A confirm or message call from a worker
 * thread must block until a button is pressed and then return that button's Response.
 * Dialog.showDialog must not return while the dialog is still showing. fx runs a job on the FX
 * thread and waits for its result, and press finds an open FXOptionPane.Dialog and fires the
 * button with a given label, as a user would.
 */
package ael.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

import ael.security.datasource.CommonVariables;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FXOptionPaneTest {

	@BeforeAll
	static void startFx() {
		// startup throws IllegalStateException when the toolkit is already running, for example
		// started by another test class in the same JVM; that case is ignored.
		try { Platform.startup(() -> {}); } catch (IllegalStateException e) {}
		// Keeps the platform alive when the last dialog closes, so later tests can still use it.
		Platform.setImplicitExit(false);
	}

	static <T> T fx(Callable<T> job) throws Exception {
		FutureTask<T> task = new FutureTask<>(job);
		Platform.runLater(task);
		// The 10-second limit turns a stuck FX thread into a TimeoutException instead of a hung
		// build.
		return task.get(10, TimeUnit.SECONDS);
	}

	/** Waits for a shown option dialog and presses its button with the given text. */
	static void press(String text) throws Exception {
		// Polls up to 100 times with 50 ms pauses, about five seconds, because the dialog opens
		// some time after the worker's call.
		for (int i = 0; i < 100; i++) {
			Button b = fx(() -> Window.getWindows().stream()
					.filter(w -> w instanceof FXOptionPane.Dialog && w.isShowing())
					.flatMap(w -> w.getScene().getRoot().lookupAll(".button").stream())
					.map(n -> (Button) n).filter(n -> text.equals(n.getText())).findFirst().orElse(null));
			if (b != null) {
				// The button is fired on the FX thread too, where controls must be touched.
				fx(() -> { b.fire(); return null; });
				return;
			}
			Thread.sleep(50);
		}
		fail("no dialog with a button " + text);
	}

	@Test
	void callsFromAWorkerBlockUntilAnsweredAndReturnTheAnswer() throws Exception {
		CommonVariables cv = new CommonVariables();
		// A translated "No" in the map checks that button labels are looked up in langFileHM.
		cv.appLanugSet = 1;
		cv.langFileHM.put("No", "\u062e\u06cc\u0631");
		Stage hidden = fx(() -> new Stage());
		ExecutorService worker = Executors.newSingleThreadExecutor();
		try {
			// Null owner and texts; "Yes" is not in the map, so the English text is shown.
			Future<FXOptionPane.Response> yes = worker.submit(() -> FXOptionPane.showConfirmDialog(null, null, null, cv));
			// The pause gives the dialog time to open; a future still not done then shows the call
			// is blocking.
			Thread.sleep(300);
			assertFalse(yes.isDone());
			press("Yes");
			assertEquals(FXOptionPane.Response.YES, yes.get(10, TimeUnit.SECONDS));

			Future<FXOptionPane.Response> no = worker.submit(() -> FXOptionPane.showConfirmDialog(hidden, "Delete?", "Warning", cv));
			press("\u062e\u06cc\u0631");
			assertEquals(FXOptionPane.Response.NO, no.get(10, TimeUnit.SECONDS));

			Future<?> msg = worker.submit(() -> FXOptionPane.showMessageDialog(hidden, null, null, null));
			Thread.sleep(300);
			assertFalse(msg.isDone());
			press("Ok");
			msg.get(10, TimeUnit.SECONDS);
		} finally {
			worker.shutdownNow();
		}
	}

	@Test
	void showDialogReturnsOnlyOnceTheDialogIsClosed() throws Exception {
		boolean showingAfter = fx(() -> {
			FXOptionPane.Dialog d = new FXOptionPane.Dialog(null, null, new Label("note"), "Logo.png");
			// The close is queued before showDialog runs, so it can only run while showDialog is
			// processing events; showing being false afterwards proves the call returned only
			// after the close.
			Platform.runLater(d::close);
			d.showDialog();
			return d.isShowing();
		});
		assertFalse(showingAfter);
	}
}
