package ael.readerview.EPUBreader.Fixed_Layout.PageFlip;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Popup choosing single or double page view for a fixed-layout book; FXL_EPUB_PageFlip_Controller
 * handles Apply and Cancel.
 */
public class FXL_EPUB_PageFlip_View extends VBox {

	private Button_1 applyBTN;
	private Button_1 cancelBTN;
	private RadioButton_1 singleRDB,doubleRDB;
	private ToggleGroup group;
	private HBox hbx_1;
	private PopupWindow popup_window;
	private FXL_EPUB_PageFlip_Controller pageFlipCntrlr;
	private MainView mv;

	public FXL_EPUB_PageFlip_View(FXL_EPUB_Read_Controller control)
	{
		mv=control.getMainVIewClass();
		hbx_1=new HBox();
		applyBTN=new Button_1();
		cancelBTN=new Button_1();
		singleRDB=new RadioButton_1();
		doubleRDB=new RadioButton_1();
		group=new ToggleGroup();
		// Created after the buttons, because the controller attaches its listener to them at once.
		pageFlipCntrlr=new FXL_EPUB_PageFlip_Controller(control,this);
		popup_window=new PopupWindow(mv.cv.langFileHM.get("pageFlipType"),mv.getMainClass().getParentWindow());
		create_UI();
	}

	private void create_UI()
	{
		applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
		cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
		singleRDB.setTextRDB(mv.cv.langFileHM.get("Single"));
		doubleRDB.setTextRDB(mv.cv.langFileHM.get("Double"));
		// The controller stores these codes as SINGLEPAGE: "1" is double view, anything else
		// single, and OpenBook reads "0" back as single.
		singleRDB.setUsearData("0");
		doubleRDB.setUsearData("1");
		singleRDB.setToggleGroup(group);
		doubleRDB.setToggleGroup(group);
		if(mv.cv.isSinglePage){
			singleRDB.setSelected(true);
		}else{
			doubleRDB.setSelected(true);
		}
		applyBTN.setButtonSize(75, 20);
		cancelBTN.setButtonSize(75, 20);
		popup_window.setSize(350,160);

		hbx_1.setPadding(new Insets(0,0,5,0));
		hbx_1.setSpacing(10);
		hbx_1.setAlignment(Pos.CENTER_RIGHT);
		hbx_1.getChildren().addAll(applyBTN,cancelBTN);
		setPadding(new Insets(20,30,5,30));
		setSpacing(15);
		getChildren().addAll(singleRDB,doubleRDB,hbx_1);
		popup_window.setOrientations(mv.cv.appLanugSet);
		popup_window.showWindow(this);
	}

	public Button_1 appButton_1(){
		return applyBTN;
	}
	public Button_1 canButton_1(){
		return cancelBTN;
	}
	public ToggleGroup gettoggle(){
		return group;
	}

	/** Closes the popup and releases the controller. */
	public void closePopup(){
		popup_window.close();
		popup_window.dispose();
		if(pageFlipCntrlr!=null){
			pageFlipCntrlr.dispose();
			pageFlipCntrlr=null;
		}
	}
}
