package ael.readerview.EPUBreader.Normal_Layout.RTL;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.main.MainView;
import ael.reader.Reader;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Reader popup turning right-to-left page turning On ("1") or Off ("0"). Apply sets cv.isRTL, which
 * swaps the previous/next labels and arrow keys, turns the footer's arrow and orientation, and
 * reloads the page. Nothing is stored: each book opens with the direction of its own spine.
 */
public class EPUB_RTL_View extends VBox {

	private Button_1 applyBTN, cancelBTN;
	private RadioButton_1 onRDB, offRDB;
	private ToggleGroup group;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private MouseHandler mh;
	private EPUB_ReadController readControl;
	private MainView mv;

	public EPUB_RTL_View(EPUB_ReadController control) {
		readControl = control;
		mv = control.getMainVIewClass();
		applyBTN = new Button_1();
		cancelBTN = new Button_1();
		onRDB = new RadioButton_1();
		offRDB = new RadioButton_1();
		group = new ToggleGroup();
		hbx_1 = new HBox();
		popup_window = new PopupWindow(mv.cv.langFileHM.get("RTL"), mv.getMainClass().getParentWindow());
		create_UI();
		mh = new MouseHandler();
		applyBTN.addMouseListener(mh);
		cancelBTN.addMouseListener(mh);
		popup_window.showWindow(this);
	}

	private class MouseHandler implements EventHandler<MouseEvent> {
		@Override
		public void handle(MouseEvent me) {
			if (me.getEventType() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseButton.PRIMARY) {
				if (me.getSource() == applyBTN) {
					if (group.getSelectedToggle() != null) {
						applyDirection(group.getSelectedToggle().getUserData().toString().equals("1"));
					}
				} else if (me.getSource() == cancelBTN) {
					closePopup();
				}
			}
		}
	}

	private void create_UI() {
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		onRDB.setTextRDB(mv.cv.langFileHM.get("On"));
		offRDB.setTextRDB(mv.cv.langFileHM.get("Off"));
		onRDB.setUsearData("1");
		offRDB.setUsearData("0");
		onRDB.setToggleGroup(group);
		offRDB.setToggleGroup(group);
		onRDB.setSelected(mv.cv.isRTL);
		offRDB.setSelected(!mv.cv.isRTL);
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		hbx_1.setPadding(new Insets(0, 0, 5, 0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN, cancelBTN);
		setPadding(new Insets(20, 30, 5, 30));
		setSpacing(15);
		getChildren().addAll(onRDB, offRDB, hbx_1);
		popup_window.setSize(350, 170);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	private void applyDirection(boolean rtl) {
		Reader reader = readControl.getEPUBReaderView().getReader();
		NodeOrientation o = rtl ? NodeOrientation.RIGHT_TO_LEFT : NodeOrientation.LEFT_TO_RIGHT;
		mv.cv.isRTL = rtl;
		reader.setArrowImgLbl();
		reader.getFooter().setNodeOrientation(o);
		reader.getPageInfoLBL().setNodeOrientation(o);
		closePopup();
		readControl.getReadEPUB_Book().reload_WebView();
	}

	public Button_1 appButton_1() {
		return applyBTN;
	}

	public Button_1 canButton_1() {
		return cancelBTN;
	}

	public ToggleGroup gettoggle() {
		return group;
	}

	public void closePopup() {
		popup_window.close();
		applyBTN.removeMouseListener(mh);
		cancelBTN.removeMouseListener(mh);
	}
}
