package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;
import ael.main.StoreRun;
import ael.readerview.SyncSetting.SyncSettingView;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.control.RadioButton;

import org.junit.jupiter.api.Test;

class LeaveBookJobTest {

	private static void syncSetting(ReflowBook b, String choice) throws Exception {
		b.menu("Sync Annotation");
		SyncSettingView v = RunningProgram.shown(SyncSettingView.class);
		RunningProgram.fx(() -> {
			for (RadioButton r : RunningProgram.all(v, RadioButton.class)) {
				r.setSelected(choice.equals(r.getUserData()));
			}
			RunningProgram.click(v.getChildren().get(3).lookup(".button"));
			return null;
		});
	}

	/**
	 * Job 13: leaving a store book saves the place it is read at, and pushes its bookmarks when its
	 * sync setting (set in the reader) says so: "1" without asking, "3" never. The book is had from
	 * the store stand-in behind its device check, as a test of the store does.
	 */
	@Test
	void leavingSavesThePlaceAndSyncsAsTheSettingSays() throws Exception {
		StoreRun store = new StoreRun();
		RunningProgram p = RunningProgram.start();
		try {
			StoreRun.signIn(p, "reader@example.com", "reader-pass");
			RunningProgram.waitFor("the shelf", () -> StoreRun.thumbnail(p, "101") != null);
			StoreRun.download(p, "101", "epub");
			ReflowBook b = ReflowBook.onShelf(p, "The Lighthouse Keeper");
			b.openFromShelf();
			RunningProgram.fx(() -> { RunningProgram.press(b.reader.getNextLabel()); return null; });
			RunningProgram.waitFor("chapter 2", () -> b.cv.curChapIndex == 1 && b.re.loadWebViewFn);
			RunningProgram.fx(() -> { RunningProgram.click(b.reader.getBookMarkPage()); return null; });
			Path pushed = store.data.resolve("sync/42_101.json");
			for (String setting : new String[] { "1", "3" }) {
				syncSetting(b, setting);
				assertEquals(Integer.parseInt(setting), b.cv.synSetting);
				Files.delete(pushed);
				b.back();
				Thread.sleep(1000);
				assertEquals(setting.equals("1"), Files.exists(pushed) && Files.readString(pushed).contains("bookmarkInfo"), setting);
				b.openFromShelf();
				assertEquals("1 1", b.cv.curChapIndex + " " + b.cv.curPageNo);
				if (setting.equals("1")) {
					Files.writeString(pushed, "{}");
				}
			}
		} finally {
			store.stop();
		}
	}
}
