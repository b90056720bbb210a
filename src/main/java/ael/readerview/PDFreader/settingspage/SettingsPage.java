/*
 * Builds a settings side panel holding a zoom control and a social share control beneath a
 * localized title, and wires both through a SettingsPageController that it creates. The
 * constructor takes MainView from the reader controller first, because the child controls, the
 * width and the title all read from it. The controller is created after zoom and sms exist because
 * it registers its handlers on them at once. dispose tears down the controller before the
 * controls, so its handlers come off while the controls are still reachable.
 */
package ael.readerview.PDFreader.settingspage;

import ael.customdesign.Zoom;
import ael.main.MainView;
import ael.readerview.PDFreader.PdfReaderController;
import ael.socialmediashare.SocialMediaShare;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public class SettingsPage extends BorderPane
{

	private VBox pgProperties;
	private Label pgTitle;
	
	private Zoom zoom;
	private SocialMediaShare sms;
	
	private PdfReaderController pdfReaderControler;

	private MainView mv;

	private SettingsPageController settingPgControler;
	
	
	public SettingsPage(PdfReaderController pdfreaderControl) 
	{
		pdfReaderControler = pdfreaderControl;
		mv = pdfreaderControl.getPdfReaderView().getLektz_PC_ReaderClass();
		
		pgProperties = new VBox();
		pgTitle = new Label();
		
		zoom = new Zoom(mv.cv);
		sms = new SocialMediaShare(mv.cv);
		
		settingPgControler = new SettingsPageController(this, pdfReaderControler);
		
		createSettingsPage();
	}

	private void createSettingsPage() 
	{
		clearSettingsPage();
		setSize();
		buildPageTitle();
		buildSettingProperties();
	}
	
	/**
	 * Min and max are both a quarter of the parent window width, which pins the panel to that
	 * width; a 1200-pixel window gives 300.
	 */
	private void setSize()
	{
		double minWidth =  (mv.getMainClass().getParentWindow().getWidth()) / 4.0;

		double maxWidth =  (mv.getMainClass().getParentWindow().getWidth()) / 4.0;
		
		setMinWidth(minWidth);
		setMaxWidth(maxWidth);
	}

	private void clearSettingsPage() 
	{
		getChildren().clear();
		pgProperties.getChildren().clear();
	}

	private void buildPageTitle()
	{
		mv.txtSettings.setLabelStyle(pgTitle, 15, "#003369" , 3);
		pgTitle.setText(mv.cv.langFileHM.get("Settings"));
		setTop(pgTitle);
	}
	
	private void buildSettingProperties()
	{
		pgProperties.setPadding(new Insets(20 , 25 , 0, 25));
		pgProperties.setSpacing(20);
		pgProperties.getChildren().addAll(zoom , sms);
		setPadding(new Insets(5 , 0 , 0, 5));
		setCenter(pgProperties);
	}
	
	public Zoom getZoom()
	{
		return zoom;
	}
	
	public SocialMediaShare getSocialMediaShare()
	{
		return sms;
	}
	
	public void dispose()
	{
		settingPgControler.dispose();
		zoom.dispose();
		sms.dispose();
		
		pgTitle = null;
		pgProperties = null;
		mv = null;
		pdfReaderControler = null;
		settingPgControler = null;
		zoom = null;
		sms = null;
	}
	
}
