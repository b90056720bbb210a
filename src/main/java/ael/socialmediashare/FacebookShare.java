package ael.socialmediashare;

import static ael.utilities.OpenBrowser.encode;

import ael.utilities.OpenBrowser;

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

	public void dispose() {
		url = null;
	}
}
