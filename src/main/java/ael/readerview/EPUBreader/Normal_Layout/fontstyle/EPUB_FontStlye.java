package ael.readerview.EPUBreader.Normal_Layout.fontstyle;

import ael.customdesign.ChoicePopup;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;
import ael.security.datasource.CommonValues;
import ael.utilities.FXOptionPane;

import java.net.URL;

import javafx.scene.text.Font;

/**
 * Reader popup choosing the book's font: Default (the book's own) or one of the fonts bundled under
 * fonts/. Apply sets cv.fontFamily and cv.fontUrl (the page load adds an @font-face for the url),
 * stores the family as FONT_STYLE, which OpenBook reads back into cv.fontFamily, and recounts the
 * pages with a reload. Default clears both.
 */
public class EPUB_FontStlye extends ChoicePopup {

	/** The bundled font files, as TextSettings loads them. */
	private static final String[] FONT_FILES = { "AUDPRI-N.TTF", "OpenDyslexic-Regular.ttf", "Tahoma.ttf", "MitraBd.ttf", "Zar.ttf" };

	/** Index 0 is Default (null); index i is FONT_FILES[i-1]. */
	private String[] families, urls;
	private EPUB_ReadController readControl;

	public EPUB_FontStlye(EPUB_ReadController control) {
		super(control.getMainVIewClass(), control.getMainVIewClass().cv.langFileHM.get("Select font style"));
		readControl = control;
		families = new String[FONT_FILES.length + 1];
		urls = new String[FONT_FILES.length + 1];
		findFonts();
		for (int i = 0; i < families.length; i++) {
			// A stored family that is not offered here leaves every choice unselected.
			addChoice(i == 0 ? mv.cv.langFileHM.get("Default") : families[i], String.valueOf(i),
					i == 0 ? mv.cv.fontFamily == null : families[i].equals(mv.cv.fontFamily));
		}
		showPopup(12, 300, true);
	}

	/**
	 * A bundled font is named by the family inside the file; a file missing from the build keeps its
	 * base name (e.g. "Tahoma"), which an installed font of that name may still serve.
	 */
	private void findFonts() {
		for (int i = 0; i < FONT_FILES.length; i++) {
			URL res = getClass().getClassLoader().getResource(CommonValues.fontPath + "/" + FONT_FILES[i]);
			Font f = res == null ? null : Font.loadFont(res.toExternalForm(), 10);
			families[i + 1] = f != null ? f.getFamily() : FONT_FILES[i].substring(0, FONT_FILES[i].lastIndexOf('.'));
			urls[i + 1] = f != null ? res.toExternalForm() : null;
		}
	}

	@Override
	protected void applyWithoutChoice() {
		FXOptionPane.showMessageDialog(popup_window, mv.cv.langFileHM.get("select font Style"),
				mv.cv.langFileHM.get("Warning"), mv.cv);
	}

	@Override
	protected void apply(String code) {
		int index = Integer.parseInt(code);
		mv.cv.fontFamily = families[index];
		mv.cv.fontUrl = urls[index];
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "FONT_STYLE", mv.cv.fontFamily);
		closePopup();
		// The font changes the page counts, so they are counted again after the reload.
		readControl.getReadEPUB_Book().cancelPageNoFindTask(true);
		readControl.getReadEPUB_Book().reload_WebView();
	}
}
