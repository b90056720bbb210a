package ael.readerview.EPUBreader.Normal_Layout.fontstyle;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.main.MainView;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.Readersetting.Insert_App_Readr_Sett_Data;
import ael.security.datasource.CommonValues;
import ael.utilities.FXOptionPane;

import java.net.URL;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

/**
 * Reader popup choosing the book's font: Default (the book's own) or one of the fonts bundled under
 * fonts/. Apply sets cv.fontFamily and cv.fontUrl (the page load adds an @font-face for the url),
 * stores the family as FONT_STYLE, which OpenBook reads back into cv.fontFamily, and recounts the
 * pages with a reload. Default clears both.
 */
public class EPUB_FontStlye extends VBox {

	/** The bundled font files, as TextSettings loads them. */
	private static final String[] FONT_FILES = { "AUDPRI-N.TTF", "OpenDyslexic-Regular.ttf", "Tahoma.ttf", "MitraBd.ttf", "Zar.ttf" };

	private Button_1 applyBTN, cancelBTN;
	private RadioButton_1[] fontRDB;
	/** Index 0 is Default (null); index i is FONT_FILES[i-1]. */
	private String[] families, urls;
	private ToggleGroup group;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private MouseHandler mh;
	private EPUB_ReadController readControl;
	private MainView mv;

	public EPUB_FontStlye(EPUB_ReadController control) {
		readControl = control;
		mv = control.getMainVIewClass();
		applyBTN = new Button_1();
		cancelBTN = new Button_1();
		group = new ToggleGroup();
		hbx_1 = new HBox();
		fontRDB = new RadioButton_1[FONT_FILES.length + 1];
		families = new String[FONT_FILES.length + 1];
		urls = new String[FONT_FILES.length + 1];
		findFonts();
		popup_window = new PopupWindow(mv.cv.langFileHM.get("Select font style"), mv.getMainClass().getParentWindow());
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
						applyFont(Integer.parseInt(group.getSelectedToggle().getUserData().toString()));
					} else {
						FXOptionPane.showMessageDialog(popup_window, mv.cv.langFileHM.get("select font Style"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
					}
				} else if (me.getSource() == cancelBTN) {
					closePopup();
				}
			}
		}
	}

	/**
	 * A bundled font is named by the family inside the file; a file missing from the build keeps its
	 * base name (e.g. "Tahoma"), which an installed font of that name may still serve.
	 */
	private void findFonts() {
		for (int i = 0; i < FONT_FILES.length; i++) {
			URL res = getClass().getClassLoader().getResource(CommonValues.fontPath + "/" + FONT_FILES[i]);
			Font f = res == null ? null : Font.loadFont(res.toExternalForm(), 10);
			families[i + 1] = f != null ? f.getFamily() : FONT_FILES[i].substring(0, FONT_FILES[i].lastIndexOf('.'));
			urls[i + 1] = f != null ? res.toExternalForm() : null;
		}
	}

	private void create_UI() {
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		for (int i = 0; i < fontRDB.length; i++) {
			fontRDB[i] = new RadioButton_1();
			fontRDB[i].setTextRDB(i == 0 ? mv.cv.langFileHM.get("Default") : families[i]);
			fontRDB[i].setUsearData(String.valueOf(i));
			fontRDB[i].setToggleGroup(group);
			// A stored family that is not offered here leaves every choice unselected.
			fontRDB[i].setSelected(i == 0 ? mv.cv.fontFamily == null : families[i].equals(mv.cv.fontFamily));
			getChildren().add(fontRDB[i]);
		}
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		hbx_1.setPadding(new Insets(0, 0, 5, 0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN, cancelBTN);
		setPadding(new Insets(20, 30, 5, 30));
		setSpacing(12);
		getChildren().add(hbx_1);
		popup_window.setSize(350, 300);
		popup_window.setOrientations(mv.cv.appLanugSet);
	}

	private void applyFont(int index) {
		mv.cv.fontFamily = families[index];
		mv.cv.fontUrl = urls[index];
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "FONT_STYLE", mv.cv.fontFamily);
		closePopup();
		// The font changes the page counts, so they are counted again after the reload.
		readControl.getReadEPUB_Book().cancelPageNoFindTask(true);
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
