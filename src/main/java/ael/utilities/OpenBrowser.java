package ael.utilities;

import java.awt.Desktop;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens a URL in the system browser on a thread of its own, so the FX thread does not wait: with
 * java.awt.Desktop when it can browse, else (or when that fails) with xdg-open on Linux. Errors
 * are printed only.
 */
public class OpenBrowser {

	public OpenBrowser(final String url) {
		Thread t = new Thread(() -> {
			try {
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
					Desktop.getDesktop().browse(new URI(url));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (System.getProperty("os.name").toLowerCase().contains("linux"))
					new ProcessBuilder("xdg-open", url).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "OpenBrowser");
		t.setDaemon(true);
		t.start();
	}

	/** A value for a URL's query: UTF-8 url encoding with spaces as %20 (a '+' would stay a '+' in a mail body); null gives "". */
	public static String encode(String s) {
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
