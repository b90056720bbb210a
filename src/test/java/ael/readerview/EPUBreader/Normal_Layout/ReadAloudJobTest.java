package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import ael.main.RunningProgram;
import ael.mediaOverlay.MediaOverlayNode;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.concurrent.Worker;
import javafx.scene.input.KeyCode;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

import netscape.javascript.JSObject;

import org.junit.jupiter.api.Test;

class ReadAloudJobTest {

	/** The fragments read aloud, as "chapter title:id", in the order they were marked. */
	private final List<Object> marks = new ArrayList<>();

	private void watch(ReflowBook b) {
		((JSObject) b.engine().executeScript("window")).setMember("marks", marks);
		// A fragment counts as marked when it is red or was red before a change (a clip may end before this runs).
		b.engine().executeScript("var last;new MutationObserver(function(l){l.forEach(function(m){var id=document.title+':'+m.target.id;"
				+ "if((m.target.style.backgroundColor=='red'||(m.oldValue||'').indexOf('red')>=0)&&id!=last){last=id;marks.add(id);}});})"
				+ ".observe(document.body,{attributes:true,subtree:true,attributeOldValue:true,attributeFilter:['style']});");
	}

	/**
	 * Job 10: a book with media overlays reads its clips in order, marking each fragment; pause
	 * keeps the place, a click on a fragment reads from there, and with auto play (stored as
	 * AUTOPLAY "0") the next chapter with an overlay follows. Playing needs JavaFX media: without
	 * it (no audio device) that part is skipped.
	 */
	@Test
	void readsTheClipsInOrderPausesJumpsAndGoesOnToTheNextChapter() throws Exception {
		ReflowBook b = ReflowBook.open("Voice Book", true);
		List<MediaOverlayNode> clips = b.re.getMediaOverLay().getMediaList();
		assertEquals("p1 p2 p3", clips.stream().map(MediaOverlayNode::getSpanId).collect(Collectors.joining(" ")));
		assertEquals(false, b.reader.getPlayAudioLbl().isDisabled());
		String audio = clips.get(0).getAudioSrc();
		b.key(KeyCode.END, false);
		b.loaded();
		assertEquals(true, b.reader.getPlayAudioLbl().isDisabled());
		b.key(KeyCode.HOME, false);
		b.loaded();
		assumeTrue(RunningProgram.fx(() -> {
			try {
				new MediaPlayer(new Media(audio)).dispose();
				return true;
			} catch (Exception e) {
				return false;
			}
		}), "JavaFX media cannot play here");
		b.back();
		new Insert_App_Readr_Sett_Data().insertDate(b.cv.bkIDS, "AUTOPLAY", "0");
		b.openFromShelf();
		RunningProgram.fx(() -> {
			watch(b);
			b.engine().getLoadWorker().stateProperty().addListener((o, was, now) -> {
				if (now == Worker.State.SUCCEEDED) {
					watch(b);
				}
			});
			RunningProgram.click(b.reader.getPlayAudioLbl());
			RunningProgram.click(b.reader.getPlayAudioLbl());
			return null;
		});
		Thread.sleep(1500);
		assertEquals("[C1:p1]", marks.toString());
		b.js("document.getElementById('p3').click()");
		RunningProgram.waitFor("the last chapter", () -> b.cv.curChapIndex == 3 && b.re.loadWebViewFn);
		assertEquals("[C1:p1, C1:p3, C2:p1, C2:p2, C2:p3]", marks.toString());
	}
}
