/*
 * Turns primary mouse clicks in a fixed-layout EPUB reader's side panel into navigation or
 * deletion. The panel holds a table-of-contents tree, a highlight/note list, a bookmark list, a
 * tab pane, and close and delete buttons. One inner handler instance is registered on every
 * clickable node, and mouseHandler matches the event source against each node to pick an action.
 * Navigation writes the chapter index and page number into the shared CommonVariables, then asks
 * the reader controller to load the page and refresh the page number and bookmark icon. Deletion
 * asks for confirmation, removes checked records by ID, refreshes the lists and re-registers the
 * handler; dispose unregisters it.
 */
package ael.readerview.EPUBreader.Fixed_Layout.tab;

import ael.addnote.ViewAddNoteDialog;
import ael.bookmark.BookMarkNode;
import ael.bookmark.RemoveBookMark;
import ael.extractor.PageNavigationNode;
import ael.highlight.HighLightNode;
import ael.highlight.RemoveHighLight;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.security.datasource.CommonVariables;
import ael.utilities.FXOptionPane;

import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class FXL_TabViewController {
	
	/**
	 * Set by the delete methods to true as soon as at least one list checkbox is ticked.
	 */
	private boolean isSelected;
	private MouseHandler mh;
	private MainView mv;
	
	private CommonVariables cv;
	private HighLightNode addNoteNode;
	private BookMarkNode bkMrkNode;
	
	private FXL_TabView tabView;
	private FXL_EPUB_Read_Controller epubreadControl;
	
	/**
	 * A single named instance is needed so the exact same handler object can be removed later from
	 * every node it was added to.
	 */
	private class MouseHandler implements EventHandler<MouseEvent>{
		@Override
		public void handle(MouseEvent me) {
			mouseHandler(me);	
		}	
	}	
	
	/**
	 * The tab view's lists must already be filled, because addMouseListener walks their rows by
	 * the size of each backing list.
	 */
	public FXL_TabViewController(FXL_TabView tbView) {
		tabView  	 = tbView;
		mv     		 = tabView.getMainViewlass();
		
		cv    		 = mv.cv;
		epubreadControl  = tbView.getEpubReadControl();
		isSelected   = false;
		
		mh = new MouseHandler();
		addMouseListener(mh);
	}	
	
	/**
	 * Only primary-button MOUSE_CLICKED events act, and the source is compared with equals against
	 * each known node in turn.
	 */
	private void mouseHandler(MouseEvent me){
		Object obj=me.getSource();
		
		if(obj==null)
			return;
		
		try{
			
			if(me.getEventType()==MouseEvent.MOUSE_CLICKED&& me.getButton() == MouseButton.PRIMARY){
								
				// Row index i in the highlight list is used for both the VBox array and the
				// backing list, so the two must stay the same length and order.
				for(int i=0;i<tabView.getHighLightList().getHighLightedArrayList().size();i++){
					  if(obj.equals(tabView.getHighLightList().getVBox()[i])){
						  hghLightSelectAction(i);					  
					  }					  
				}
				
				for(int i=0;i<tabView.getBookMarkList().getBookMarkArrayList().size();i++){
					  if(obj.equals(tabView.getBookMarkList().getBorderPane()[i])){
						  bookMarkSelectAction(i);					  
					  }					  
				}
				
				// A click on a list container only re-evaluates whether the delete button should
				// be enabled.
				if(obj.equals(tabView.getHighLightList())){
					tabView.setDeleteBTNDisability();
					return ;
					
				}else if(obj.equals(tabView.getBookMarkList())){
					tabView.setDeleteBTNDisability();
					return ;
					
				}else if(obj.equals(tabView.getCloseBtn())){
					tabView.closePopup();
					return ;
					
				}else if(obj.equals(tabView.getDeleteBtn())){
					deleteFunction();
				  	return;
				  	
				}else if(obj.equals(tabView.gettabPane())){
					if(tabView.getBookMarkTab().isSelected()){
						tabView.getDeleteBtn().setVisible(true);								
						tabView.setDeleteBTNDisability();				  		
				  	}else if(tabView.getTOCTab().isSelected()){	    	 									    	  				    		
				  		tabView.getDeleteBtn().setVisible(false);		
				    }else if(tabView.getHighLghtTab().isSelected()){
				    	tabView.getDeleteBtn().setVisible(true);										
				    	tabView.setDeleteBTNDisability();	
				    }
				    return;
				}else if (obj.equals(tabView.getTreeView())){
					TreeItem<String> ti = tabView.getTreeView().getSelectionModel().selectedItemProperty().getValue();
					if(ti==null){
						return;						
					}else{
						// The chapter is found by its title text, so a title missing from
						// tocChapTileAL gives -1 and is ignored, and duplicate titles resolve to
						// the first match.
						int inde = cv.tocChapTileAL.indexOf(ti.getValue());
						if(inde>=0){
							epubreadControl.getReadEPUB_Book().backInfoListSetting();
							trackToLocation(inde);
						}
						return;						
					}		

				}else{
					return;
				}

			}			
		}catch(Exception e){ e.printStackTrace(); }
	}

	/**
	 * tocChapUrlAL must be index-parallel to tocChapTileAL, since the index found by title is
	 * reused here for the URL.
	 */
	private void trackToLocation(int index){
		String ts =cv.tocChapUrlAL.get(index);
		// The decrement happens before setBookPage, so that call sees curPageNo already lowered,
		// for example 5 becomes 4.
		cv.curPageNo=cv.curPageNo-1;
					
		epubreadControl.getReadEPUB_Book().setBookPage(ts);										
		epubreadControl.getEPUBReaderView().setBookMarkImage();
		epubreadControl.getReadEPUB_Book().displayPageNo();	
	}
	
	/**
	 * With the table-of-contents tab selected, nothing is deleted and only the button state and
	 * the listeners are refreshed.
	 */
	private void deleteFunction(){
		if(tabView.getHighLghtTab().isSelected()){
			delete_AddNoteData();	
	  		
	  	}else if(tabView.getBookMarkTab().isSelected()){
	  		delete_BookMarkData();
	  		
	  	}
		tabView.setDeleteBTNDisability();
		if(mh!=null){
			// The handler is removed and added again so that list rows rebuilt by
			// showHighLightList or showBookMarkList also carry it.
			removeMouseListener(mh);
		}
		addMouseListener(mh);
	}
	
	/**
	 * The first pass only checks whether any box is ticked; the second pass, run only on YES,
	 * removes each ticked highlight by its ID.
	 */
	private void delete_AddNoteData(){
		int v = tabView.getHighLightList().getCheckBox().length;
		isSelected = false;	
	
		for (int j=0; j<v; j++){
			if(tabView.getHighLightList().getCheckBox()[j].isSelected()){
				isSelected = true;													
			}			
		}	
		
		if(!isSelected){
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get("Please select Add Note from the list"), mv.cv.langFileHM.get("Information"), mv.cv);
					
		}else{			
			FXOptionPane.Response res = FXOptionPane.showConfirmDialog(tabView.getWindow(), mv.cv.langFileHM.get("Are you sure do you want to delete this note"), 
					mv.cv.langFileHM.get("Warning"),mv.cv);
			
			// On a non-YES answer nothing is removed, but isSelected is still true from the first
			// pass, so the WebView reload and the list refresh below still run.
			if (!(res == FXOptionPane.Response.YES)){
				
			}else{
				for (int i=0; i<v; i++){
					if(tabView.getHighLightList().getCheckBox()[i].isSelected()){
						isSelected = true;						
						addNoteNode = tabView.getHighLightList().getHighLightedArrayList().get(i);	
						int id =addNoteNode.getHghID();
						RemoveHighLight rmf = new RemoveHighLight(mv);
						rmf.RemoveHighLightByID(id);
						rmf.dispose();
					}			
				}					
			}		
			
			if(isSelected){
				epubreadControl.getReadEPUB_Book().reload_WebView();
			}
			tabView.getHighLightList().showHighLightList();
		}
	}
		
	/**
	 * The highlight's chapter ID is used both as the key into pgNavVC and as the current chapter
	 * index. The page number is that index plus one, so chapter 0 shows as page 1.
	 */
	private void hghLightSelectAction(int indx){
		  if(indx>=0){
			addNoteNode = tabView.getHighLightList().getHighLightedArrayList().get(indx);	
			PageNavigationNode pgnn = mv.cv.pgNavVC.get(addNoteNode.getChapterID());
				
			cv.curChapIndex = addNoteNode.getChapterID();
			cv.curPageNo = cv.curChapIndex+1;
			epubreadControl.getReadEPUB_Book().loadIntoBrowser(pgnn.getHrefVal().toString());            					
		       
		   	epubreadControl.getReadEPUB_Book().displayPageNo();		
			epubreadControl.getEPUBReaderView().setBookMarkImage();			
		
			// Only entries whose type string is "note" open the note viewer after navigating.
			if(addNoteNode.getIs_Addnote().equals("note")){   
				viewAddedNotes(indx);
			}
		 }
	}

	/**
	 * The panel window is closed before the note dialog is built. After the dialog is disposed,
	 * both lists are disposed and the popup is closed.
	 */
	private void viewAddedNotes(int indd){		
		addNoteNode = tabView.getHighLightList().getHighLightedArrayList().get(indd);	
		int id =addNoteNode.getHghID();
		
		tabView.getWindow().close();
		ViewAddNoteDialog viewanDiag = new ViewAddNoteDialog(epubreadControl,id,epubreadControl.getColorArr_List());		
		viewanDiag.dispose();
		viewanDiag = null;	
		
		tabView.getHighLightList().dispose();
		tabView.getBookMarkList().dispose();	
		tabView.closePopup();
	}
		
	/**
	 * Follows the same check, confirm and remove pattern as delete_AddNoteData, applied to
	 * bookmarks.
	 */
	private void delete_BookMarkData(){
		int v = tabView.getBookMarkList().getCheckBox().length;
		  
		isSelected = false;	
		for (int j=0; j<v; j++){
			if(tabView.getBookMarkList().getCheckBox()[j].isSelected()){
				isSelected = true;												
			}			
		}	
		
		if(!isSelected){
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get("Please select bookmark from the list"), mv.cv.langFileHM.get("Information"), mv.cv); 			
		}else{			
			FXOptionPane.Response res = FXOptionPane.showConfirmDialog(tabView.getWindow(), mv.cv.langFileHM.get("Are you sure do you want to delete this bookmark"), 
					mv.cv.langFileHM.get("Warning"),mv.cv);
			
			if (!(res == FXOptionPane.Response.YES)){
				
			}else{
				for (int i=0; i<v; i++){
					if(tabView.getBookMarkList().getCheckBox()[i].isSelected()){
						isSelected = true;						
						bkMrkNode = tabView.getBookMarkList().getBookMarkArrayList().get(i);
						int id = bkMrkNode.getBookMarkID();
						// Removal is done by constructing RemoveBookMark with the ID, followed
						// only by dispose.
						RemoveBookMark rmf = new RemoveBookMark(id,mv);
						rmf.dispose();							
					}			
				}				
				
			}	
			// The list and the bookmark icon are refreshed whether or not the user confirmed.
			tabView.getBookMarkList().showBookMarkList();
			epubreadControl.getEPUBReaderView().setBookMarkImage();
		}
		if(mh!=null){
			removeMouseListener(mh);
		}
		addMouseListener(mh);
	}	
	
	  /**
	   * The page number is the bookmark's chapter index plus one. Focus is moved back to the page
	   * after it loads.
	   */
	  private void bookMarkSelectAction(int indx){
		if(indx>=0){
			bkMrkNode = tabView.getBookMarkList().getBookMarkArrayList().get(indx);
			cv.curChapIndex = bkMrkNode.getChapterIndex();
		
			PageNavigationNode pgnn = cv.pgNavVC.get(cv.curChapIndex);			
			cv.curPageNo = cv.curChapIndex+1;
					
			epubreadControl.getReadEPUB_Book().loadIntoBrowser(pgnn.getHrefVal());
			epubreadControl.getEPUBReaderView().getPage().requestFocus();
			epubreadControl.getEPUBReaderView().setBookMarkImage();
			epubreadControl.getReadEPUB_Book().displayPageNo();
		  }
	}
	  
	  /**
	   * Handlers are added for MOUSE_CLICKED only, so mouseHandler's event-type test mainly
	   * filters the button.
	   */
	  private void addMouseListener(EventHandler<MouseEvent> eh){	
		  tabView.getCloseBtn().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		  tabView.getTreeView().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		  tabView.gettabPane().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		  tabView.getDeleteBtn().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		  tabView.getBookMarkList().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		  tabView.getHighLightList().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		  
		  for(int k=0;k<tabView.getHighLightList().getHighLightedArrayList().size();k++){
			  tabView.getHighLightList().getVBox()[k].addEventHandler(MouseEvent.MOUSE_CLICKED,eh);			 
		  }
		  for(int k=0;k<tabView.getBookMarkList().getBookMarkArrayList().size();k++){
			  tabView.getBookMarkList().getBorderPane()[k].addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		  }
	}
	  
	/**
	 * Row counts are read from the current backing lists, so rows from a longer earlier list would
	 * keep their handler.
	 */
	private void removeMouseListener(EventHandler<MouseEvent> eh){
		tabView.getCloseBtn().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		tabView.gettabPane().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		tabView.getTreeView().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		tabView.getDeleteBtn().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		tabView.getBookMarkList().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		tabView.getHighLightList().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		  
		for(int k=0;k<tabView.getHighLightList().getHighLightedArrayList().size();k++){
			  tabView.getHighLightList().getVBox()[k].removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);			 
		}
		for(int k=0;k<tabView.getBookMarkList().getBookMarkArrayList().size();k++){
			  tabView.getBookMarkList().getBorderPane()[k].removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		}
	}
	  
	/**
	 * After this call tabView is null, so any later event would fail. cv and addNoteNode keep
	 * their references.
	 */
	public void dispose(){
		if(mh!=null){	
			removeMouseListener(mh);
			mh=null;
		}
		
		mv = null;
		bkMrkNode=null;
		epubreadControl=null;
		tabView=null;	
	}
}
