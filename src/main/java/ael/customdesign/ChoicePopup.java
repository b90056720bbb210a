package ael.customdesign;

import ael.main.MainView;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * A settings popup of the readers: radio choices, each carrying its setting's code as user data,
 * above Apply and Cancel. Apply with a choice selected hands its code to apply; Cancel closes. A
 * popup whose controller handles the two buttons itself shows without listening to them.
 */
public abstract class ChoicePopup extends VBox {

	protected final MainView mv;
	protected final PopupWindow popup_window;
	private final Button_1 applyBTN, cancelBTN;
	private final ToggleGroup group;
	private MouseHandler mh;

	protected ChoicePopup(MainView main, String title) {
		mv = main;
		applyBTN = new Button_1();
		cancelBTN = new Button_1();
		group = new ToggleGroup();
		popup_window = new PopupWindow(title, mv.getMainClass().getParentWindow());
	}

	private class MouseHandler implements EventHandler<MouseEvent> {
		@Override
		public void handle(MouseEvent me) {
			if (me.getEventType() == MouseEvent.MOUSE_CLICKED && me.getButton() == MouseButton.PRIMARY) {
				if (me.getSource() == applyBTN) {
					if (group.getSelectedToggle() != null) {
						apply(group.getSelectedToggle().getUserData().toString());
					} else {
						applyWithoutChoice();
					}
				} else if (me.getSource() == cancelBTN) {
					closePopup();
				}
			}
		}
	}

	/** Adds a choice under the ones before it. */
	protected void addChoice(String text, String code, boolean selected) {
		RadioButton_1 rdb = new RadioButton_1();
		rdb.setTextRDB(text);
		rdb.setUsearData(code);
		rdb.setToggleGroup(group);
		rdb.setSelected(selected);
		getChildren().add(rdb);
	}

	/** Puts Apply and Cancel under the choices and shows the popup, 350 wide. */
	protected void showPopup(double spacing, int height, boolean listen) {
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		HBox hbx_1 = new HBox(10, applyBTN, cancelBTN);
		hbx_1.setPadding(new Insets(0, 0, 5, 0));
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		setPadding(new Insets(20, 30, 5, 30));
		setSpacing(spacing);
		getChildren().add(hbx_1);
		popup_window.setSize(350, height);
		popup_window.setOrientations(mv.cv.appLanugSet);
		if (listen) {
			mh = new MouseHandler();
			applyBTN.addMouseListener(mh);
			cancelBTN.addMouseListener(mh);
		}
		popup_window.showWindow(this);
	}

	/** Applies the chosen code; called on Apply with a choice selected. */
	protected void apply(String code) {
	}

	/** Called on Apply with no choice selected; the popup stays open. */
	protected void applyWithoutChoice() {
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
		if (mh != null) {
			applyBTN.removeMouseListener(mh);
			cancelBTN.removeMouseListener(mh);
		}
		popup_window.dispose();
	}
}
