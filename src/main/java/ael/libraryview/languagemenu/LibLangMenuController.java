package ael.libraryview.languagemenu;

import ael.main.MainView;
import ael.utilities.InsertLIbDatas;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class LibLangMenuController {

	private MouseHandler mh;

	private LibLangMenuView langMenuView;
	
	private MainView mv;
	
	private InsertLIbDatas ins;
	
	/** Constructor stores the views and adds the mouse listener to the buttons. */
	public LibLangMenuController(MainView main,LibLangMenuView pg){
		mv=main;
		langMenuView=pg;
		ins=new InsertLIbDatas();
		mh=new MouseHandler();
		addMouseListener(mh);
	}

	private class MouseHandler implements EventHandler<MouseEvent> {  
	    public void handle(MouseEvent me){
	    	mouseHandler(me);
	    }
	}
	
	/** dispatching the MouseEvent according to the event source */
	private void mouseHandler(MouseEvent me){
		Object obj = me.getSource();
		if(obj==null)
			return;
		
		// Only a primary-button click acts; other mouse events reaching this handler are ignored.
		if(me.getEventType()==MouseEvent.MOUSE_CLICKED && me.getButton()== MouseButton.PRIMARY)
		{
			if(obj.equals(langMenuView.appButton_1()))
        	{
				// With no radio button selected, Apply does nothing and the popup stays open.
				if(langMenuView.gettoggle().getSelectedToggle()!=null)
				{
					setlanguage(langMenuView.gettoggle().getSelectedToggle().getUserData().toString());
				}
        	}
			else if(obj.equals(langMenuView.canButton_1()))
        	{
				langMenuView.closeWindow();
				langMenuView.disposeAll();
        	}
    	}// end of Mouse Clicked
	
	}
	
	/**
	 * lan is the radio button's code (0, 1 or 2). It is saved under APP_ORIENTATION before
	 * setLanguages and showLibraryView rebuild the main view. disposeAll stays last because it
	 * nulls langMenuView.
	 */
	private void setlanguage(String lan)
	{
		int i=Integer.parseInt(lan);
		ins.setAppLibrarylang(i,"APP_ORIENTATION");
		mv.cv.isFound=true;
		mv.setLanguages();
		langMenuView.closeWindow();
		mv.showLibraryView();
		langMenuView.disposeAll();
		
	}
	
	/** Adds same listener to both buttons as EventHandler<MouseEvent> object. */
	private void addMouseListener(EventHandler<MouseEvent> eh){
		langMenuView.appButton_1().addMouseListener(eh);
		langMenuView.canButton_1().addMouseListener(eh);
	}
	/** Removes the same listener from both buttons as EventHandler<MouseEvent> object. */
	private void removeMouseListener(EventHandler<MouseEvent> eh){
		langMenuView.appButton_1().removeMouseListener(eh);
		langMenuView.canButton_1().removeMouseListener(eh);
	}
	
	/** Removes the listener and releases references. */
	public void dispose(){
		removeMouseListener(mh);
		mh=null;mv=null;ins=null;langMenuView=null;
	}
}
