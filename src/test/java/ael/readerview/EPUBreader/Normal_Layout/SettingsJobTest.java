/*
 * Drives the reader's settings views as a user does and checks that each choice changes the shown
 * chapter and is stored for the book. apply opens a menu entry, selects the matching toggle,
 * presses the view's apply button and waits for the reload. page reads the web view's font scale
 * and the computed style of p2 and the body. The test enlarges the text, sets font, alignment,
 * theme and direction, reopens the book to compare, then resets font and alignment and reads the
 * stored settings.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.customdesign.Zoom;
import ael.main.RunningProgram;
import ael.readerview.EPUBreader.Normal_Layout.RTL.EPUB_RTL_View;
import ael.readerview.EPUBreader.Normal_Layout.fontstyle.EPUB_FontStlye;
import ael.readerview.EPUBreader.Normal_Layout.textalignment.EPUB_TextAlignView;
import ael.readerview.EPUBreader.Normal_Layout.theme.EPUB_ThemeView;
import ael.readerview.EPUBreader.Normal_Layout.zoom.EPUB_ZoomView;
import ael.readerview.Readersetting.GetAppReaderSetG_Data;

import javafx.geometry.NodeOrientation;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

class SettingsJobTest {

	/** Picks the choice with that user data in the shown settings view and applies it. */
	private static void apply(ReflowBook b, String menu, Class<?> view, String choice) throws Exception {
		b.menu(menu);
		Object v = RunningProgram.shown(view);
		RunningProgram.fx(() -> {
			// Each view class passed in must have public gettoggle and appButton_1 methods, since
			// they are called by reflection; only the toggle whose user data equals choice ends up
			// selected.
			ToggleGroup g = (ToggleGroup) view.getMethod("gettoggle").invoke(v);
			for (Toggle t : g.getToggles()) {
				t.setSelected(choice.equals(t.getUserData()));
			}
			RunningProgram.click((javafx.scene.Node) view.getMethod("appButton_1").invoke(v));
			return null;
		});
		b.loaded();
	}

	private static String page(ReflowBook b) throws Exception {
		return RunningProgram.fx(() -> RunningProgram.find(b.reader.getRoot(), WebView.class).getFontScale()) + " "
				+ b.js("var s=getComputedStyle(document.getElementById('p2'));s.fontFamily+' '+s.textAlign+' '+getComputedStyle(document.body).backgroundColor");
	}

	/** Job 9: text size (kept within its steps), font, alignment, theme and direction apply at once and come back. */
	@Test
	void settingsApplyAtOnceAndAreBackOnTheNextOpen() throws Exception {
		ReflowBook b = ReflowBook.open("Settings Book", false);
		int pages = b.cv.bkTotPageNo;
		b.menu("Font Size");
		EPUB_ZoomView z = RunningProgram.shown(EPUB_ZoomView.class);
		RunningProgram.fx(() -> {
			Zoom zoom = (Zoom) z.getChildren().get(0);
			// Seven presses are enough to reach the size cap that the later 1.5 check expects.
			for (int i = 0; i < 7; i++) {
				RunningProgram.click(zoom.getZoomIncrBtn());
			}
			RunningProgram.click(z.appButton_1());
			return null;
		});
		// The slider is back in the navigation box only after the pages are counted again for the
		// larger text, so only then is the total compared.
		RunningProgram.waitFor("the recount", () -> b.reader.getpgnavHBx().getChildren().contains(b.reader.getSlider()));
		assertEquals(true, b.cv.bkTotPageNo > pages, b.cv.bkTotPageNo + " pages");
		apply(b, "Font Style", EPUB_FontStlye.class, "3");
		apply(b, "Text Alignment", EPUB_TextAlignView.class, "center");
		apply(b, "Theme", EPUB_ThemeView.class, "3");
		String shown = page(b);
		// Font style "3" shows as Tahoma and theme "3" as a black body background.
		assertEquals("1.5 Tahoma center rgb(0, 0, 0)", shown);
		assertEquals(true, b.reader.getRendrerPane().getStyle().contains("#000000"));
		// With RTL "1" the footer flips and the left arrow turns forward, so it reaches page 2.
		apply(b, "RTL", EPUB_RTL_View.class, "1");
		assertEquals(NodeOrientation.RIGHT_TO_LEFT, b.reader.getFooter().getNodeOrientation());
		b.key(javafx.scene.input.KeyCode.LEFT, false);
		assertEquals(2, b.cv.curPageNo);
		b.back();
		b.openFromShelf();
		assertEquals(shown, page(b));
		// Default takes the font and the alignment off again, for this open and the next.
		apply(b, "Font Style", EPUB_FontStlye.class, "0");
		apply(b, "Text Alignment", EPUB_TextAlignView.class, "");
		GetAppReaderSetG_Data stored = new GetAppReaderSetG_Data();
		stored.getSettingsData(b.cv.bkIDS);
		// After the reset, font style and alignment print as null, while theme 3 and font size 10
		// stay stored.
		assertEquals("null null 3 10", stored.getFontStyle() + " " + stored.getTextAlign() + " " + stored.getTheme() + " " + stored.getFontSize());
		assertEquals(false, page(b).contains("Tahoma") || page(b).contains("center"), page(b));
	}
}
