package ael.socialmediashare;

import ael.utilities.OpenBrowser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens Twitter's tweet page with the text filled in, in the system browser. The work is done in the
 * constructor; OpenBrowser swallows a missing browser.
 */
public class TwitterShare {

	private String url;

	public TwitterShare(String text) {
		url = "https://twitter.com/intent/tweet?text=" + encode(text);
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
