/*
 * Lets the user switch fixed-layout EPUB pages between single and non-single page display from a
 * popup with apply and cancel buttons. One mouse handler is attached to both buttons; a primary
 * click on apply reads the selected toggle's user data and passes it to pageFlipProcess, while
 * cancel only closes the popup. pageFlipProcess updates the shared isSinglePage flag on mv.cv,
 * saves the choice, reloads the book's web view and closes the popup. dispose detaches the handler
 * and drops the references.
 */
package ael.readerview.EPUBreader.Fixed_Layout.PageFlip;

import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class FXL_EPUB_PageFlip_Controller {
	/**
	 * variables for controller
	 */
	private FXL_EPUB_PageFlip_View pageFlipView;
	/**
	 * The same handler instance is kept so dispose can remove exactly what the constructor added.
	 */
	private MouseHandler mh;
	private MainView mv;
	private FXL_EPUB_Read_Controller epubReadControl;
	private Insert_App_Readr_Sett_Data appReaderSetting;
	private class MouseHandler implements EventHandler<MouseEvent> {

		@Override
		public void handle(MouseEvent me) {
			mouseHandler(me);
		}
	}
	public FXL_EPUB_PageFlip_Controller(FXL_EPUB_Read_Controller main, FXL_EPUB_PageFlip_View pg) {
		epubReadControl = main;
		mv = main.getMainVIewClass();
		pageFlipView = pg;
		appReaderSetting = new Insert_App_Readr_Sett_Data();
		mh = new MouseHandler();
		addMouseListener(mh);
	}
	/**
	 * Only primary-button MOUSE_CLICKED events act; the source is compared against the two
	 * buttons, and other events or sources are ignored.
	 */
	private void mouseHandler(MouseEvent me) {
		Object obj = me.getSource();
		if (obj == null)
			return;
		if (me.getEventType() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseButton.PRIMARY) {
			if (obj.equals(pageFlipView.appButton_1())) {
				// With no toggle selected, apply does nothing and the popup stays open.
				if(pageFlipView.gettoggle().getSelectedToggle() != null){
					pageFlipProcess(pageFlipView.gettoggle().getSelectedToggle().getUserData().toString());
				}
			}else if (obj.equals(pageFlipView.canButton_1())) {
				pageFlipView.closePopup();
			}
		}
	}
	/**
	 * val must parse as an int, otherwise Integer.parseInt throws before any state changes; "1"
	 * sets isSinglePage to false and any other number, such as "2", sets it to true.
	 */
	public void pageFlipProcess(String val) {
		int index = Integer.parseInt(val);
		 /**
        * Single page Pane
        */
		if (index == 1){
			mv.cv.isSinglePage = false;
		}
		else{
			mv.cv.isSinglePage = true;
         }			
		 // The raw string, not the parsed index, is stored under the "SINGLEPAGE" key for the
		 // current book id, and the reload afterwards makes the view use the new flag.
		 appReaderSetting.insertDate(mv.cv.bkIDS, "SINGLEPAGE", val);
		 epubReadControl.getReadEPUB_Book().reload_WebView();
		 pageFlipView.closePopup();
	
	}
	private void addMouseListener(EventHandler<MouseEvent> eh) {
		pageFlipView.appButton_1().addMouseListener(eh);
		pageFlipView.canButton_1().addMouseListener(eh);
	}
	private void removeMouseListener(EventHandler<MouseEvent> eh) {
		pageFlipView.appButton_1().removeMouseListener(eh);
		pageFlipView.canButton_1().removeMouseListener(eh);
	}
	public void dispose() {
		removeMouseListener(mh);
		mh = null;
		mv = null;
		pageFlipView = null;
	}
}
