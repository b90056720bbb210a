/*
 * Attaches window listeners that keep the stored size in sync and send every way of leaving the
 * app through one shutdown path. Width and height changes go into Main through its setters and are
 * copied into mv.cv. A close request is consumed and passed to closeApplication. Leaving full
 * screen asks for confirmation and then either shuts down or returns to full screen.
 * closeApplication asks about cancelling downloads when any are in progress, and otherwise
 * disposes everything and exits the process.
 */
package ael.main;

import ael.Download.CancelDownload;
import ael.utilities.FXOptionPane;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

public class MainViewController {
	private Main main;
	private MainView mv;

	public MainViewController(Main main,MainView mainView){
		this.main = main;
		this.mv = mainView;
	}

	/*
	 * Manging all events 
	 */
	public void eventHandler(){
		/*
		 * when app width change get width of the app
		 */
		this.main.getParentWindow().widthProperty().addListener(new ChangeListener<Number>(){
			@Override public void changed(ObservableValue<? extends Number> observableValue, Number oldSceneWidth, Number newSceneWidth) {
				//use the new width of windows
				main.setWindowWidth(newSceneWidth.doubleValue());

				// Both values are copied, not only the changed one, so cv holds the same pair that
				// Main holds.
				mv.cv.appWidth = main.getWindowWidth();
				mv.cv.appHight = main.getWindowHight();
			}
		});

		/*
		 * when app Height change get Height of the app
		 */
		this.main.getParentWindow().heightProperty().addListener(new ChangeListener<Number>() {
			@Override public void changed(ObservableValue<? extends Number> obserableVal, Number oldSceneHeight, Number newSceneHeight) {
				//use the new Height of windows
				main.setWindowHight(newSceneHeight.doubleValue());

				mv.cv.appWidth = main.getWindowWidth();
				mv.cv.appHight = main.getWindowHight();
			}
		});

		/*
		 * application on closing events
		 */
		this.main.getParentWindow().setOnCloseRequest(new EventHandler<WindowEvent>() {
			public void handle(WindowEvent we) {
				System.out.println("closing trigger");
				if (we.getEventType() == WindowEvent.WINDOW_CLOSE_REQUEST) {
					// Consuming the event stops JavaFX from closing the window on its own, which
					// lets closeApplication keep it open when the user declines to cancel
					// downloads.
					we.consume();
					closeApplication();
				}
			}
		});
		
		this.main.getParentWindow().fullScreenProperty().addListener(new ChangeListener<Boolean>() {
	        @Override
	        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
	            // Reacts only when leaving full screen, for example on ESC, where the old value is
	            // true; entering full screen does nothing here.
	            if(Boolean.TRUE == oldValue ){
	            	FXOptionPane.Response result = FXOptionPane.showConfirmDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get("Do you want to exit app ?"), "Information",mv.cv );
					if(result == FXOptionPane.Response.YES){
						closeApplication();
					}else {
						// Going back to full screen fires this listener again with an old value of
						// false, so no second prompt appears.
						main.getParentWindow().setFullScreen(true);
					}
	            }
	        }
	    });
	}

	/*
	 * close the application
	 */
	private void closeApplication (){
		// Any in-progress download puts up a confirmation dialog; the app shuts down only if the
		// user answers YES.
		if(mv.cv.downloadingAL.size() > 0 ){
			CancelDownload canceldownload = new CancelDownload(mv);
			canceldownload.showCancelDownloadDialog();
			if(canceldownload.getResponse() == FXOptionPane.Response.YES){
				canceldownload.dispose();
				canceldownload = null;
				
				if(mv.cv.bkIDS != null){
					mv.cv.bkIDS.equals("");
				}
				
				// The stage closes first, then MainView, which also clears Main's references, then
				// this controller's references, and finally the JavaFX platform and the JVM.
				main.getParentWindow().close();
				mv.dispose();
				dispose();
				Platform.exit();
				System.exit(0);
			}else{
				// Declining keeps the app running and puts the window back into full screen.
				main.getParentWindow().show();
				main.getParentWindow().setFullScreen(true);
			}
		}else {
			main.getParentWindow().close();
			mv.dispose();
			dispose();
			Platform.exit();
			System.exit(0);
		}
	}

	public void dispose(){
		mv = null;
		main = null;
	}
}
