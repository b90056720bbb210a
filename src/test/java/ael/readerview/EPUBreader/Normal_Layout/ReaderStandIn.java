package ael.readerview.EPUBreader.Normal_Layout;

import ael.languagefiles.EnglishLanguageFile;
import ael.main.Main;
import ael.main.MainView;
import ael.reader.Reader;
import ael.readerview.OpenBook;
import ael.readerview.Readersetting.Create_APP_Reader_settingTable;
import ael.readerview.Readersetting.GetAppReaderSetG_Data;
import ael.security.datasource.CommonVariables;
import ael.security.datasource.DBConnection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * Test stand-in for the reflowable reader around an EPUB_ReadController, for the settings views
 * that take one. Building the real reader needs the whole program (MainView, an opened book, a
 * WebView), so the controller and its MainView, book and reader view are allocated without their
 * constructors and given only the fields the views use; the book and reader view are subclasses
 * that count the reloads, recounts and theme calls instead of touching a WebView. OpenBook reads the
 * table's first row whatever the book, so the stand-in starts from an empty settings table and
 * close() deletes the book's row again.
 */
public class ReaderStandIn implements AutoCloseable {

	static {
		try { Platform.startup(() -> {}); } catch (IllegalStateException e) {}
	}
	private static Stage owner;
	public final CommonVariables cv = new CommonVariables();
	public final EPUB_ReadController rc;
	public final BorderPane footer = new BorderPane();
	public final Label pageInfo = new Label();
	public int reloads, recounts;
	public String theme;

	public ReaderStandIn(String bookId) throws Exception {
		new Create_APP_Reader_settingTable().createAppReaderSettingTable();
		new DBConnection().execDMLQuery("delete from APP_READER_SETTINGS");
		cv.bkIDS = bookId;
		cv.langFileHM = new EnglishLanguageFile().getLanguageFile();
		Main main = new Main();
		if (owner == null) {
			owner = onFx(() -> { Stage s = new Stage(); s.show(); return s; });
		}
		set(main, "parentWindow", owner);
		MainView mv = bare(MainView.class);
		set(mv, "main", main);
		mv.cv = cv;
		BookStandIn re = bare(BookStandIn.class);
		re.owner = this;
		ReaderViewStandIn view = bare(ReaderViewStandIn.class);
		view.owner = this;
		view.readerStandIn = bare(ReaderPanesStandIn.class);
		view.readerStandIn.owner = this;
		rc = bare(EPUB_ReadController.class);
		set(rc, "mv", mv);
		set(rc, "cv", cv);
		set(rc, "read_EPUB_File", re);
		set(rc, "epubReaderView", view);
	}

	/** A fresh cv filled from the database by OpenBook's own reading code (defaultSync/ReaderSettings). */
	public CommonVariables readBack() throws Exception {
		CommonVariables back = new CommonVariables();
		back.bkIDS = cv.bkIDS;
		OpenBook ob = bare(OpenBook.class);
		set(ob, "cv", back);
		set(ob, "settngData", new GetAppReaderSetG_Data());
		for (String m : new String[] { "defaultSyncSettings", "defaultReaderSettings" }) {
			Method meth = OpenBook.class.getDeclaredMethod(m);
			meth.setAccessible(true);
			meth.invoke(ob);
		}
		return back;
	}

	@Override
	public void close() {
		ArrayList<ArrayList<Object>> rows = new ArrayList<>();
		rows.add(new ArrayList<Object>(Arrays.asList(cv.bkIDS)));
		new DBConnection().insertIntoTable("delete from APP_READER_SETTINGS where BOOK_ID=?", rows);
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

	/** Selects the toggle whose user data is val. */
	public static void select(ToggleGroup group, String val) {
		for (Toggle t : group.getToggles()) {
			if (t.getUserData().equals(val)) {
				t.setSelected(true);
			}
		}
	}

	private static <T> T bare(Class<T> c) throws Exception {
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field f = unsafe.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return c.cast(unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), c));
	}

	private static void set(Object o, String name, Object v) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				f.set(o, v);
				return;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static class BookStandIn extends ReadEPUBfile {
		ReaderStandIn owner;
		BookStandIn() { super(null); }
		@Override public void reload_WebView() { owner.reloads++; }
		@Override public void cancelPageNoFindTask(boolean emptyTable) { owner.recounts++; }
	}

	static class ReaderViewStandIn extends EPUBReaderView {
		ReaderStandIn owner;
		ReaderPanesStandIn readerStandIn;
		ReaderViewStandIn() { super(null, null); }
		@Override public void set_theme(String color) { owner.theme = color; }
		@Override public Reader getReader() { return readerStandIn; }
	}

	static class ReaderPanesStandIn extends Reader {
		ReaderStandIn owner;
		ReaderPanesStandIn() { super(null); }
		@Override public void setArrowImgLbl() { }
		@Override public BorderPane getFooter() { return owner.footer; }
		@Override public Label getPageInfoLBL() { return owner.pageInfo; }
	}
}
