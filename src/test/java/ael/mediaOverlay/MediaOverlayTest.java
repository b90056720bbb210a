/*
 * Starts the program once for the whole class to get a MainView, then tests three pieces of media
 * overlay handling. clockValue turns SMIL clock strings into seconds; readSmilFile fills the
 * overlay list from the SMIL files that page navigation nodes name; playAudio plays a clip between
 * a start and a stop time. The SMIL files and a silent WAV are written into a temporary folder.
 */
package ael.mediaOverlay;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.main.RunningProgram;
import ael.security.datasource.CommonVariables;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MediaOverlayTest {

	/**
	 * JUnit gives an instance field like this a new folder for each test method.
	 */
	@TempDir
	Path dir;

	/**
	 * Static because the BeforeAll method that sets it is static; every test shares this one
	 * running program.
	 */
	private static MainView mv;

	@BeforeAll
	static void startProgram() throws Exception {
		mv = RunningProgram.start().mv;
	}

	@Test
	void clockValues() {
		// Covers full and partial clock values, timecounts with s, ms, min and h, a leading space
		// with "npt=", and a bare number taken as seconds; for example "01:02.5" is 1 × 60 + 2.5 =
		// 62.5.
		assertEquals(1.2, MediaOverlay.clockValue("0:00:01.200"), 1e-9);
		assertEquals(62.5, MediaOverlay.clockValue("01:02.5"), 1e-9);
		assertEquals(1.2, MediaOverlay.clockValue("1.2s"), 1e-9);
		assertEquals(0.5, MediaOverlay.clockValue("500ms"), 1e-9);
		assertEquals(120, MediaOverlay.clockValue("2min"), 1e-9);
		assertEquals(3600, MediaOverlay.clockValue("1h"), 1e-9);
		assertEquals(3.5, MediaOverlay.clockValue(" npt=3.5s"), 1e-9);
		assertEquals(7.25, MediaOverlay.clockValue("7.25"), 1e-9);
	}

	@Test
	void readsParsOfOnePageOrASpreadAndClearsTheList() throws Exception {
		Path oebps = Files.createDirectories(dir.resolve("OEBPS/smil"));
		// The first par has a fragment, clip times and a space percent-encoded in its audio name;
		// the second has no fragment; the third has no clip attributes.
		Files.writeString(oebps.resolve("ch1.smil"), "<smil xmlns='http://www.w3.org/ns/SMIL' version='3.0'><body><seq>"
				+ "<par id='p1'><text src='../text/ch1.xhtml#w1'/><audio src='../audio/ch%201.mp3' clipBegin='0:00:01.200' clipEnd='1.5s'/></par>"
				+ "<par><text src='../text/ch1.xhtml'/><audio src='../audio/ch1.mp3' clipBegin='500ms' clipEnd='00:02.25'/></par>"
				+ "<par><text src='../text/ch1.xhtml#w3'/><audio src='../audio/ch1.mp3'/></par>"
				+ "</seq></body></smil>");
		Files.writeString(oebps.resolve("ch2.smil"), "<smil><body><par><text src='../text/ch2.xhtml#a'/>"
				+ "<audio src='../audio/ch2.mp3' clipBegin='3' clipEnd='4'/></par></body></smil>");
		CommonVariables cv = mv.cv;
		// Only the OPF file's folder is used: relative SMIL paths resolve from OEBPS, and the file
		// itself is never written.
		cv.opfFile = dir.resolve("OEBPS/content.opf").toString();
		// Page nodes are appended in order: the first has no media, the second names ch1, the
		// third ch2.
		for (String smil : new String[] { null, "smil/ch1.smil", "smil/ch2.smil" }) {
			PageNavigationNode n = new PageNavigationNode();
			n.setMediaSrc(smil);
			cv.pgNavVC.add(n);
		}
		MediaOverlay mo = new MediaOverlay(mv);
		// Reading page 1 alone gives the three pars of ch1.
		mo.readSmilFile(1, 0, true);
		List<MediaOverlayNode> l = mo.getMediaList();
		assertEquals(3, l.size());
		MediaOverlayNode n = l.get(0);
		assertEquals("../text/ch1.xhtml#w1", n.getTxtPath());
		assertEquals("w1", n.getSpanId());
		// The audio path resolves against the SMIL file's folder, "%20" is decoded to a space, and
		// the result is given back as a file URI.
		assertEquals(dir.resolve("OEBPS/audio/ch 1.mp3").toFile().toURI().toString(), n.getAudioSrc());
		assertEquals(1.2, n.getStDuration(), 1e-9);
		assertEquals(1.5, n.getEndDuration(), 1e-9);
		assertTrue(n.isFrstPage());
		assertEquals("", l.get(1).getSpanId());
		assertEquals(0.5, l.get(1).getStDuration(), 1e-9);
		assertEquals(2.25, l.get(1).getEndDuration(), 1e-9);
		// no clip times: from the start to the end of the audio
		assertEquals(0, l.get(2).getStDuration(), 1e-9);
		// A negative end time stands for playing to the end of the audio.
		assertTrue(l.get(2).getEndDuration() < 0);

		// a right-to-left spread: the first page is laid out second
		mo.readSmilFile(1, 2, true);
		assertEquals(4, mo.getMediaList().size());
		assertFalse(mo.getMediaList().get(0).isFrstPage());
		assertTrue(mo.getMediaList().get(3).isFrstPage());
		assertEquals(3.0, mo.getMediaList().get(3).getStDuration(), 1e-9);

		// Page 0 names no media, so the list ends empty rather than keeping the earlier nodes.
		mo.readSmilFile(0, 0, true);
		assertTrue(mo.getMediaList().isEmpty());
	}

	@Test
	void playsAClipBetweenItsTimes() throws Exception {
		File wav = dir.resolve("tone.wav").toFile();
		// Two seconds of audio leave room for both clips: 0.2 to 0.6 s, and from 1 s to the end.
		writeSilentWav(wav, 2);
		// JavaFX media needs an audio output (none in a bare container unless ALSA has a null
		// device): without one no player can be made, so there is nothing to test
		try {
			// A player that cannot be made throws inside the FX task, and the FutureTask hands
			// that back as an ExecutionException.
			fx(() -> { new MediaPlayer(new Media(wav.toURI().toString())).dispose(); return null; });
		} catch (ExecutionException e) {
			assumeTrue(false, "no audio output: " + e.getCause());
		}
		playAudio play = new playAudio();
		// No status before any file has been played.
		assertNull(play.getPlayerStatus());
		CountDownLatch ended = new CountDownLatch(1);
		MediaPlayer first = fx(() -> {
			play.playAudioFile(wav.toURI().toString(), 0.2, 0.6);
			// The end handler is set in the same FX task that starts playback, so the end event
			// cannot be delivered before it is in place.
			play.getMediaPlayer().setOnEndOfMedia(ended::countDown);
			return play.getMediaPlayer();
		});
		assertEquals("playing", play.getPlayerStatus());
		assertEquals(0.2, first.getStartTime().toSeconds(), 1e-9);
		assertEquals(0.6, first.getStopTime().toSeconds(), 1e-9);
		// The 0.4 s clip should end well inside the 10 s wait.
		assertTrue(ended.await(10, TimeUnit.SECONDS), "the clip ends at its stop time");
		MediaPlayer second = fx(() -> {
			// A second file replaces the player: the first is disposed, and a stop of -1 leaves it
			// running to the end.
			play.playAudioFile(wav.toURI().toString(), 1, -1);
			return play.getMediaPlayer();
		});
		assertNotSame(first, second);
		assertEquals(MediaPlayer.Status.DISPOSED, first.getStatus());
		assertEquals(1.0, second.getStartTime().toSeconds(), 1e-9);
		// Clearing the player disposes the current one.
		fx(() -> { play.setMediaPlayer(null); return null; });
		assertEquals(MediaPlayer.Status.DISPOSED, second.getStatus());
	}

	/**
	 * A 20 s limit; exceptions from c surface as ExecutionException, which the audio check above
	 * depends on.
	 */
	private static <T> T fx(Callable<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<>(c);
		Platform.runLater(t);
		return t.get(20, TimeUnit.SECONDS);
	}

	/** 8 kHz mono 16-bit PCM silence. */
	private static void writeSilentWav(File f, int seconds) throws Exception {
		// Data bytes are 8000 samples per second × 2 bytes × seconds, so 2 s gives 32000.
		int data = 8000 * 2 * seconds;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeBytes("RIFF");
		// DataOutputStream writes big-endian and WAV fields are little-endian, hence every
		// reverseBytes; the RIFF size is the whole 44-byte header plus data, less 8, which is 36 +
		// 32000 = 32036.
		o.writeInt(Integer.reverseBytes(36 + data));
		o.writeBytes("WAVEfmt ");
		o.writeInt(Integer.reverseBytes(16));
		// Format 1 (PCM), 1 channel, 8000 Hz, byte rate 8000 × 2 = 16000, block align 2 and 16
		// bits per sample, as the doc comment states.
		o.writeShort(Short.reverseBytes((short) 1));
		o.writeShort(Short.reverseBytes((short) 1));
		o.writeInt(Integer.reverseBytes(8000));
		o.writeInt(Integer.reverseBytes(16000));
		o.writeShort(Short.reverseBytes((short) 2));
		o.writeShort(Short.reverseBytes((short) 16));
		o.writeBytes("data");
		o.writeInt(Integer.reverseBytes(data));
		// Zero bytes are silence in signed 16-bit PCM.
		o.write(new byte[data]);
		Files.write(f.toPath(), b.toByteArray());
	}
}
