/*
 * Checks that MultiplePressedKeysEventHandler takes the Ctrl state from each key press it handles,
 * not from an earlier one. Ctrl followed by Ctrl+C gives one copy, a C press without Ctrl adds
 * none, and Escape is reported, so the callback sees copy then esc.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.Test;

class MultiplePressedKeysEventHandlerTest {

	@Test
	void ctrlIsReadFromEachPressNotRemembered() {
		ArrayList<String> seen = new ArrayList<>();
		MultiplePressedKeysEventHandler h = new MultiplePressedKeysEventHandler(ke -> {
			if (ke.isPressed(KeyCode.CONTROL) && ke.isPressed(KeyCode.C)) {
				seen.add("copy");
			}
			if (ke.isPressed(KeyCode.ESCAPE)) {
				seen.add("esc");
			}
		});
		h.handle(press(KeyCode.CONTROL, true));
		h.handle(press(KeyCode.C, true));
		// Ctrl was let go (a release the handler never sees): a plain C is no copy
		h.handle(press(KeyCode.C, false));
		h.handle(press(KeyCode.ESCAPE, false));
		assertEquals("[copy, esc]", seen.toString());
	}

	/**
	 * Builds a KEY_PRESSED event whose only modifier is Ctrl, and only when ctrl is true.
	 */
	private static KeyEvent press(KeyCode code, boolean ctrl) {
		return new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, ctrl, false, false);
	}
}
