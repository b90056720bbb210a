package ael.socialmediashare;

import static ael.utilities.OpenBrowser.encode;

import java.awt.Desktop;
import java.net.URI;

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

	public void dispose() {
		uri = null;
	}
}
