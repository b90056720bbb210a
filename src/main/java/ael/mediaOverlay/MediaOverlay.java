package ael.mediaOverlay;

import ael.main.MainView;
import ael.security.datasource.CommonVariables;

import java.io.File;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Reads the media overlay (SMIL) of the page shown into a list of text/audio pairs for read aloud.
 * The list is rebuilt on every page load; a page without an overlay leaves it empty.
 */
public class MediaOverlay {

	private CommonVariables cv;
	private ArrayList<MediaOverlayNode> mediaList = new ArrayList<>();

	public MediaOverlay(MainView mv) {
		cv = mv.cv;
	}

	/**
	 * Reads the SMIL of spine item chapIdx and, in a fixed-layout spread, of secondChapIdx (0 = no
	 * second page). In a spread rtl (right-to-left) puts the first item on the second page
	 * (page2), as FXL_ReadEPUBfile lays the pages out.
	 */
	public void readSmilFile(int chapIdx, int secondChapIdx, boolean rtl) {
		mediaList.clear();
		if (secondChapIdx == 0) {
			readSmil(chapIdx, true);
		} else {
			readSmil(chapIdx, !rtl);
			readSmil(secondChapIdx, rtl);
		}
	}

	private void readSmil(int idx, boolean frstPage) {
		try {
			String src = cv.pgNavVC.get(idx).getMediaSrc();
			if (src == null || src.length() == 0) {
				return;
			}
			// The SMIL href is relative to the OPF, the audio src relative to the SMIL.
			File smil = new File(new File(cv.opfFile).getParent(), src);
			Document doc = Jsoup.parse(smil, "UTF-8", "", Parser.xmlParser());
			for (Element par : doc.getElementsByTag("par")) {
				Element text = par.getElementsByTag("text").first();
				Element audio = par.getElementsByTag("audio").first();
				if (text == null || audio == null) {
					continue;
				}
				String begin = audio.hasAttr("clipBegin") ? audio.attr("clipBegin") : audio.attr("clip-begin");
				String end = audio.hasAttr("clipEnd") ? audio.attr("clipEnd") : audio.attr("clip-end");
				mediaList.add(new MediaOverlayNode(text.attr("src"), audioUri(smil, audio.attr("src")),
						begin.length() == 0 ? 0 : clockValue(begin), end.length() == 0 ? -1 : clockValue(end), frstPage));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String audioUri(File smil, String src) {
		try {
			return smil.toURI().resolve(src).toString();
		} catch (IllegalArgumentException e) {
			// not a valid URI reference, e.g. a plain space in the name
			return smil.getParentFile().toPath().resolve(src).normalize().toUri().toString();
		}
	}

	/**
	 * A SMIL clock value in seconds: "0:00:01.200", "00:01.2", "1.2s", "500ms", "2min", "1h",
	 * plain "1.2"; an SMIL 1 "npt=" prefix is dropped.
	 */
	static double clockValue(String v) {
		v = v.trim();
		if (v.startsWith("npt=")) {
			v = v.substring(4);
		}
		if (v.contains(":")) {
			double s = 0;
			for (String part : v.split(":")) {
				s = s * 60 + Double.parseDouble(part);
			}
			return s;
		}
		if (v.endsWith("ms")) {
			return Double.parseDouble(v.substring(0, v.length() - 2)) / 1000;
		}
		if (v.endsWith("min")) {
			return Double.parseDouble(v.substring(0, v.length() - 3)) * 60;
		}
		if (v.endsWith("h")) {
			return Double.parseDouble(v.substring(0, v.length() - 1)) * 3600;
		}
		if (v.endsWith("s")) {
			return Double.parseDouble(v.substring(0, v.length() - 1));
		}
		return Double.parseDouble(v);
	}

	public ArrayList<MediaOverlayNode> getMediaList() {
		return mediaList;
	}
}
