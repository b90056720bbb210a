package ael.socialmediashare;

import java.awt.Desktop;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens a new message in the mail program with the text as body and its first line as subject. The
 * work is done in the constructor, on a background thread so the mail program cannot block the UI:
 * Desktop.mail where supported, else xdg-open. A missing mail program is only printed.
 */
public class MailShare {

	private String uri;

	public MailShare(String text) {
		String body = text == null ? "" : text;
		String subject = body.split("\n", 2)[0];
		uri = "mailto:?subject=" + encode(subject) + "&body=" + encode(body);
		final String mailto = uri;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
						Desktop.getDesktop().mail(new URI(mailto));
					} else {
						new ProcessBuilder("xdg-open", mailto).start();
					}
				} catch (Exception e) {
					System.out.println(e + " During mail share");
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** UTF-8 url encoding with spaces as %20 (a '+' would stay a '+' in a mail body). */
	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	public void dispose() {
		uri = null;
	}
}
