package ael.readerview.EPUBreader.Fixed_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ael.main.RunningProgram;

import org.junit.jupiter.api.Test;

class FxlOpenAtLastPageJobTest {

	/** The zoom the page's scroller gave the page(s), and the zoom that fits them into the view. */
	static String fit(FxlBook b) throws Exception {
		return (String) RunningProgram.fx(() -> b.js("var w=document.querySelector('.wrapper'),d=document.documentElement;"
				+ "parseFloat(w.style.zoom).toFixed(2)+' '+Math.min(d.clientWidth/parseFloat(w.style.width),d.clientHeight/parseFloat(w.style.height)).toFixed(2)"));
	}

	/** Job 1: a fixed-layout book opens at the page it was left at, fitted to the window. */
	@Test
	void opensAtTheLastReadPageFitted() throws Exception {
		FxlBook b = FxlBook.open(false);
		assertEquals("1 1/0", b.at());
		String[] f = fit(b).split(" ");
		assertEquals(f[1], f[0]);
		assertTrue(Double.parseDouble(f[0]) < 1.5 && !f[0].equals("1.00"), f[0]);
		b.go(() -> RunningProgram.press(b.reader.getNextLabel()));
		b.go(() -> RunningProgram.press(b.reader.getNextLabel()));
		assertEquals("4 - 5 5/4", b.at());
		b.back();
		b.openFromShelf();
		assertEquals("4 - 5 5/4", b.at());
		assertTrue(b.text().contains("Page 4") && b.text().contains("Page 5"), b.text());
		f = fit(b).split(" ");
		assertEquals(f[1], f[0]);
	}
}
