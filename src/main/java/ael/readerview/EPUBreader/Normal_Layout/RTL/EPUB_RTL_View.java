package ael.readerview.EPUBreader.Normal_Layout.RTL;

import ael.customdesign.ChoicePopup;
import ael.reader.Reader;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;

import javafx.geometry.NodeOrientation;

/**
 * Reader popup turning right-to-left page turning On ("1") or Off ("0"). Apply sets cv.isRTL, which
 * swaps the previous/next labels and arrow keys, turns the footer's arrow and orientation, and
 * reloads the page. Nothing is stored: each book opens with the direction of its own spine.
 */
public class EPUB_RTL_View extends ChoicePopup {

	private EPUB_ReadController readControl;

	public EPUB_RTL_View(EPUB_ReadController control) {
		super(control.getMainVIewClass(), control.getMainVIewClass().cv.langFileHM.get("RTL"));
		readControl = control;
		addChoice(mv.cv.langFileHM.get("On"), "1", mv.cv.isRTL);
		addChoice(mv.cv.langFileHM.get("Off"), "0", !mv.cv.isRTL);
		showPopup(15, 170, true);
	}

	@Override
	protected void apply(String code) {
		boolean rtl = code.equals("1");
		Reader reader = readControl.getEPUBReaderView().getReader();
		NodeOrientation o = rtl ? NodeOrientation.RIGHT_TO_LEFT : NodeOrientation.LEFT_TO_RIGHT;
		mv.cv.isRTL = rtl;
		reader.setArrowImgLbl();
		reader.getFooter().setNodeOrientation(o);
		reader.getPageInfoLBL().setNodeOrientation(o);
		closePopup();
		readControl.getReadEPUB_Book().reload_WebView();
	}
}
