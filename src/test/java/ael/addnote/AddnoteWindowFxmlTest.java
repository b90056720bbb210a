/*
 * Loads the note dialog's FXML on the FX thread and checks that each node the dialogs look up is
 * there with the expected type. It also checks that the Update button starts hidden and unmanaged,
 * and that its managed state follows its visibility.
 */
package ael.addnote;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

class AddnoteWindowFxmlTest {

	/** The note dialogs' FXML loads as a VBox with every node they look up, Update hidden and out of the layout. */
	@Test
	void loadsWithTheIdsTheNoteDialogsLookUp() throws Exception {
		// startup throws IllegalStateException when the FX runtime already runs, for example after
		// another test started it; that case is ignored.
		try { Platform.startup(() -> {}); } catch (IllegalStateException e) {}
		FutureTask<Void> t = new FutureTask<>(() -> {
			VBox vbx = (VBox) FXMLLoader.load(getClass().getClassLoader().getResource("ael/addnote/AddnoteDesign/AddnoteWindow.fxml"));
			Button update = (Button) vbx.lookup("#btn1");
			assertInstanceOf(Button.class, vbx.lookup("#btn2"));
			assertInstanceOf(Button.class, vbx.lookup("#btn3"));
			assertInstanceOf(HBox.class, vbx.lookup("#colorHbx"));
			assertInstanceOf(TextArea.class, vbx.lookup("#newTextArea"));
			// Neither visible nor managed, so the hidden button takes no room in the layout.
			assertFalse(update.isVisible() || update.isManaged());
			update.setVisible(true);
			// Setting it visible also makes it managed, which shows managed is bound to visible.
			assertTrue(update.isManaged());
			return null;
		});
		Platform.runLater(t);
		t.get();
	}
}
