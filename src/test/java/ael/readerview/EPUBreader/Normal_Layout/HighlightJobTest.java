/*
 * Tests highlights and underlines in a reflowable book. Two marks made from selections are stored
 * as two HIGHLIGHT rows for user u9 and come back unchanged after a reload; one of them is then
 * removed. marks lists every element with a data-hl attribute as its id followed by colour, text
 * decoration and bottom border, so whole page states can be compared.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;
import ael.security.datasource.CommonValues;
import ael.utilities.Get_Set_In_Table;

import org.junit.jupiter.api.Test;

class HighlightJobTest {

	private String marks(ReflowBook b) throws Exception {
		return b.js("var s='';for(var e of document.querySelectorAll('[data-hl]'))s+=e.getAttribute('data-hl')+':'"
				+ "+e.style.backgroundColor+e.style.textDecoration+e.style.borderBottom+' ';s").toString().trim();
	}

	/** Job 6: highlight in a chosen colour, underline, remove; the rest is back after a reload. */
	@Test
	void highlightUnderlineAndRemoveSurviveAReload() throws Exception {
		ReflowBook b = ReflowBook.open("Marker Book", false);
		// The user id is set before any mark is made, so that the count query finds both rows
		// under u9.
		CommonValues.userid = "u9";
		b.select("p2", 10, 40);
		b.choose("Highlight");
		// The third swatch (index 2) gives the colour expected on pc-1, rgb(158, 208, 229).
		RunningProgram.fx(() -> { RunningProgram.click(b.rc.getTextSelectionClass().colorPicker.getLabelArray()[2]); return null; });
		b.select("p3", 5, 25);
		b.choose("Underline");
		assertEquals(2, new Get_Set_In_Table().checkTableData("select count(*) from HIGHLIGHT where BOOK_ID='" + b.cv.bkIDS + "' and USER_ID='u9'"));
		String both = marks(b);
		RunningProgram.fx(() -> { b.re.reload_WebView(); return null; });
		b.loaded();
		assertEquals(both, marks(b));
		assertEquals(true, both.startsWith("pc-1:rgb(158, 208, 229)") && both.contains("pc-2:"), both);
		b.select("pc-1", 5, 10);
		b.choose("Remove Highlight");
		b.loaded();
		// With pc-1 removed, only pc-2's part of the earlier listing should remain, taken from
		// "pc-2:" onward.
		assertEquals(both.substring(both.indexOf("pc-2:")), marks(b));
	}
}
