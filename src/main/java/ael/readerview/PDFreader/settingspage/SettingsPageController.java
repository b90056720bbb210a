/*
 * Handles clicks on the settings panel: the zoom buttons step the PDF zoom within a fixed range,
 * and the share buttons post a reading-progress message. One MouseHandler instance is added to
 * both child controls at construction and removed by dispose, so the same reference must be kept
 * for removal. Zoom state lives in the shared CommonVariables object, with fontIncrSize as a step
 * count and fontSize as the scale passed to the reader, so other code reading those fields sees
 * each change.
 */
package ael.readerview.PDFreader.settingspage;

import ael.readerview.PDFreader.PdfReaderController;
import ael.security.datasource.CommonVariables;
import ael.socialmediashare.FacebookShare;
import ael.socialmediashare.TwitterShare;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class SettingsPageController
{
	private int zoomLevel;
	
	private PdfReaderController pdfReaderControler;

	private SettingsPage settingPg;

	private CommonVariables cvs;

	private MouseHandler mh;
	
	public SettingsPageController(SettingsPage setPg, PdfReaderController pdfreaderControl) 
	{
		settingPg = setPg;
		pdfReaderControler = pdfreaderControl;
		cvs = pdfreaderControl.getPdfReaderView().getLektz_PC_ReaderClass().cv;
		
		mh = new MouseHandler();
		addMouseListener(mh);
	}
	
	// MOUSE LISTENER CLASS

    private class MouseHandler implements EventHandler<MouseEvent>
    {
 
        @Override
        public void handle(MouseEvent me) 
        {
            mouseHandler(me);
        }
        
    }  
    
 // MOUSE HANDLER METHOD
    
    private void mouseHandler(MouseEvent me)
	{
        Object obj = me.getSource();
        if (obj == null)
            return;
        
		// Only primary-button clicks act; the source is compared against each known button, and a
		// click on anything else does nothing.
		if (me.getEventType() == MouseEvent.MOUSE_CLICKED)
		{
			if (me.getButton() == MouseButton.PRIMARY)
			{
				// IF ZOOM INCREASE BUTTON IS CLICKED
				if (obj.equals(settingPg.getZoom().getZoomIncrBtn()))
	        	{	
					increzZoom();
				
	        	}
				// IF ZOOM DECREASE BUTTON IS CLICKED
				else if (obj.equals(settingPg.getZoom().getZoomDecrBtn()))
	        	{
					decrezZoom();
	        	}
				// FACEBOOK BUTTON
				else if (obj.equals(settingPg.getSocialMediaShare().getFacebook()))
	        	{
					
                    // Progress is the current page scaled to a percentage of the total; page 50 of
                    // 200 gives 25.
                    double readPerc = (cvs.curPageNo * 100) / cvs.totPageNo;
                    String s = "I have completed " + Double.toString(readPerc)
                            + " percent of reading this " + cvs.bkTitleS + " book";
                    FacebookShare fb = new FacebookShare(pdfReaderControler.getBookName(),
                            s , "http://publisher.example/app/webroot/images_publisher/no_cover.png");
                    // Nothing is kept of the share object; it is disposed as soon as it is built.
                    fb.dispose();					
	        	}
				// TWITTER BUTTON
				else if (obj.equals(settingPg.getSocialMediaShare().getTwitter()))
	        	{
					double readPerc = (cvs.curPageNo * 100) / cvs.totPageNo;
                    String s = "I have completed " + Double.toString(readPerc)
                            + " percent of reading this " + cvs.bkTitleS + " book";
                    TwitterShare twiter = new TwitterShare(s);					
                    twiter.dispose();
	        	}

			}
		}
	}    
    
	// INCREASES THE ZOOM LEVEL
	private void increzZoom() 
	{
		if(cvs.isPdf)
		{
			// Steps stay at most 10: from 10 the candidate 11 is rejected and fontSize and the
			// reader are left unchanged, yet the indicator is still refreshed.
			zoomLevel = cvs.fontIncrSize + 1;
			if(zoomLevel<=10)
			{
				cvs.fontIncrSize = zoomLevel;
				// Each accepted step adds 0.05 to the scale, so going from step 9 to 10 moves a
				// scale of 1.45 to 1.50.
				cvs.fontSize += 0.05;
				pdfReaderControler.setZoom((float) cvs.fontSize);
			}
			settingPg.getZoom().setZoomIndication(cvs.fontIncrSize);
		}
	}
	
	// DECREASES THE ZOOM LEVEL
	private void decrezZoom() 
	{
		if(cvs.isPdf)
		{
			// This mirrors the increase: steps stay at 1 or more, each accepted step takes 0.05
			// off the scale, and non-PDF content is ignored.
			zoomLevel = cvs.fontIncrSize - 1;
			
			if(zoomLevel>=1)
			{
				cvs.fontIncrSize = zoomLevel;
				cvs.fontSize -= 0.05;
				pdfReaderControler.setZoom((float) cvs.fontSize);
			}
			settingPg.getZoom().setZoomIndication(cvs.fontIncrSize);
		}
	}
	
	
	private void addMouseListener(EventHandler<MouseEvent> eh)
    {
		settingPg.getZoom().addMouseListener(eh);
		settingPg.getSocialMediaShare().addMouseListener(eh);
    }
	
	private void removeMouseListener(EventHandler<MouseEvent> eh)
    {
		settingPg.getZoom().removeMouseListener(eh);
		settingPg.getSocialMediaShare().removeMouseListener(eh);
    }
	
	
	public void dispose()
	{
		removeMouseListener(mh);
		mh = null;
		
		cvs = null;
		settingPg = null;
		cvs = null;
		pdfReaderControler = null;
	}

}
