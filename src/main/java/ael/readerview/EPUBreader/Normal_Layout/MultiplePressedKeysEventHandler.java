package ael.readerview.EPUBreader.Normal_Layout;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Key-press handler that hands each press on as a MultiKeyEvent, which tells whether a key is down
 * with it (Ctrl+C, Ctrl+A, Escape). The callers install it with setOnKeyPressed only, so it never
 * sees releases: the modifiers come from the event itself, not from a set of held keys.
 */
public class MultiplePressedKeysEventHandler implements EventHandler<KeyEvent> {

	private final MultiKeyEventHandler multiKeyEventHandler;

	public MultiplePressedKeysEventHandler(MultiKeyEventHandler handler) {
		multiKeyEventHandler = handler;
	}

	@Override
	public void handle(KeyEvent ke) {
		multiKeyEventHandler.handle(new MultiKeyEvent(ke));
	}

	public interface MultiKeyEventHandler {
		void handle(MultiKeyEvent ke);
	}

	public static class MultiKeyEvent {

		private final KeyEvent keyEvent;

		public MultiKeyEvent(KeyEvent ke) {
			keyEvent = ke;
		}

		/**
		 * A modifier is pressed when the event has it down (CONTROL also for the platform's
		 * shortcut key); any other key when it is the key of the event.
		 */
		public boolean isPressed(KeyCode key) {
			switch (key) {
			case CONTROL:
				return keyEvent.isControlDown() || keyEvent.isShortcutDown();
			case SHIFT:
				return keyEvent.isShiftDown();
			case ALT:
				return keyEvent.isAltDown();
			case META:
				return keyEvent.isMetaDown();
			default:
				return keyEvent.getCode() == key;
			}
		}
	}
}
