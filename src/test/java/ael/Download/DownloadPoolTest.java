/*
 * Checks the download pool and CancelDownload without any network. Three empty tasks join the
 * pool, and each one removes its own ID on cancel. Cancelling by one ID takes out just that entry,
 * and cancelling with null takes out the rest. clearDownload then empties a pool that was
 * refilled.
 */
package ael.Download;

import static org.junit.jupiter.api.Assertions.*;

import ael.main.MainView;
import ael.main.RunningProgram;

import java.util.ArrayList;
import java.util.List;

import javafx.concurrent.Task;

import org.junit.jupiter.api.Test;

class DownloadPoolTest {

	private static List<String> ids(MainView mv) {
		List<String> ids = new ArrayList<>();
		for (DownloadingNode n : mv.cv.downloadingAL)
			ids.add(n.getBookID());
		return ids;
	}

	@Test
	void cancellingTakesOutExactlyTheChosenDownloads() throws Exception {
		MainView mv = RunningProgram.start().mv;
		DownloadPool pool = new DownloadPool(mv);
		CancelDownload cancel = new CancelDownload(mv);
		List<Task<Void>> tasks = new ArrayList<>();
		List<List<String>> seen = RunningProgram.fx(() -> {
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
			// Only 990302 is cancelled; its onCancelled handler takes it out of the pool.
			cancel.cancelDownloads("990302");
			s.add(ids(mv));
			// A null ID cancels every remaining task.
			cancel.cancelDownloads(null);
			s.add(ids(mv));
			return s;
		});
		assertEquals(List.of("990301", "990303"), seen.get(0));
		assertEquals(List.of(), seen.get(1));
		for (Task<Void> t : tasks)
			assertTrue(t.isCancelled());

		assertTrue(RunningProgram.fx(() -> {
			// The tasks are already cancelled; they are reused only to fill the pool before
			// clearDownload.
			pool.startDownload("990304", tasks.get(0));
			pool.startDownload("990305", tasks.get(1));
			pool.clearDownload();
			return mv.cv.downloadingAL.isEmpty();
		}));
	}
}
