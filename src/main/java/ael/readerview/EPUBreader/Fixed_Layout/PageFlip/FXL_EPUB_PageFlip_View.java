package ael.readerview.EPUBreader.Fixed_Layout.PageFlip;

import ael.customdesign.ChoicePopup;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;

/**
 * Popup choosing single or double page view for a fixed-layout book; FXL_EPUB_PageFlip_Controller
 * handles Apply and Cancel.
 */
public class FXL_EPUB_PageFlip_View extends ChoicePopup {

	private FXL_EPUB_PageFlip_Controller pageFlipCntrlr;

	public FXL_EPUB_PageFlip_View(FXL_EPUB_Read_Controller control)
	{
		super(control.getMainVIewClass(), control.getMainVIewClass().cv.langFileHM.get("pageFlipType"));
		// The controller attaches its listener to the buttons at once.
		pageFlipCntrlr=new FXL_EPUB_PageFlip_Controller(control,this);
		// The controller stores these codes as SINGLEPAGE: "1" is double view, anything else
		// single, and OpenBook reads "0" back as single.
		addChoice(mv.cv.langFileHM.get("Single"), "0", mv.cv.isSinglePage);
		addChoice(mv.cv.langFileHM.get("Double"), "1", !mv.cv.isSinglePage);
		showPopup(15, 160, false);
	}

	/** Closes the popup and releases the controller. */
	@Override
	public void closePopup(){
		super.closePopup();
		if(pageFlipCntrlr!=null){
			pageFlipCntrlr.dispose();
			pageFlipCntrlr=null;
		}
	}
}
