package ael.mediaOverlay;

/**
 * One <par> of a SMIL file: the text element it reads and the audio clip that reads it.
 */
public class MediaOverlayNode {

	private final String txtPath;
	private final String spanId;
	private final String audioSrc;
	private final double stDuration;
	private final double endDuration;
	private final boolean frstPage;

	/**
	 * txtPath is the text src with its fragment, audioSrc a URI, the clip times in seconds (end -1
	 * when the clip runs to the end of the audio). frstPage is false for an element of the second
	 * page of a fixed-layout spread.
	 */
	public MediaOverlayNode(String txtPath, String audioSrc, double stDuration, double endDuration, boolean frstPage) {
		this.txtPath = txtPath;
		int hash = txtPath.indexOf('#');
		this.spanId = hash < 0 ? "" : txtPath.substring(hash + 1);
		this.audioSrc = audioSrc;
		this.stDuration = stDuration;
		this.endDuration = endDuration;
		this.frstPage = frstPage;
	}

	public String getTxtPath() {
		return txtPath;
	}

	/**
	 * The id of the element read, or "" when the text src has no fragment.
	 */
	public String getSpanId() {
		return spanId;
	}

	public String getAudioSrc() {
		return audioSrc;
	}

	public double getStDuration() {
		return stDuration;
	}

	public double getEndDuration() {
		return endDuration;
	}

	public boolean isFrstPage() {
		return frstPage;
	}
}
