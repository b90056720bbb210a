package ael.readerview.EPUBreader.Fixed_Layout.booktextsearch;

import ael.extractor.PageNavigationNode;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.utilities.FXOptionPane;
import ael.utilities.SearchString;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Search panel of the fixed-layout reader and its actions: search the book's pages for a text,
 * list the hits in the read controller's list box, and open the page of a clicked hit with the
 * hits marked. It is built with the read controller, before any web view exists, so the
 * constructor only builds the panel.
 */
public class FXL_SearchBoxController
{
	private FXL_EPUB_Read_Controller readControl;
	private MainView mv;
	private FXL_SearchedListDatas listDatas;
	private String SearchText;
	private VBox searchVBX;
	private Label titleLBL,loadLBL;
	private TextField textField;
	private Button searchBTN,closeBTN;
	private HBox btnHBX,loadHBX;
	private MouseHandler mh;
	private KeyHandler keyh;

	public FXL_SearchBoxController(FXL_EPUB_Read_Controller control)
	{
		readControl=control;
		mv=control.getMainVIewClass();
		create_UI();
		// readControl must be set first: the list builder asks for it.
		listDatas=new FXL_SearchedListDatas(this);
		mh=new MouseHandler();
		addMouseListener(mh);
		keyh=new KeyHandler();
		textField.addEventHandler(KeyEvent.KEY_PRESSED,keyh);
	}

	private void create_UI()
	{
		titleLBL=new Label(mv.cv.langFileHM.get("Search"));
		mv.txtSettings.setLabelStyle(titleLBL,15,"#fff",3);
		textField=new TextField(mv.cv.searchedText==null?"":mv.cv.searchedText);
		mv.txtSettings.setTextBoxStyle(textField,mv.cv.langFileHM.get("Search"));
		searchBTN=new Button(mv.cv.langFileHM.get("Search"));
		closeBTN=new Button(mv.cv.langFileHM.get("Clear"));
		mv.txtSettings.setButtonStyle(searchBTN);
		mv.txtSettings.setButtonStyle(closeBTN);
		btnHBX=new HBox(10,searchBTN,closeBTN);
		btnHBX.setAlignment(Pos.CENTER_RIGHT);
		loadLBL=new Label(mv.cv.langFileHM.get("Please wait"));
		mv.txtSettings.setLabelStyle(loadLBL,12,"#fff",2);
		ProgressIndicator pi=new ProgressIndicator();
		pi.setPrefSize(20,20);
		loadHBX=new HBox(10,pi,loadLBL);
		loadHBX.setAlignment(Pos.CENTER_LEFT);
		loadHBX.setVisible(false);
		loadHBX.managedProperty().bind(loadHBX.visibleProperty());
		VBox.setVgrow(readControl.getListBox(),Priority.ALWAYS);
		searchVBX=new VBox(10,titleLBL,textField,btnHBX,loadHBX,readControl.getListBox());
		searchVBX.setPadding(new Insets(10));
		searchVBX.setPrefWidth(270);
		searchVBX.setMaxWidth(270);
		searchVBX.setStyle("-fx-background-color:#434547;");
	}

	private class MouseHandler implements EventHandler<MouseEvent>
	{
		public void handle(MouseEvent me)
		{
			if(me.getEventType()!=MouseEvent.MOUSE_CLICKED || me.getButton()!=MouseButton.PRIMARY) return;
			Object obj=me.getSource();
			if(obj==searchBTN) processingRequest();
			else if(obj==closeBTN) CloseWindow();
			else if(obj==readControl.getListBox()) loadtoLocation();
		}
	}

	private class KeyHandler implements EventHandler<KeyEvent>
	{
		public void handle(KeyEvent ke)
		{
			if(ke.getCode()==KeyCode.ENTER) processingRequest();
			else if(ke.getCode()==KeyCode.ESCAPE) CloseWindow();
		}
	}

	/**
	 * "Clear" empties the list and the text and reloads the page without marks; "Cancel" (while a
	 * search runs) stops the search.
	 */
	private void CloseWindow()
	{
		if(closeBTN.getText().equalsIgnoreCase(mv.cv.langFileHM.get("Clear")))
		{
			readControl.getListBox().getItems().clear();
			textField.setText("");
			mv.cv.searchedText="";
			textField.requestFocus();
			readControl.getReadEPUB_Book().reload_WebView();
		}
		else
		{
			listDatas.setCancel(true);
			if(listDatas.getTasK()!=null) listDatas.getTasK().cancel();
			textField.requestFocus();
			textField.selectAll();
		}
	}

	/**
	 * Trims and lowercases the text and starts the search. Empty text, text with a quote and text
	 * of 3 characters or fewer are refused.
	 */
	public void processingRequest()
	{
		String str=textField.getText().trim().toLowerCase();
		try
		{
			// Marks of an earlier search go first, even when this text is refused.
			readControl.getReadEPUB_Book().getWebEngine().executeScript(new SearchString().removeHighlights());
		}catch(Exception e){ }
		if(str.length()==0)
		{
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("Please enter searching words"),mv.cv.langFileHM.get("Warning"),mv.cv);
			textField.requestFocus();
		}
		else if(str.contains("'"))
		{
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("Please remove the ' symbol"),mv.cv.langFileHM.get("Warning"),mv.cv);
		}
		else if(str.length()<=3)
		{
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),mv.cv.langFileHM.get("Please enter the character length above 3"),mv.cv.langFileHM.get("Warning"),mv.cv);
		}
		else
		{
			SearchText=str;
			// FXL_SearchedListDatas.closeBrowserWindow gives these back when the search ends.
			closeBTN.setText(mv.cv.langFileHM.get("Cancel"));
			loadHBX.setVisible(true);
			textField.setDisable(true);
			searchBTN.setDisable(true);
			listDatas.startSearching(str);
		}
	}

	/**
	 * Opens the page of the clicked hit; the list rows are in the order of the hit list. A page
	 * index is one less than its page number.
	 */
	private void loadtoLocation()
	{
		int index=readControl.getListBox().getSelectionModel().getSelectedIndex();
		if(index<0 || index>=listDatas.getList().size()) return;
		FXL_SearchNodeData node=listDatas.getList().get(index);
		mv.cv.curChapIndex=node.getChapterIndex();
		mv.cv.curPageNo=node.getChapterIndex()+1;
		readControl.getReadEPUB_Book().setSearchFn(true);
		readControl.getReadEPUB_Book().setSearchTxt(SearchText);
		PageNavigationNode pgnn=mv.cv.pgNavVC.get(mv.cv.curChapIndex);
		readControl.getReadEPUB_Book().loadIntoBrowser(pgnn.getHrefVal());
	}

	private void addMouseListener(EventHandler<MouseEvent> eh)
	{
		searchBTN.addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		closeBTN.addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		readControl.getListBox().addEventHandler(MouseEvent.MOUSE_CLICKED,eh);
	}

	private void removeMouseListener(EventHandler<MouseEvent> eh)
	{
		searchBTN.removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		closeBTN.removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
		// The list box belongs to the read controller and outlives this panel.
		readControl.getListBox().removeEventHandler(MouseEvent.MOUSE_CLICKED,eh);
	}

	public Node getSearMenuVBox()
	{
		return searchVBX;
	}
	public FXL_EPUB_Read_Controller getreadController()
	{
		return readControl;
	}
	public TextField gettextField()
	{
		return textField;
	}
	public Labeled getCloseBTN()
	{
		return closeBTN;
	}
	public Node getLoadWindow()
	{
		return loadHBX;
	}
	public Node getSearchBTN()
	{
		return searchBTN;
	}

	public void dispose()
	{
		listDatas.disposeSearchprocess();
		removeMouseListener(mh);
		textField.removeEventHandler(KeyEvent.KEY_PRESSED,keyh);
		searchVBX.getChildren().remove(readControl.getListBox());
		listDatas=null;
		mh=null;
		keyh=null;
	}
}
