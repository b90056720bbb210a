package ael.readerview.EPUBreader.Fixed_Layout.zoom;

import ael.customdesign.Button_1;
import ael.customdesign.Zoom;
import ael.main.MainView;
import ael.reader.Reader;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;

/**
 * Zoom panel of the fixed-layout reader, shown beside the page like the menu. +/- set the web
 * view's zoom in ten steps from 1.0 (the page fitted to the window) to 2.8, and turn on the
 * page's scroll bars so the enlarged page can be moved. Page turns set the zoom back to 1.0. The
 * page's scroller script (js/scroller1.js, scroller2.js) is told the zoom as window.fxlZoom.
 */
public class FXL_EPUB_ZoomViewController
{
	private static final double MIN_ZOOM=1.0, ZOOM_STEP=0.2;
	private static final int MAX_STEP=10;

	private FXL_EPUB_Read_Controller readControl;
	private Reader reader;
	private Zoom zoom;
	private Button_1 closeBTN;
	private VBox panel;
	private MouseHandler mh;

	public FXL_EPUB_ZoomViewController(FXL_EPUB_Read_Controller control)
	{
		readControl=control;
		reader=control.getReader();
		MainView mv=control.getMainVIewClass();
		zoom=new Zoom(mv.cv);
		closeBTN=new Button_1();
		closeBTN.setButtonText(mv.cv.langFileHM.get("Close"));
		closeBTN.setButtonSize(75,20);
		HBox btnHBX=new HBox(closeBTN);
		btnHBX.setAlignment(Pos.CENTER_RIGHT);
		panel=new VBox(15,zoom,btnHBX);
		panel.setPadding(new Insets(10));
		panel.setPrefWidth(220);
		panel.setMaxWidth(220);
		panel.setStyle("-fx-background-color:#fff;");
		zoom.setZoomIndication(stepOf(page().getZoom()));
		mh=new MouseHandler();
		zoom.addMouseListener(mh);
		closeBTN.addMouseListener(mh);

		reader.getMenuHBX().getChildren().clear();
		reader.getMenuHBX().getChildren().addAll(reader.getbk_addNoteBP(),panel);
		reader.getrendererBP().setRight(reader.getMenuHBX());
		// Counted as the open menu, so the menu label, Esc and full screen close it.
		readControl.setMenuPG(true);
	}

	private WebView page()
	{
		return readControl.getEPUBReaderView().getPage();
	}

	/** Zoom step (1..MAX_STEP) nearest to a web view zoom. */
	private static int stepOf(double zoom)
	{
		int step=(int)Math.round((zoom-MIN_ZOOM)/ZOOM_STEP)+1;
		return Math.max(1,Math.min(MAX_STEP,step));
	}

	/** Web view zoom of the step next to the given zoom in direction dir (1 or -1), within the bounds. */
	private static double nextZoom(double zoom,int dir)
	{
		int step=Math.max(1,Math.min(MAX_STEP,stepOf(zoom)+dir));
		return MIN_ZOOM+(step-1)*ZOOM_STEP;
	}

	private void changeZoom(int dir)
	{
		double z=nextZoom(page().getZoom(),dir);
		try
		{
			// Told first, so that the page's scroller keeps its fit when the zoom resizes the view.
			readControl.getReadEPUB_Book().getWebEngine().executeScript("window.fxlZoom="+z+";");
		}catch(Exception e){ }
		page().setZoom(z);
		zoom.setZoomIndication(stepOf(z));
		readControl.getReadEPUB_Book().enableScroll();
	}

	private class MouseHandler implements EventHandler<MouseEvent>
	{
		public void handle(MouseEvent me)
		{
			if(me.getEventType()!=MouseEvent.MOUSE_CLICKED || me.getButton()!=MouseButton.PRIMARY) return;
			Object src=me.getSource();
			if(src==zoom.getZoomIncrBtn()) changeZoom(1);
			else if(src==zoom.getZoomDecrBtn()) changeZoom(-1);
			else if(src==closeBTN) close();
		}
	}

	private void close()
	{
		zoom.removeMouseListener(mh);
		closeBTN.removeMouseListener(mh);
		zoom.dispose();
		readControl.disableMenus();
	}
}
