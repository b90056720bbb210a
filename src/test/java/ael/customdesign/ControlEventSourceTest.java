/*
 * Clicks Button_1 and the two buttons of Zoom on the FX thread and records the source each mouse
 * listener sees. Each source is the clicked control itself. After removeMouseListener, further
 * clicks add nothing.
 */
package ael.customdesign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.security.datasource.CommonVariables;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ControlEventSourceTest {

	@BeforeAll
	static void startFx() {
		try { Platform.startup(() -> {}); } catch (IllegalStateException e) {}
		// Keeps the FX runtime alive between tests even when no window is open.
		Platform.setImplicitExit(false);
	}

	static void click(Node n) {
		// A primary single click at (0, 0) with the primary-down flag set.
		Event.fireEvent(n, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
				false, false, false, false, true, false, false, false, false, false, null));
	}

	/** Controllers tell the buttons apart by the event source, and remove their listener on dispose. */
	@Test
	void mouseListenersSeeTheControlAsSourceUntilRemoved() throws Exception {
		FutureTask<Void> task = new FutureTask<>(() -> {
			Button_1 btn = new Button_1();
			Zoom zoom = new Zoom(new CommonVariables());
			List<Object> sources = new ArrayList<>();
			EventHandler<MouseEvent> eh = e -> sources.add(e.getSource());
			btn.addMouseListener(eh);
			zoom.addMouseListener(eh);
			click(btn);
			click(zoom.getZoomIncrBtn());
			click(zoom.getZoomDecrBtn());
			assertEquals(List.of(btn, zoom.getZoomIncrBtn(), zoom.getZoomDecrBtn()), sources);
			btn.removeMouseListener(eh);
			zoom.removeMouseListener(eh);
			click(btn);
			click(zoom.getZoomIncrBtn());
			// Still 3, so clicks after removal reached no listener.
			assertEquals(3, sources.size());
			return null;
		});
		Platform.runLater(task);
		// Waits at most 10 seconds for the FX-thread task; its assertion errors come back through
		// get.
		task.get(10, TimeUnit.SECONDS);
	}
}
