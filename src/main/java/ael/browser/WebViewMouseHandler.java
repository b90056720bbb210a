package ael.browser;

import javafx.event.Event;
import javafx.event.EventDispatchChain;
import javafx.event.EventDispatcher;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * Installed by Web_View in front of the WebView's own dispatcher. Mouse events of the secondary
 * button end here, so the WebView's context menu (Reload, Copy, ...) never opens; every other
 * event, the primary-button drag of text selection included, goes on to the WebView.
 */
public class WebViewMouseHandler implements EventDispatcher
{
	private final EventDispatcher original;

	public WebViewMouseHandler(EventDispatcher originalDispatcher)
	{
		original = originalDispatcher;
	}

	@Override
	public Event dispatchEvent(Event event, EventDispatchChain tail)
	{
		if (event instanceof MouseEvent && ((MouseEvent) event).getButton() == MouseButton.SECONDARY)
		{
			// null tells the chain the event was consumed.
			return null;
		}
		return original.dispatchEvent(event, tail);
	}
}
