package ael.socialmediashare;

import ael.utilities.OpenBrowser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens Facebook's share page for a link (the image url), with the title and the text as quote, in
 * the system browser. The work is done in the constructor; OpenBrowser swallows a missing browser.
 */
public class FacebookShare {

	private String url;

	public FacebookShare(String title, String text, String imgUrl) {
		url = "https://www.facebook.com/sharer/sharer.php?u=" + encode(imgUrl) + "&t=" + encode(title)
				+ "&quote=" + encode(text);
		new OpenBrowser(url);
	}

	/** UTF-8 url encoding with spaces as %20; null gives "". */
	private static String encode(String s) {
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	public void dispose() {
		url = null;
	}
}
