/*
 * Checks that WebViewMouseHandler drops secondary-button presses and releases. It returns null for
 * them and never calls the wrapped dispatcher. A primary drag and a key press go to the wrapped
 * dispatcher, which gets the same event objects back.
 */
package ael.browser;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventDispatcher;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

class WebViewMouseHandlerTest {

	/**
	 * Builds a mouse event at (5, 5) with the button's down flag set; secondary events also carry
	 * the popup-trigger flag.
	 */
	private static MouseEvent mouse(javafx.event.EventType<MouseEvent> type, MouseButton b) {
		return new MouseEvent(type, 5, 5, 5, 5, b, 1, false, false, false, false,
				b == MouseButton.PRIMARY, false, b == MouseButton.SECONDARY, false, b == MouseButton.SECONDARY, false, null);
	}

	@Test
	void swallowsSecondaryButtonAndPassesTheRestOn() {
		List<Event> reached = new ArrayList<>();
		// The wrapped dispatcher records each event it gets and returns it unchanged.
		EventDispatcher original = (e, tail) -> { reached.add(e); return e; };
		WebViewMouseHandler h = new WebViewMouseHandler(original);

		// Null from dispatchEvent means the event stops there and reaches no handler.
		assertNull(h.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, MouseButton.SECONDARY), null));
		assertNull(h.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, MouseButton.SECONDARY), null));
		assertTrue(reached.isEmpty());

		MouseEvent drag = mouse(MouseEvent.MOUSE_DRAGGED, MouseButton.PRIMARY);
		KeyEvent key = new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.RIGHT, false, false, false, false);
		assertSame(drag, h.dispatchEvent(drag, null));
		assertSame(key, h.dispatchEvent(key, null));
		assertEquals(List.of(drag, key), reached);
	}
}
