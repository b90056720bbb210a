package ael.readerview.EPUBreader.Normal_Layout.textalignment;

import ael.customdesign.ChoicePopup;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;

/**
 * Reader popup choosing the text alignment: Default (the book's own) or left, right, center. Apply
 * sets cv.txtAlign to the CSS value (null for Default), stores it as TEXT_ALIGN, which OpenBook reads
 * straight back into cv.txtAlign, and reloads the page, whose load applies it.
 */
public class EPUB_TextAlignView extends ChoicePopup {

	private EPUB_ReadController readControl;

	public EPUB_TextAlignView(EPUB_ReadController control) {
		super(control.getMainVIewClass(), control.getMainVIewClass().cv.langFileHM.get("Select alignment"));
		readControl = control;
		String cur = mv.cv.txtAlign == null ? "" : mv.cv.txtAlign;
		// The code is the CSS text-align value; Default has none.
		addChoice(mv.cv.langFileHM.get("Default"), "", cur.equals(""));
		addChoice(mv.cv.langFileHM.get("Left"), "left", cur.equals("left"));
		addChoice(mv.cv.langFileHM.get("Right"), "right", cur.equals("right"));
		addChoice(mv.cv.langFileHM.get("Center"), "center", cur.equals("center"));
		showPopup(15, 230, true);
	}

	@Override
	protected void apply(String align) {
		mv.cv.txtAlign = align.isEmpty() ? null : align;
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "TEXT_ALIGN", mv.cv.txtAlign);
		closePopup();
		readControl.getReadEPUB_Book().reload_WebView();
	}
}
