package ael.mediaOverlay;

import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.util.Duration;

/**
 * Plays one media-overlay clip at a time. The status string is the readers' own: null before the
 * first clip, then "playing", "paused" or "stopped" as they set it.
 */
public class playAudio {

	private MediaPlayer mediaPlayer;
	private String playStatus;

	/**
	 * Plays src (a URI) from start to end seconds; end below 0 plays to the end of the audio. The
	 * player exists when this returns, so the caller can set its end-of-media handler, which runs at
	 * the end time.
	 */
	public void playAudioFile(String src, double start, double end) {
		if (mediaPlayer != null) {
			mediaPlayer.dispose();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer(new Media(src));
		mediaPlayer.setStartTime(Duration.seconds(start));
		if (end >= 0) {
			mediaPlayer.setStopTime(Duration.seconds(end));
		}
		mediaPlayer.play();
		playStatus = "playing";
	}

	public String getPlayerStatus() {
		return playStatus;
	}

	public void setPlayStatus(String status) {
		playStatus = status;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Replaces the player; a player replaced by another or by null is released.
	 */
	public void setMediaPlayer(MediaPlayer player) {
		if (mediaPlayer != null && mediaPlayer != player) {
			mediaPlayer.dispose();
		}
		mediaPlayer = player;
	}
}
