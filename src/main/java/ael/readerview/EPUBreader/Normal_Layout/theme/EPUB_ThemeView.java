package ael.readerview.EPUBreader.Normal_Layout.theme;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Reader popup choosing the page theme: Normal (1), Sepia (2) or Night mode (3). Apply sets
 * cv.themeIndex and cv.theme (hex without '#', as OpenBook maps the index), colours the reader panes,
 * stores THEME and reloads the page, whose load applies the theme script.
 */
public class EPUB_ThemeView extends VBox {

	private Button_1 applyBTN, cancelBTN;
	private RadioButton_1 normalRDB, sepiaRDB, nightRDB;
	private ToggleGroup group;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private MouseHandler mh;
	private EPUB_ReadController readControl;
	private MainView mv;

	public EPUB_ThemeView(EPUB_ReadController control) {
		readControl = control;
		mv = control.getMainVIewClass();
		applyBTN = new Button_1();
		cancelBTN = new Button_1();
		normalRDB = new RadioButton_1();
		sepiaRDB = new RadioButton_1();
		nightRDB = new RadioButton_1();
		group = new ToggleGroup();
		hbx_1 = new HBox();
		popup_window = new PopupWindow(mv.cv.langFileHM.get("Select theme"), mv.getMainClass().getParentWindow());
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
						applyTheme(Integer.parseInt(group.getSelectedToggle().getUserData().toString()));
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
		normalRDB.setTextRDB(mv.cv.langFileHM.get("Normal"));
		sepiaRDB.setTextRDB(mv.cv.langFileHM.get("Sepia"));
		nightRDB.setTextRDB(mv.cv.langFileHM.get("Night mode"));
		normalRDB.setUsearData("1");
		sepiaRDB.setUsearData("2");
		nightRDB.setUsearData("3");
		normalRDB.setToggleGroup(group);
		sepiaRDB.setToggleGroup(group);
		nightRDB.setToggleGroup(group);
		// Index 0 (the default) and 1 are both the normal theme.
		if (mv.cv.themeIndex == 2) {
			sepiaRDB.setSelected(true);
		} else if (mv.cv.themeIndex == 3) {
			nightRDB.setSelected(true);
		} else {
			normalRDB.setSelected(true);
		}
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		hbx_1.setPadding(new Insets(0, 0, 5, 0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN, cancelBTN);
		setPadding(new Insets(20, 30, 5, 30));
		setSpacing(15);
		getChildren().addAll(normalRDB, sepiaRDB, nightRDB, hbx_1);
		popup_window.setSize(350, 200);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	private void applyTheme(int index) {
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
