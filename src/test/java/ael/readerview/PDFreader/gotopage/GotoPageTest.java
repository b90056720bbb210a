package ael.readerview.PDFreader.gotopage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GotoPageTest {

	/** Only a whole number within 1..totPageNo is a page to go to (the popup itself needs the whole reader). */
	@Test
	void acceptsOnlyPagesOfTheBook() {
		assertEquals(1, GotoPage.validPage("1", 12));
		assertEquals(12, GotoPage.validPage(" 12 ", 12));
		for (String s : new String[] { "0", "13", "-3", "", "2.5", "abc" }) {
			assertEquals(-1, GotoPage.validPage(s, 12), s);
		}
	}
}
