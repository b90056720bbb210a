package ael.readerview.EPUBreader.Fixed_Layout.autoplay;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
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
 * Autoplay popup of the fixed-layout reader: On or Off. With autoplay on, the read-aloud turns
 * to the next page when the page's clips end and goes on playing. The choice is kept per book
 * as AUTOPLAY, "0" for on, as OpenBook reads it.
 */
public class FXL_AutoplayController {

	private MainView mv;
	private VBox content;
	private HBox hbx_1;
	private Button_1 applyBTN,cancelBTN;
	private RadioButton_1 onRDB,offRDB;
	private ToggleGroup group;
	private PopupWindow popup_window;
	private MouseHandler mh;

	public FXL_AutoplayController(FXL_EPUB_Read_Controller control)
	{
		mv=control.getMainVIewClass();
		content=new VBox();
		hbx_1=new HBox();
		applyBTN=new Button_1();
		cancelBTN=new Button_1();
		onRDB=new RadioButton_1();
		offRDB=new RadioButton_1();
		group=new ToggleGroup();
		popup_window=new PopupWindow(mv.cv.langFileHM.get("Autoplay"),mv.getMainClass().getParentWindow());
		mh=new MouseHandler();
		applyBTN.addMouseListener(mh);
		cancelBTN.addMouseListener(mh);
		create_UI();
	}

	private void create_UI()
	{
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		onRDB.setTextRDB(mv.cv.langFileHM.get("On"));
		offRDB.setTextRDB(mv.cv.langFileHM.get("Off"));
		onRDB.setUsearData("0");
		offRDB.setUsearData("1");
		onRDB.setToggleGroup(group);
		offRDB.setToggleGroup(group);
		if(mv.cv.isAutoPlay){
			onRDB.setSelected(true);
		}else{
			offRDB.setSelected(true);
		}
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		popup_window.setSize(350,160);

		hbx_1.setPadding(new Insets(0,0,5,0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN,cancelBTN);
		content.setPadding(new Insets(20,30,5,30));
		content.setSpacing(15);
		content.getChildren().addAll(onRDB,offRDB,hbx_1);
		popup_window.setOrientations(mv.cv.appLanugSet);
		popup_window.showWindow(content);
	}

	private class MouseHandler implements EventHandler<MouseEvent> {
		public void handle(MouseEvent me) {
			if (me.getEventType() != MouseEvent.MOUSE_CLICKED || me.getButton() != MouseButton.PRIMARY)
				return;
			if (me.getSource() == applyBTN) {
				if (group.getSelectedToggle() != null) {
					apply(group.getSelectedToggle().getUserData().toString());
				}
			} else if (me.getSource() == cancelBTN) {
				closePopup();
			}
		}
	}

	/** @param val "0" turns autoplay on, anything else off */
	private void apply(String val)
	{
		mv.cv.isAutoPlay=val.equals("0");
		new Insert_App_Readr_Sett_Data().insertDate(mv.cv.bkIDS, "AUTOPLAY", val);
		closePopup();
	}

	private void closePopup()
	{
		popup_window.close();
		applyBTN.removeMouseListener(mh);
		cancelBTN.removeMouseListener(mh);
		popup_window.dispose();
	}
}
