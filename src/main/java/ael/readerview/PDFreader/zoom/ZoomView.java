/*
 * Shows a popup with a zoom control and a close button over the main window. Primary clicks on the
 * control's plus and minus buttons go to changeZoom, which lets step move the shared settings in
 * cv and re-renders the PDF only when they changed. The close button leads to closePopup, which
 * removes the handler and disposes the control and the window.
 */
package ael.readerview.PDFreader.zoom;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.Zoom;
import ael.main.MainView;
import ael.readerview.PDFreader.PdfReaderController;
import ael.security.datasource.CommonVariables;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Zoom popup of the PDF reader. Each +/- click moves cv.fontIncrSize one step within 1..10 and
 * the zoom cv.fontSize by 0.05, as the settings page does, and renders the page again.
 */
public class ZoomView extends VBox
{
	private PdfReaderController pdfCtrl;
	private MainView mv;
	private Zoom zoom;
	private Button_1 closeBTN;
	private HBox btnHBX;
	private PopupWindow popup_window;
	private MouseHandler mh;

	public ZoomView(PdfReaderController control)
	{
		pdfCtrl = control;
		mv = control.getMainVIewClass();
		zoom = new Zoom(mv.cv);
		closeBTN = new Button_1();
		btnHBX = new HBox(closeBTN);
		popup_window = new PopupWindow(mv.cv.langFileHM.get("zoom"), mv.getMainClass().getParentWindow());
		mh = new MouseHandler();
		zoom.addMouseListener(mh);
		closeBTN.addMouseListener(mh);
		create_UI();
		popup_window.showWindow(this);
	}

	private void create_UI()
	{
		zoom.setZoomIndication(mv.cv.fontIncrSize);
		closeBTN.setButtonText(mv.cv.langFileHM.get("Close"));
		closeBTN.setButtonSize(75, 20);
		btnHBX.setAlignment(Pos.CENTER_RIGHT);
		setPadding(new Insets(20, 30, 5, 30));
		setSpacing(20);
		getChildren().addAll(zoom, btnHBX);
		popup_window.setSize(320, 160);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	/**
	 * Moves the zoom one step up (dir 1) or down (dir -1) unless that leaves steps 1..10.
	 *
	 * @return true if the zoom changed
	 */
	private static boolean step(CommonVariables cv, int dir)
	{
		// From step 10, dir 1 gives 11 and is refused, while from step 4 it gives 5 and adds 0.05
		// to fontSize. Nothing moves when the open book is not a PDF.
		int level = cv.fontIncrSize + dir;
		if (!cv.isPdf || level < 1 || level > 10)
			return false;
		cv.fontIncrSize = level;
		cv.fontSize += 0.05 * dir;
		return true;
	}

	private void changeZoom(int dir)
	{
		if (step(mv.cv, dir))
			pdfCtrl.setZoom((float) mv.cv.fontSize);
		// The indicator is refreshed even when step refused, so the control always shows the step
		// cv holds.
		zoom.setZoomIndication(mv.cv.fontIncrSize);
	}

	private class MouseHandler implements EventHandler<MouseEvent>
	{
		public void handle(MouseEvent me)
		{
			if (me.getEventType() != MouseEvent.MOUSE_CLICKED || me.getButton() != MouseButton.PRIMARY)
				return;
			Object src = me.getSource();
			// The source is compared by identity with the control's own buttons, and any other
			// source does nothing.
			if (src == zoom.getZoomIncrBtn())
				changeZoom(1);
			else if (src == zoom.getZoomDecrBtn())
				changeZoom(-1);
			else if (src == closeBTN)
				closePopup();
		}
	}

	public void closePopup()
	{
		popup_window.close();
		zoom.removeMouseListener(mh);
		closeBTN.removeMouseListener(mh);
		zoom.dispose();
		popup_window.dispose();
	}
}
