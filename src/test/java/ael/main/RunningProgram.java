package ael.main;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Labeled;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Test helper: starts the program the way the JavaFX launcher starts it for `ma` (Main's
 * constructor, init() and start(stage) on the FX thread) against a data folder of the test's own,
 * and lets a test drive it: run code on the FX thread, press buttons of the dialogs it opens, wait
 * for a condition. Call start() before any other class of the program is touched, so that the data
 * folder setting is read; each test class runs in a JVM of its own.
 */
public class RunningProgram {

	public final Main main;
	public final MainView mv;

	private RunningProgram(Main main, MainView mv) {
		this.main = main;
		this.mv = mv;
	}

	/** Starts the program with a new, empty data folder. */
	public static RunningProgram start() throws Exception {
		File data = Files.createTempDirectory("reader-data").toFile();
		System.setProperty("reader.dataDir", data.getAbsolutePath());
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
		}
		Platform.setImplicitExit(false);
		Main main = new Main();
		main.init();
		fx(() -> {
			main.start(new Stage());
			return null;
		});
		Field f = Main.class.getDeclaredField("mv");
		f.setAccessible(true);
		return new RunningProgram(main, (MainView) f.get(main));
	}

	/** Runs job on the FX thread and waits for its result. */
	public static <T> T fx(Callable<T> job) throws Exception {
		FutureTask<T> task = new FutureTask<>(job);
		Platform.runLater(task);
		return task.get(60, TimeUnit.SECONDS);
	}

	/** Runs job on the FX thread without waiting, for actions that open a blocking dialog. */
	public static void later(Runnable job) {
		Platform.runLater(job);
	}

	/** Waits until the condition, checked on the FX thread, holds. */
	public static void waitFor(String what, BooleanSupplier cond) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (fx(() -> cond.getAsBoolean())) {
				return;
			}
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what);
	}

	/** Text of the labels of the other shown window whose buttons include text, or null. */
	public static String dialogText(String buttonText) throws Exception {
		Node b = findButton(buttonText);
		if (b == null) {
			return null;
		}
		return fx(() -> {
			StringBuilder sb = new StringBuilder();
			for (Node n : b.getScene().getRoot().lookupAll(".label")) {
				sb.append(((Labeled) n).getText()).append('\n');
			}
			return sb.toString();
		});
	}

	/**
	 * Waits for a shown window other than the main one with a button (or clickable label) of that
	 * text, presses it and returns the texts of that window's labels.
	 */
	public static String press(String text) throws Exception {
		for (int i = 0; i < 300; i++) {
			Node b = findButton(text);
			if (b != null) {
				String shown = dialogText(text);
				fx(() -> {
					if (b instanceof javafx.scene.control.ButtonBase) {
						((javafx.scene.control.ButtonBase) b).fire();
					}
					click(b);
					return null;
				});
				return shown;
			}
			Thread.sleep(100);
		}
		fail("no window with a button " + text);
		return null;
	}

	private static Node findButton(String text) throws Exception {
		return fx(() -> {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing() || w.getScene() == null || w.getScene().getRoot() == null) {
					continue;
				}
				for (Node n : w.getScene().getRoot().lookupAll(".button")) {
					if (text.equals(((Labeled) n).getText())) {
						return n;
					}
				}
			}
			return null;
		});
	}

	/** A primary single click on the node, as the controllers expect it. */
	public static void click(Node n) {
		n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false,
				false, false, true, false, false, true, false, false, null));
	}

	/** Presses a mouse button on a control (the readers' page labels act on press). */
	public static void press(Node n) {
		n.fireEvent(new MouseEvent(MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false,
				false, false, true, false, false, true, false, false, null));
	}

	/** Clicks the entry of a reader's menu with that text, opening the menu first when needed. */
	public static void menu(ael.reader.Reader reader, String text) throws Exception {
		fx(() -> {
			if (menuEntry(reader, text) == null) {
				click(reader.getMenuLabel());
			}
			click(menuEntry(reader, text));
			return null;
		});
	}

	private static Node menuEntry(ael.reader.Reader reader, String text) {
		for (ael.customdesign.Menu m : all(reader.getMenuHBX(), ael.customdesign.Menu.class)) {
			for (Labeled l : all(m, Labeled.class)) {
				if (text.equals(l.getText())) {
					return m;
				}
			}
		}
		return null;
	}

	/** Types text into the shown note dialog and picks colour i (none when i is -1). */
	public static void fillNote(String text, int colour) throws Exception {
		waitFor("the note dialog", () -> Window.getWindows().stream().anyMatch(w -> w.isShowing()
				&& all(w.getScene().getRoot(), TextArea.class).stream().anyMatch(TextArea::isEditable)));
		fx(() -> {
			for (Window w : Window.getWindows()) {
				for (TextArea t : all(w.getScene().getRoot(), TextArea.class)) {
					if (w.isShowing() && t.isEditable()) {
						t.setText(text);
						if (colour >= 0) {
							all(w.getScene().getRoot(), RadioButton.class).get(colour).setSelected(true);
						}
					}
				}
			}
			return null;
		});
	}

	/** The first node of class c in a shown window, or null. */
	public static <T> T shown(Class<T> c) throws Exception {
		return fx(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getScene() != null && find(w.getScene().getRoot(), c) != null) {
					return find(w.getScene().getRoot(), c);
				}
			}
			return null;
		});
	}

	public static <T> T find(Parent root, Class<T> c) {
		List<T> l = all(root, c);
		return l.isEmpty() ? null : l.get(0);
	}

	public static <T> List<T> all(Parent root, Class<T> c) {
		List<T> l = new ArrayList<>();
		if (c.isInstance(root)) {
			l.add(c.cast(root));
		}
		for (Node n : root.getChildrenUnmodifiable()) {
			if (n instanceof Parent) {
				l.addAll(all((Parent) n, c));
			} else if (c.isInstance(n)) {
				l.add(c.cast(n));
			}
		}
		return l;
	}
}
