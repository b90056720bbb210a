/*
 * Loads a two-paragraph page into a WebView and checks HighlightScript's JavaScript helpers
 * against one another. Selections are given as character offsets into the body's joined text. A
 * range set by makeSelectionBetweenEnds must read back unchanged through
 * getHighlightedTextSelection. Highlighting or underlining a selection wraps it in pieces tagged
 * with data-hl and leaves the text unchanged. Every WebEngine call runs through fx on the FX
 * thread, after the load latch has fired.
 */
package ael.utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

class HighlightScriptTest {

	private static <T> T fx(Callable<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<>(c);
		Platform.runLater(t);
		return t.get(20, TimeUnit.SECONDS);
	}

	@Test
	void offsetsRoundTripThroughHighlightUnderlineAndRecolour() throws Exception {
		// An already running toolkit makes startup throw IllegalStateException, which is ignored.
		try { Platform.startup(() -> {}); } catch (IllegalStateException e) {}
		CountDownLatch loaded = new CountDownLatch(1);
		WebEngine eng = fx(() -> {
			WebEngine e = new WebView().getEngine();
			// The latch opens only on SUCCEEDED, so the scripts below run against the loaded page.
			e.getLoadWorker().stateProperty().addListener((o, a, s) -> { if (s == Worker.State.SUCCEEDED) loaded.countDown(); });
			e.loadContent("<html><body><p>Hello <b>bold</b> world</p><p>Second 'para'</p></body></html>");
			return e;
		});
		assertTrue(loaded.await(20, TimeUnit.SECONDS));
		HighlightScript hs = new HighlightScript();
		// The body's textContent joins the paragraphs with no separator, so "world" ends at offset
		// 16 and "Second" starts there; every offset below counts in this string.
		String text = "Hello bold worldSecond 'para'";
		fx(() -> {
			// With nothing selected, the offsets read as 0,0.
			assertEquals("0,0", hs.getHighlightedTextSelection(eng));
			// Offsets 3 to 12 cover "lo bold w", which crosses the <b> element, so the highlight
			// must be split.
			hs.makeSelectionBetweenEnds(eng, 3, 12);
			assertEquals("lo bold w", eng.executeScript("window.getSelection().toString()"));
			assertEquals("3,12", hs.getHighlightedTextSelection(eng));
			hs.highLightSelection(eng, "pc-7", "yellow");
			// three pieces around the <b>, the id on the first, the text unchanged, selection gone
			assertEquals(3, count(eng, "pc-7"));
			assertEquals("lo ", eng.executeScript("document.getElementById('pc-7').textContent"));
			assertEquals(text, eng.executeScript("document.body.textContent"));
			assertEquals("0,0", hs.getHighlightedTextSelection(eng));
			hs.makeSelectionBetweenEnds(eng, 3, 12);
			assertEquals("lo bold w", eng.executeScript("window.getSelection().toString()"));
			// a selection bounded by elements, not text nodes, reads in the same offsets
			eng.executeScript("var r=document.createRange();r.selectNodeContents(document.getElementsByTagName('b')[0]);"
					+ "window.getSelection().removeAllRanges();window.getSelection().addRange(r);");
			// The <b> holds "bold", at offsets 6 to 10 of the joined text.
			assertEquals("6,10", hs.getHighlightedTextSelection(eng));
			// Offsets 14 to 22 cover "ldSecond", across the paragraph boundary, hence two
			// underline pieces.
			hs.makeSelectionBetweenEnds(eng, 14, 22);
			hs.underLineSelection(eng, "pc-8", "red");
			assertEquals(2, count(eng, "pc-8"));
			assertEquals(text, eng.executeScript("document.body.textContent"));
			// split(" ")[0] keeps only the line part, since textDecoration may also carry a style
			// or colour.
			assertEquals("underline", eng.executeScript("document.getElementById('pc-8').style.textDecoration").toString().split(" ")[0]);
			hs.changeBgColorByID(eng, "pc-7", "red");
			hs.setFontColor(eng, "pc-8", "white");
			// Both colour calls must reach every piece tagged with the id, not just the one
			// element that has the id attribute.
			assertEquals("red,red,red", eng.executeScript(each("pc-7", "backgroundColor")));
			assertEquals("white,white", eng.executeScript(each("pc-8", "color")));
			return null;
		});
	}

	/**
	 * Pieces are counted by their data-hl attribute, which all of them carry.
	 */
	private static int count(WebEngine eng, String id) {
		return ((Number) eng.executeScript("document.querySelectorAll('[data-hl=\"" + id + "\"]').length")).intValue();
	}

	private static String each(String id, String prop) {
		return "Array.prototype.map.call(document.querySelectorAll('[data-hl=\"" + id + "\"]'),function(e){return e.style." + prop + ";}).join()";
	}
}
