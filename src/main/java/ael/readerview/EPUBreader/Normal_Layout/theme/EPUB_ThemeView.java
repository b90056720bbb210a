package ael.readerview.EPUBreader.Normal_Layout.theme;

import ael.customdesign.ChoicePopup;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;

/**
 * Reader popup choosing the page theme: Normal (1), Sepia (2) or Night mode (3). Apply sets
 * cv.themeIndex and cv.theme (hex without '#', as OpenBook maps the index), colours the reader panes,
 * stores THEME and reloads the page, whose load applies the theme script.
 */
public class EPUB_ThemeView extends ChoicePopup {

	private EPUB_ReadController readControl;

	public EPUB_ThemeView(EPUB_ReadController control) {
		super(control.getMainVIewClass(), control.getMainVIewClass().cv.langFileHM.get("Select theme"));
		readControl = control;
		int index = mv.cv.themeIndex;
		// Index 0 (the default) and 1 are both the normal theme.
		addChoice(mv.cv.langFileHM.get("Normal"), "1", index != 2 && index != 3);
		addChoice(mv.cv.langFileHM.get("Sepia"), "2", index == 2);
		addChoice(mv.cv.langFileHM.get("Night mode"), "3", index == 3);
		showPopup(15, 200, true);
	}

	@Override
	protected void apply(String code) {
		int index = Integer.parseInt(code);
		mv.cv.themeIndex = index;
		if (index == 2) {
			mv.cv.theme = "f5efdc";
		} else if (index == 3) {
			mv.cv.theme = "000000";
		} else {
			mv.cv.theme = "fff";
		}
		readControl.getEPUBReaderView().set_theme(mv.cv.theme);
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "THEME", String.valueOf(index));
		closePopup();
		readControl.getReadEPUB_Book().reload_WebView();
	}
}
