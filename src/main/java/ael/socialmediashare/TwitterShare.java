package ael.socialmediashare;

import static ael.utilities.OpenBrowser.encode;

import ael.utilities.OpenBrowser;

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

	public void dispose() {
		url = null;
	}
}
