package ael.readerview.EPUBreader.Fixed_Layout;

import ael.languagefiles.EnglishLanguageFile;
import ael.main.Main;
import ael.main.MainView;
import ael.readerview.Readersetting.Create_APP_Reader_settingTable;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * Test stand-in for the fixed-layout reader around an FXL_EPUB_Read_Controller, for the popups that
 * take one. The real reader needs the whole program and an opened book, so the controller, its
 * MainView and its book are allocated without their constructors and given only the fields the
 * popups use; the book counts reloads instead of touching a web view.
 */
public class FxlReaderStandIn {

	static {
		try { Platform.startup(() -> {}); } catch (IllegalStateException e) {}
	}
	public final CommonVariables cv = new CommonVariables();
	public final FXL_EPUB_Read_Controller rc;
	public int reloads;

	public FxlReaderStandIn(String bookId) throws Exception {
		new Create_APP_Reader_settingTable().createAppReaderSettingTable();
		cv.bkIDS = bookId;
		cv.langFileHM = new EnglishLanguageFile().getLanguageFile();
		Main main = new Main();
		set(main, "parentWindow", onFx(() -> { Stage s = new Stage(); s.show(); return s; }));
		MainView mv = bare(MainView.class);
		set(mv, "main", main);
		mv.cv = cv;
		BookStandIn book = bare(BookStandIn.class);
		book.owner = this;
		rc = bare(FXL_EPUB_Read_Controller.class);
		set(rc, "mv", mv);
		set(rc, "read_EPUB_File", book);
	}

	/**
	 * Removes this book's settings row. OpenBook's settings query reads the table's first row
	 * whatever the book, so a row left behind would be read by other tests.
	 */
	public void deleteRow() {
		new DBConnection().execDMLQuery("delete from APP_READER_SETTINGS where BOOK_ID='" + cv.bkIDS + "'");
	}

	/** The value stored for this book in an APP_READER_SETTINGS column. */
	public Object stored(String column) {
		ArrayList<Object> v = new DBConnection().selectFromTable("select " + column
				+ " from APP_READER_SETTINGS where BOOK_ID='" + cv.bkIDS + "'").get("GENERIC");
		return v.isEmpty() ? null : v.get(0);
	}

	public static <T> T onFx(Callable<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<>(c);
		Platform.runLater(t);
		return t.get();
	}

	/** A primary click as the controllers expect it. */
	public static void click(Node n) {
		n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false,
				false, true, false, false, true, false, false, null));
	}

	/** Selects the toggle with this text. */
	public static void select(ToggleGroup group, String text) {
		for (Toggle t : group.getToggles()) {
			if (((javafx.scene.control.Labeled) t).getText().equals(text)) {
				t.setSelected(true);
			}
		}
	}

	public static <T> T get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		T v = (T) f.get(o);
		return v;
	}

	private static <T> T bare(Class<T> c) throws Exception {
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field f = unsafe.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return c.cast(unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), c));
	}

	private static void set(Object o, String name, Object v) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}

	static class BookStandIn extends FXL_ReadEPUBfile {
		FxlReaderStandIn owner;
		BookStandIn() { super(null); }
		@Override public void reload_WebView() { owner.reloads++; }
	}
}
