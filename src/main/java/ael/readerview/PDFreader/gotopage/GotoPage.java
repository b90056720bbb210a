/*
 * Builds a small popup with a page-number field and Go and Cancel buttons, shows it over the main
 * window and puts the cursor in the field. Go clicks and the Enter key both lead to goToPage,
 * while Cancel clicks and Escape lead to closePopup. goToPage checks the entry with validPage: a
 * refused entry leaves the popup open with a warning, and an accepted one records the current
 * page, jumps and closes. closePopup detaches the handlers the constructor added and disposes the
 * window.
 */
package ael.readerview.PDFreader.gotopage;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.main.MainView;
import ael.readerview.PDFreader.PdfReaderController;
import ael.utilities.FXOptionPane;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Popup asking for a page number of the open PDF. Go (or Enter) jumps to a page within
 * 1..cv.totPageNo and remembers the page left for "Back to page"; any other entry is refused.
 */
public class GotoPage extends VBox
{
	private PdfReaderController pdfCtrl;
	private MainView mv;
	private PopupWindow popup_window;
	private Label pageLBL;
	private TextField pageTF;
	private Button_1 goBTN, cancelBTN;
	private HBox fieldHBX, btnHBX;
	private MouseHandler mh;
	private KeyHandler kh;

	public GotoPage(PdfReaderController control)
	{
		pdfCtrl = control;
		mv = control.getMainVIewClass();
		pageLBL = new Label(mv.cv.langFileHM.get("Page No"));
		pageTF = new TextField();
		goBTN = new Button_1();
		cancelBTN = new Button_1();
		fieldHBX = new HBox(10, pageLBL, pageTF);
		btnHBX = new HBox(10, goBTN, cancelBTN);
		popup_window = new PopupWindow(mv.cv.langFileHM.get("Goto"), mv.getMainClass().getParentWindow());
		create_UI();
		mh = new MouseHandler();
		goBTN.addMouseListener(mh);
		cancelBTN.addMouseListener(mh);
		kh = new KeyHandler();
		pageTF.addEventHandler(KeyEvent.KEY_PRESSED, kh);
		popup_window.showWindow(this);
		// Focus is asked for after showWindow, when the field already sits in a shown window.
		pageTF.requestFocus();
	}

	private void create_UI()
	{
		mv.txtSettings.setLabelStyle(pageLBL, 13, "#000", 2);
		// The range text ends at the page count, for example "1 - 240" for a 240-page book.
		mv.txtSettings.setTextBoxStyle(pageTF, "1 - " + mv.cv.totPageNo);
		goBTN.setButtonText(mv.cv.langFileHM.get("Go"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		goBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		pageTF.setPrefWidth(150);
		fieldHBX.setAlignment(Pos.CENTER_LEFT);
		btnHBX.setAlignment(Pos.CENTER_RIGHT);
		setPadding(new Insets(20, 30, 5, 30));
		setSpacing(20);
		getChildren().addAll(fieldHBX, btnHBX);
		popup_window.setSize(320, 150);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	/**
	 * @return the page number in text if it is a whole number within 1..totPageNo, else -1
	 */
	private static int validPage(String text, int totPageNo)
	{
		try
		{
			// Trimming lets " 12 " pass. "abc", "" and numbers too big for an int throw and give
			// -1, and "0" or "241" for a 240-page book fail the range test and give -1 too.
			int n = Integer.parseInt(text.trim());
			return (n >= 1 && n <= totPageNo) ? n : -1;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	private void goToPage()
	{
		int n = validPage(pageTF.getText(), mv.cv.totPageNo);
		if (n < 0)
		{
			FXOptionPane.showMessageDialog(popup_window, mv.cv.langFileHM.get("Please enter valid page number"),
					mv.cv.langFileHM.get("Warning"), mv.cv);
			// Focusing the field and selecting the refused text lets the next keystrokes replace
			// it.
			pageTF.requestFocus();
			pageTF.selectAll();
			return;
		}
		// This is called before the jump, while the reader still shows the page being left.
		pdfCtrl.backInfoListSetting();
		pdfCtrl.goToPdfPage(n);
		closePopup();
	}

	private class MouseHandler implements EventHandler<MouseEvent>
	{
		public void handle(MouseEvent me)
		{
			// Only primary-button clicks act, and any other mouse event that reaches the handler
			// is dropped.
			if (me.getEventType() != MouseEvent.MOUSE_CLICKED || me.getButton() != MouseButton.PRIMARY)
				return;
			if (me.getSource() == goBTN)
				goToPage();
			else if (me.getSource() == cancelBTN)
				closePopup();
		}
	}

	private class KeyHandler implements EventHandler<KeyEvent>
	{
		public void handle(KeyEvent ke)
		{
			if (ke.getCode() == KeyCode.ENTER)
				goToPage();
			else if (ke.getCode() == KeyCode.ESCAPE)
				closePopup();
		}
	}

	public void closePopup()
	{
		popup_window.close();
		// The handlers are detached so the buttons and the field no longer call into this closed
		// popup.
		goBTN.removeMouseListener(mh);
		cancelBTN.removeMouseListener(mh);
		pageTF.removeEventHandler(KeyEvent.KEY_PRESSED, kh);
		popup_window.dispose();
	}
}
