package ael.Download;

import static org.junit.jupiter.api.Assertions.*;

import ael.main.MainView;
import ael.security.datasource.CommonVariables;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.concurrent.Task;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DownloadPoolTest {

	@BeforeAll
	static void startFx() {
		try { Platform.startup(() -> {}); } catch (IllegalStateException e) {}
	}

	static <T> T fx(Callable<T> job) throws Exception {
		FutureTask<T> task = new FutureTask<>(job);
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	/** A MainView with only cv: its constructor would start the whole application. */
	private static MainView mainView() throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		MainView mv = (MainView) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, MainView.class);
		mv.cv = new CommonVariables();
		return mv;
	}

	private static List<String> ids(MainView mv) {
		List<String> ids = new ArrayList<>();
		for (DownloadingNode n : mv.cv.downloadingAL)
			ids.add(n.getBookID());
		return ids;
	}

	@Test
	void cancellingTakesOutExactlyTheChosenDownloads() throws Exception {
		MainView mv = mainView();
		DownloadPool pool = new DownloadPool(mv);
		CancelDownload cancel = new CancelDownload(mv);
		List<Task<Void>> tasks = new ArrayList<>();
		List<List<String>> seen = fx(() -> {
			for (String id : new String[] { "990301", "990302", "990303" }) {
				Task<Void> t = new Task<Void>() {
					protected Void call() {
						return null;
					}
				};
				// as DownloadProcess: a cancelled download leaves the pool at once, while the loop runs
				t.setOnCancelled(e -> pool.clearParticularDownload(id));
				pool.startDownload(id, t);
				tasks.add(t);
			}
			List<List<String>> s = new ArrayList<>();
			cancel.cancelDownloads("990302");
			s.add(ids(mv));
			cancel.cancelDownloads(null);
			s.add(ids(mv));
			return s;
		});
		assertEquals(List.of("990301", "990303"), seen.get(0));
		assertEquals(List.of(), seen.get(1));
		for (Task<Void> t : tasks)
			assertTrue(t.isCancelled());

		pool.startDownload("990304", tasks.get(0));
		pool.startDownload("990305", tasks.get(1));
		pool.clearDownload();
		assertTrue(mv.cv.downloadingAL.isEmpty());
	}
}
