package ael.utilities;

import javafx.application.Platform;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

/**
 * Puts a text on the system clipboard; the readers call it with "" on Ctrl+C / Ctrl+A so book
 * text is not left there. Callers are key handlers on the FX thread, where it runs at once;
 * from another thread it is handed to the FX thread.
 */
public class RemoveClipboardContent {

	public RemoveClipboardContent() {
	}

	public void setClipboardContents(final String text) {
		Runnable r = () -> {
			ClipboardContent content = new ClipboardContent();
			content.putString(text);
			Clipboard.getSystemClipboard().setContent(content);
		};
		try {
			if (Platform.isFxApplicationThread())
				r.run();
			else
				Platform.runLater(r);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
