/*
 * Text-size popup: the constructor builds the layout, attaches one MouseHandler to the zoom
 * control and both buttons, then shows the window. Clicks on - and + change only the local step
 * and its indicator; nothing in cv changes until Apply. Apply writes the step into cv, stores it,
 * closes the popup and then reloads the page. Cancel only closes. Both paths go through
 * closePopup, which detaches the handler and disposes the zoom control.
 */
package ael.readerview.EPUBreader.Normal_Layout.zoom;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.Zoom;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Reader popup for the text size: - and + move a step within 1..10, where 5 is the book's own size
 * and each step is 0.1 of it. Apply sets cv.fontIncrSize and cv.fontSize the way OpenBook maps a
 * stored step, stores the step as FONT_SIZE and recounts the pages with a reload.
 */
public class EPUB_ZoomView extends VBox {

	private Button_1 applyBTN, cancelBTN;
	private Zoom zoom;
	/**
	 * Working step, kept within 1..10 and committed to cv.fontIncrSize only by applySize.
	 */
	private int step;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private MouseHandler mh;
	private EPUB_ReadController readControl;
	private MainView mv;

	public EPUB_ZoomView(EPUB_ReadController control) {
		readControl = control;
		mv = control.getMainVIewClass();
		applyBTN = new Button_1();
		cancelBTN = new Button_1();
		zoom = new Zoom(mv.cv);
		// A stored size outside the range is clamped, so 0 opens at 1 and 12 opens at 10.
		step = Math.max(1, Math.min(10, mv.cv.fontIncrSize));
		hbx_1 = new HBox();
		popup_window = new PopupWindow(mv.cv.langFileHM.get("Text size"), mv.getMainClass().getParentWindow());
		create_UI();
		mh = new MouseHandler();
		applyBTN.addMouseListener(mh);
		cancelBTN.addMouseListener(mh);
		zoom.addMouseListener(mh);
		popup_window.showWindow(this);
	}

	private class MouseHandler implements EventHandler<MouseEvent> {
		@Override
		public void handle(MouseEvent me) {
			// Other events and other mouse buttons are ignored.
			if (me.getEventType() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseButton.PRIMARY) {
				Object obj = me.getSource();
				if (obj == zoom.getZoomIncrBtn()) {
					// At 10 a further + leaves the step at 10; - stops at 1 the same way.
					step = Math.min(10, step + 1);
					zoom.setZoomIndication(step);
				} else if (obj == zoom.getZoomDecrBtn()) {
					step = Math.max(1, step - 1);
					zoom.setZoomIndication(step);
				} else if (obj == applyBTN) {
					applySize();
				} else if (obj == cancelBTN) {
					closePopup();
				}
			}
		}
	}

	private void create_UI() {
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		zoom.setZoomIndication(step);
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		hbx_1.setPadding(new Insets(0, 0, 5, 0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN, cancelBTN);
		setPadding(new Insets(20, 30, 5, 30));
		setSpacing(20);
		setAlignment(Pos.CENTER);
		getChildren().addAll(zoom, hbx_1);
		popup_window.setSize(350, 170);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	private void applySize() {
		mv.cv.fontIncrSize = step;
		// The step maps to a scale of the book's size, e.g. step 7 gives 1.0+2*0.1=1.2 and step 1
		// gives 0.6, while step 5 gives exactly 1.0.
		mv.cv.fontSize = step == 5 ? 1.0 : 1.0 + (step - 5) * (0.1);
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "FONT_SIZE", String.valueOf(step));
		closePopup();
		// The size changes the page counts, so they are counted again after the reload.
		readControl.getReadEPUB_Book().cancelPageNoFindTask(true);
		readControl.getReadEPUB_Book().reload_WebView();
	}

	public Button_1 appButton_1() {
		return applyBTN;
	}

	public Button_1 canButton_1() {
		return cancelBTN;
	}

	/**
	 * Detaching the handler here keeps the controls of a closed popup from calling back into this
	 * view.
	 */
	public void closePopup() {
		popup_window.close();
		applyBTN.removeMouseListener(mh);
		cancelBTN.removeMouseListener(mh);
		zoom.removeMouseListener(mh);
		zoom.dispose();
	}
}
