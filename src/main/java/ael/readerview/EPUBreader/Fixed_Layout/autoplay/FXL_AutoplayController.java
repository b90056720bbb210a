package ael.readerview.EPUBreader.Fixed_Layout.autoplay;

import ael.customdesign.ChoicePopup;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;

/**
 * Autoplay popup of the fixed-layout reader: On or Off. With autoplay on, the read-aloud turns
 * to the next page when the page's clips end and goes on playing. The choice is kept per book
 * as AUTOPLAY, "0" for on, as OpenBook reads it.
 */
public class FXL_AutoplayController extends ChoicePopup {

	public FXL_AutoplayController(FXL_EPUB_Read_Controller control)
	{
		super(control.getMainVIewClass(), control.getMainVIewClass().cv.langFileHM.get("Autoplay"));
		addChoice(mv.cv.langFileHM.get("On"), "0", mv.cv.isAutoPlay);
		addChoice(mv.cv.langFileHM.get("Off"), "1", !mv.cv.isAutoPlay);
		showPopup(15, 160, true);
	}

	/** @param val "0" turns autoplay on, anything else off */
	@Override
	protected void apply(String val)
	{
		mv.cv.isAutoPlay=val.equals("0");
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "AUTOPLAY", val);
		closePopup();
	}
}
