/*
 * Holds the JavaFX nodes that make up the library screen, together with the values of one book
 * row: header and footer bars, the center pane, the menu list, labels, the search box and the book
 * scroll pane. The constructor creates every node up front. Subclasses such as LibraryView fetch
 * the nodes through the getters and arrange them. The book values are only stored and returned
 * here. dispose releases the search box and clears most references, so the instance is not meant
 * to be used afterwards.
 */
package ael.libraryview;

import ael.customdesign.SearchBox;

import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * This class set and get the attributes and properties of library BorderPane based on its events
 * it holds various layouts, contents such as Labels, Panes and Custom Search Box.
 */
public class Library
{
    /**
     * Text attributes of one book, read and written only through the matching getters and setters
     * below; they stay null until set.
     */
    private String bkID,catID,bkNm,bkUrl,thumbImgFileName,bkType,author;
    /**
     * Kept as int to match the integer DOWNLOADED, LIVE_LOCAL_BOOK and SAMPLE_BOOK columns that
     * LibraryView selects; each is 0 until its setter runs.
     */
    private int downLoad,livLo_Bk,samp_Bk;
    /**
     * False until LibraryView.showLibraryBooks sets it to true just before loading books.
     */
    private boolean libViewType;
    /**
     * disp_Menus_Books is the center area; LibraryView puts the menu list pane on its left and the
     * book grid in its center.
     */
    private BorderPane libHeaderBar,libFooterBar,disp_Menus_Books;
    private VBox menuList,menuListPane;
    private SearchBox searchBox;
    /**
     * The three sync labels are filled by LibraryView's footer builder and set to empty text when
     * there is no sync time or no user.
     */
    private Label headerLBL,libMenuLBL,totalBooksLabel,storeImgLbl,syncDateLabelLBL,syncTimeLabelLBL,syncLabelLBL;
    private HBox syncDateHBx,searchHbox;
    private ScrollPane libBooksScrlPan;
    
    /**
     * Every node is created here, before any subclass constructor runs, so the layout code in
     * LibraryView can style and place them without null checks.
     */
    public Library()
    {
        libHeaderBar = new BorderPane();
        libFooterBar = new BorderPane();
        disp_Menus_Books = new BorderPane();
        menuList = new VBox();
        
        //Labels
        headerLBL = new Label();
        libMenuLBL = new Label();
        syncDateLabelLBL = new Label();
        syncTimeLabelLBL = new Label();
        syncLabelLBL = new Label();
        totalBooksLabel = new Label();
        storeImgLbl = new Label();
        
        //Hbox
        searchHbox = new HBox();
        // The only member with its own dispose, which dispose below calls before dropping the
        // reference.
        searchBox = new SearchBox();
        syncDateHBx = new HBox();
        searchHbox = new HBox();
            
        //ScrollPanes
        libBooksScrlPan = new ScrollPane();
        // LibraryView fills menuListPane with the menu list and places it as the left pane.
        menuListPane = new VBox();
    }
    
    public Label getTotalBooksLBL(){return  totalBooksLabel;}
    public Label getStoreImgLbl(){return  storeImgLbl;}
    public HBox getSearchHbox(){return  searchHbox;}
    public HBox getSyncDateHBOX(){return  syncDateHBx;}
    
    public BorderPane getLibHeaderBar(){return  libHeaderBar;}
    public BorderPane getLibFooterBar(){return  libFooterBar;}
    public VBox getMenuList(){return menuList;}
    public boolean isLibViewType(){return libViewType;}
    public ScrollPane getLibraryScrollPane(){return libBooksScrlPan;}
    
    public Label getHeaderLBL(){return headerLBL;}
    public Label getLibMenuLBL(){return  libMenuLBL;}
    
    public String getBookkID(){return bkID;}
    public String getCategoryID(){return catID;}
    public String getBookName(){return bkNm;}
    public String getBookUrl(){return bkUrl;}
    public String getThumbImgFileName(){return thumbImgFileName;}
    public String getBookType(){return bkType;}
    public String getAuthor(){return author;}
    public int getDownloaded(){return downLoad;}
    public int getLiveLocalBook(){return livLo_Bk;}
    public int getSampleBook(){return samp_Bk;}
    public BorderPane getDisp_Menus_Books(){return disp_Menus_Books;}
    
    public SearchBox getSearchBox(){return searchBox;}
    public VBox getMenuListPane(){return menuListPane;}
    public Label getsyncDateLabelLBL(){return syncDateLabelLBL;}
    public Label getsyncTimeLabelLBL(){return syncTimeLabelLBL;}
    public Label getsyncLabelLBL(){return syncLabelLBL;}
    
    public void setLibViewType(boolean libViewType){this.libViewType=libViewType;}
    /**
     * The setters for nodes only swap the stored reference; a replaced node is not moved into any
     * parent, so callers must place the new one themselves.
     */
    public void setLibraryScrollPane(ScrollPane scrp){libBooksScrlPan = scrp;}
    public void setHeaderTxt(Label txt){headerLBL = txt;}
    public void setLibHeaderBar(BorderPane libHeaderBar){this.libHeaderBar = libHeaderBar;}
    public void setLibFooterBar(BorderPane libFooterBar){this.libFooterBar = libFooterBar;}
    public void setBookID(String bkID){this.bkID=bkID;}
    public void setCategoryID(String catID){this.catID=catID;}
    public void setBookName(String bkNm){this.bkNm=bkNm;}
    public void setBookUrl(String bkUrl){this.bkUrl=bkUrl;}
    public void setThumbImgFileName(String thumbImgFileName){this.thumbImgFileName = thumbImgFileName;}
    public void setBookType(String fType){bkType=fType;}
    public void setAuthor(String author){this.author=author;}
    public void setDownloaded(int downLoad){this.downLoad=downLoad;}
    public void setLiveLocalBook(int livLo_Bk){this.livLo_Bk=livLo_Bk;}
    public void setSampleBook(int samp_Bk){this.samp_Bk=samp_Bk;}
    
    /**
     * Returns this same instance.
     */
    public Library getLibraryClass()
    {
        return this;
    }
    
    /**
     * LibraryView.dispose calls this last, after releasing its own controller, menus and grid.
     */
    public void dispose()
    {
       // The null check lets dispose run a second time without failing, because the first call
       // sets searchBox to null.
       if(searchBox != null)
       {
           searchBox.dispose();
       }
        
        // After this point the book getters return null, and so do the getters for the header bar,
        // footer bar, menu lists, center pane, header label and scroll pane.
        bkID = catID =  bkNm =  bkUrl = thumbImgFileName = bkType =  author = null;
        libHeaderBar = libFooterBar = null;
        menuListPane = menuList = null;
        searchBox = null;
        disp_Menus_Books = null;
        headerLBL = null;
        libBooksScrlPan = null;
       
    }    
}
