/*
 * Builds and drives the main library screen on top of the nodes inherited from Library. The
 * constructor creates the twelve menu entries, attaches their controllers and a
 * LibraryViewController, then clears the parent BorderPane of MainView and fills its top, bottom
 * and center. showLibMenuList and showLibraryBooks fill the center pane afterwards: the menu list
 * goes on its left and a new LibraryGridView, loaded by an SQL query kept in mv.cv, goes in its
 * center. Shared state lives in mv.cv and CommonValues, and dispose tears everything down in
 * reverse order.
 */
package ael.libraryview;

import ael.app.settings.LibSettingsNode;
import ael.customdesign.Menu;
import ael.libraryview.librarygridview.LibraryGridView;
import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.utilities.DateTimeUtilities;
import ael.utilities.FXOptionPane;
import ael.utilities.InsertLIbDatas;

import javafx.geometry.Insets;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * This class extends Library class and create and display a library view with various options such as
 * Library Books, Library Menu List and its events
 */
public class LibraryView extends Library
{
    //Library view Menu Icons
    public Menu myAcMenu,addBookMenu,libMenu,sortByMenu,fileTypeMenu,languageMenu,syncMenu,helpMenu,
    versionMenu,alertMenu,logOutMenu,signOutMenu;
    
    /**
     * The SQL text last used to load books; it is the same string stored in
     * mv.cv.libBooksDispQuery.
     */
    private String query;    
    /**
     * Replaced on each showLibraryBooks call after the previous grid is disposed.
     */
    private LibraryGridView libGridView;
    private LibraryViewController libViewControler;
    private MainView mv;
    /**
     * Settings row read once in the constructor; only its sync time is used here, and a null value
     * leaves the footer's sync labels empty.
     */
    private final LibSettingsNode dbVal;
    private final InsertLIbDatas app_Lib_setng;
    private DateTimeUtilities getdate_time;
    
    /**
     * This constructor creates an instance of MainView class to access and display library based on given 
     * MainView instance.
     *
     * @param MV MainView instance.
     */
    public LibraryView(MainView MV)
    {
        // mv must be assigned first, since every menu and every build step below reads
        // mv.txtSettings, mv.cv or mv.getMainClass().
        mv = MV;
        
        app_Lib_setng = new InsertLIbDatas();
        dbVal = app_Lib_setng.getAppLanguage();
        
        //instantiate library view Menu list
        myAcMenu = new Menu(mv.txtSettings);
        addBookMenu = new Menu(mv.txtSettings);
        libMenu = new Menu(mv.txtSettings);
        sortByMenu = new Menu(mv.txtSettings);
        fileTypeMenu = new Menu(mv.txtSettings);
        languageMenu = new Menu(mv.txtSettings);
        syncMenu = new Menu(mv.txtSettings);
        helpMenu = new Menu(mv.txtSettings);
        versionMenu = new Menu(mv.txtSettings);
        logOutMenu = new Menu(mv.txtSettings);
        signOutMenu = new Menu(mv.txtSettings);
        alertMenu = new Menu(mv.txtSettings);
        
        //Instantiate library controller to enable an event on a element in library view
        
        myAcMenu.setController();
        // Each menu gets its controller before LibraryViewController is created, so that
        // controller receives menus that are already wired.
        addBookMenu.setController();
        libMenu.setController();
        sortByMenu.setController();
        fileTypeMenu.setController();
        languageMenu.setController();
        syncMenu.setController();
        helpMenu.setController();
        versionMenu.setController();
        alertMenu.setController();
        logOutMenu.setController();
        signOutMenu.setController();
        // The controller is handed this instance before create_UI runs, so at that moment the
        // header, footer and center are not yet styled or attached.
        libViewControler = new LibraryViewController(getLibraryViewClass());
        create_UI();
    }
    
    /**
     * This method create the user interface of Library view.
     */
    private void create_UI()
    {
        // Clearing first removes whatever the previous screen left in the parent pane; the
        // builders below then set its top, bottom and center.
        mv.getMainClass().getParentBP().getChildren().clear();
        build_LibHeaderBar();
        build_LibFooterBar();
        build_LibMenu_LibBooksBar();
        orientation();
    }
    
    public MainView getmain(){return mv;}
    public VBox getvbox(){return getMenuList();}
    
    /**
     * A value of 1 in mv.cv.appLanugSet lays the whole parent pane out right to left; any other
     * value, 0 included, gives left to right.
     */
    public void orientation()
    {
        if(mv.cv.appLanugSet==1)
        {
            mv.getMainClass().getParentBP().setNodeOrientation(NodeOrientation.RIGHT_TO_LEFT);
        }
        else
        {
            mv.getMainClass().getParentBP().setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
        }
    }
    
    /**
     * This method displays all the books in Library view based on the user id from LIBRARY_BOOKS table.
     */
    public void showLibraryBooks()
    {
        // Fitting to width lets the grid inside follow the window's width instead of its own
        // preferred width.
        getLibraryScrollPane().setFitToWidth(true);
        // The flag is set just before it is tested, so the block below runs on every call.
        setLibViewType(true);
        if(isLibViewType())
        {
            // A query already stored in mv.cv wins; only when none is stored is the default built,
            // and it is then stored so later calls reuse it.
            if(mv.cv.libBooksDispQuery == null)
            {
                // The default selects rows that have LIVE_LOCAL_BOOK=0 or that belong to the
                // current user, downloaded ones first and then by name. Single quotes in the user
                // id are doubled so they stay inside the SQL literal, for example a'b becomes
                // a''b. A null id becomes the text null through String.valueOf.
                query = new StringBuilder("select BOOK_ID,CATEGORY_ID,upper(BOOK_NAME),BOOK_URL,IMG_FILE_NAME,DOWNLOADED,FILE_TYPE,AUTHOR,LIVE_LOCAL_BOOK,SAMPLE_BOOK from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=0 "
                + "OR USER_ID='")
                .append(String.valueOf(CommonValues.userid).replace("'", "''"))
                .append("'  order by DOWNLOADED desc,BOOK_NAME asc").toString();
            }
            else
            {
                query = mv.cv.libBooksDispQuery;
            }
            mv.cv.libBooksDispQuery = query;
            // The old grid is released before a new one is created, so only one grid at a time
            // holds book nodes.
            disposeLibraryBooks();
            
            libGridView = new LibraryGridView(mv);
            libGridView.getLibraryBooks(query);
            // A count of 0 leaves the label blank; a count of 12 shows 12 followed by a space and
            // the translated word for Books.
            if(mv.cv.totBooksFound==0)
            {
                getTotalBooksLBL().setText("");
            }
            else
            {
                getTotalBooksLBL().setText(mv.cv.totBooksFound + " " + mv.cv.langFileHM.get("Books"));
            }
            libGridView.setLibraryBooks();
            
            mv.cv.isLibraryView = true;             
            libGridView.setGridLibraryView();            
            getDisp_Menus_Books().setCenter(libGridView.getLibraryGridView());
           
            // The dialog is shown only while mv.cv.isFound is set and the grid has no books. The
            // flag is then cleared, so each setting of the flag gives at most one dialog.
            if(mv.cv.isFound)
            {
                if(!libGridView.hasBooks())
                {
                    FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),
                    mv.cv.langFileHM.get("No book found"),mv.cv.langFileHM.get("Information"), mv.cv);
                }
                mv.cv.isFound = false;
            }
        }    
    }

    /**
     * This method creates library menu list such as My account, Add books, Library view, Language, Sync and etc., 
     */
    public void showLibMenuList()
    {
        //Create vertical Menu Bar
        myAcMenu.createMenu("MyAccount.png",mv.cv.langFileHM.get("my_account"),23,23);
        addBookMenu.createMenu("AddBooks.png",mv.cv.langFileHM.get("add_books"),23,23);
        libMenu.createMenu("Library.png",mv.cv.langFileHM.get("Library_view"),23,23);
        sortByMenu.createMenu("SortBy.png",mv.cv.langFileHM.get("sort_by"),23,23);
        fileTypeMenu.createMenu("FileType.png",mv.cv.langFileHM.get("file_type"),23,23);
        languageMenu.createMenu("Language.png",mv.cv.langFileHM.get("language"),23,23);    
        syncMenu.createMenu("Sync.png",mv.cv.langFileHM.get("Sync"),23,23);
        helpMenu.createMenu("Help.png",mv.cv.langFileHM.get("help"),23,23);
        versionMenu.createMenu("info_icon.png",mv.cv.langFileHM.get("version"),23,23);
        // The alert entry is created for every system but kept in the list only when the OS name
        // contains XP.
        alertMenu.createMenu("alert.png",mv.cv.langFileHM.get("Windows XP is not fully supported"),23,23);
        logOutMenu.createMenu("Logout.png",mv.cv.langFileHM.get("Logout"),23,23);
        signOutMenu.createMenu("Power-23.png",mv.cv.langFileHM.get("Signout"),23,23);
        
        // Clearing first keeps a repeated call from adding the same menu nodes twice.
        getMenuList().getChildren().clear();
        getMenuList().getChildren().addAll(myAcMenu,addBookMenu,libMenu,sortByMenu,fileTypeMenu,
        languageMenu,syncMenu,helpMenu,versionMenu,alertMenu,logOutMenu,signOutMenu);
        
        if(!CommonValues.osName.contains("XP"))getMenuList().getChildren().remove(alertMenu);       

        // Without a user id, both the logout and sign-out entries are taken out of the list.
        if(CommonValues.userid == null || CommonValues.userid.length() == 0)
        {   
             getMenuList().getChildren().removeAll(signOutMenu,logOutMenu);
        }
        buildLibMenus();
    }

    /**
     * This method closes left menu list in library view.
     */
    public void closeLibMenuList()
    {
        // Only the left pane is removed; the book grid in the center stays in place.
        getDisp_Menus_Books().getChildren().remove(getMenuListPane());
    }
    
    public LibraryView getLibraryViewClass(){return this;}
    
    public LibraryGridView getLibGridView(){return libGridView;}
    
    /**
     * Order matters: controller, menus and grid are released while mv is still set, then
     * super.dispose clears the shared nodes, and mv is dropped last, so no method that reads mv
     * can run afterwards.
     */
    @Override
    public void dispose()
    {
        if(libViewControler != null)
        {
            libViewControler.dispose();
        }
        disposeLibraryMenus();
        disposeLibraryBooks();
        super.dispose();
        query = null;
        libViewControler = null;
        mv = null;
    }

    private void disposeLibraryBooks()
    {
        if(libGridView != null)
        {
            libGridView.dispose();
        }
        libGridView = null;
    }
    
    /**
     * Each null check lets this run safely on menus that are already null; all twelve references
     * are then set to null.
     */
    private void disposeLibraryMenus()
    {
        if(myAcMenu != null)
        {
            myAcMenu.dispose();
        }
        if(addBookMenu != null)
        {
            addBookMenu.dispose();
        }
        if(libMenu != null)
        {
            libMenu.dispose();
        }
        if(sortByMenu != null)
        {
            sortByMenu.dispose();
        }
        if(fileTypeMenu != null)
        {
            fileTypeMenu.dispose();
        }
        if(languageMenu != null)
        {
            languageMenu.dispose();
        }
        if(syncMenu != null)
        {
            syncMenu.dispose();
        }
        if(helpMenu != null)
        {
            helpMenu.dispose();
        }
        if(signOutMenu != null)
        {
            signOutMenu.dispose();
        }
        if(versionMenu != null)
        {
            versionMenu.dispose();
        }
        if(alertMenu != null)
        {
            alertMenu.dispose();
        }
        if(logOutMenu != null)
        {
            logOutMenu.dispose();
        }
        
        myAcMenu = addBookMenu = libMenu = sortByMenu = fileTypeMenu = null;
        languageMenu = syncMenu = helpMenu = signOutMenu = null;
        versionMenu = alertMenu = logOutMenu = null;
    }
    
    /**
     * This method set the style of header of library view such as background color, padding
     * and alignments
     */
    private void build_LibHeaderBar()
    {
        // The menu icon label sits at the left of the header and the cart icon label sits before
        // the search box on the right.
        mv.txtSettings.setImageInLabel(getLibMenuLBL(),"Lib_Menu.png",21,17,true);
        mv.txtSettings.setImageInLabel(getStoreImgLbl(),"cart_icon.png",26,20,true);
        getStoreImgLbl().setPadding(new Insets(2,50,0,0));
    
        getSearchBox().setSearchBoxStyle(getSearchBox().getTextField(),mv.cv.langFileHM.get("Search"));
        getSearchBox().setPadding(new Insets(0,20,0,0));
        getSearchBox().designSearchBox();
        getSearchBox().setTraverse();
        getSearchBox().setSpacing(5);
        
        getSearchHbox().getChildren().clear();
        getSearchHbox().getChildren().addAll(getStoreImgLbl(),getSearchBox());
            
         //Create Header Label Text
        mv.txtSettings.setLabelStyle(getHeaderLBL(),20,"#FFF",3);
        getHeaderLBL().setText(mv.cv.langFileHM.get("Library_view"));
        

        // Three equal-width grids hold the menu icon label, the title and the search row. Aligning
        // them left, center and right spreads those items across the header.
        GridPane gp1,gp2,gp3;
        gp1 = new GridPane();
        gp2 = new GridPane();
        gp3 = new GridPane();

        gp1.setPrefWidth(1023);
        gp2.setPrefWidth(1023);
        gp3.setPrefWidth(1023);
        
        gp1.setAlignment(Pos.CENTER_LEFT);
        gp2.setAlignment(Pos.CENTER);
        gp3.setAlignment(Pos.CENTER_RIGHT);
                    
        gp1.add(getLibMenuLBL(),0,0);
        gp2.add(getHeaderLBL(),0,0);
        gp3.add(getSearchHbox(), 0,0);
           
        HBox hbx;
        hbx = new HBox();
        hbx.setPadding(new Insets(0,0,0,20));
        hbx.getChildren().addAll(gp1,gp2,gp3);
        
        // The header background comes from CommonValues.appColor, and its width follows the
        // current window width with a fixed height of 50.
        getLibHeaderBar().setStyle("-fx-background-color:" + CommonValues.appColor + ";");
        getLibHeaderBar().setPrefSize(mv.getMainClass().getWindowWidth(),50);
        getLibHeaderBar().setCenter(hbx);
        mv.getMainClass().getParentBP().setTop(getLibHeaderBar());    
    }
    
    /**
     * This method set the style of footer of library view that includes sync date and time
     * as well as current user total books.
     */
    private void build_LibFooterBar()
    {
        // The date and time helper is created only when a non-empty sync time exists; the check
        // below repeats that condition, so the helper is never read while null.
        if(dbVal != null)
        {
            if(dbVal.getSyncTime()!=null && dbVal.getSyncTime().length() !=0  )
            getdate_time = new DateTimeUtilities(dbVal.getSyncTime(), mv.cv);
        }
        
        mv.txtSettings.setLabelStyle(getTotalBooksLBL(),15,"White",3);
        mv.txtSettings.setLabelStyle(getsyncDateLabelLBL(),12,"White",3);
        mv.txtSettings.setLabelStyle(getsyncTimeLabelLBL(),12,"White",3);
        mv.txtSettings.setLabelStyle(getsyncLabelLBL(),12,"White",3);
            
        // The last sync date and time are shown only when there is a sync time and a signed-in
        // user; otherwise all three labels are blanked.
        if(dbVal != null && dbVal.getSyncTime()!=null && dbVal.getSyncTime().length() != 0 && CommonValues.userid != null && CommonValues.userid.length() != 0 )
        {
            getsyncDateLabelLBL().setText(getdate_time.getDate());
            getsyncTimeLabelLBL().setText(getdate_time.get_Time(12));
            getsyncLabelLBL().setText(mv.cv.langFileHM.get("Last sync"));
            getSyncDateHBOX().getChildren().clear();
            getSyncDateHBOX().getChildren().addAll(getsyncLabelLBL(),getsyncDateLabelLBL(),getsyncTimeLabelLBL());
            // The helper is disposed right after its date and time are copied into the labels.
            getdate_time.dispose();
        }
        else
        {
            getsyncDateLabelLBL().setText("");
            getsyncTimeLabelLBL().setText("");
            getsyncLabelLBL().setText("");
        }

        getSyncDateHBOX().setPadding(new Insets(18,20,10,10));
        getTotalBooksLBL().setPadding(new Insets(18,10,10,10));
        getLibFooterBar().setRight(getSyncDateHBOX());
        // The total count label is placed at the footer's left only when the OS name contains
        // Windows XP; otherwise it is styled but not attached here.
        if(CommonValues.osName.contains("Windows XP"))getLibFooterBar().setLeft(getTotalBooksLBL());
        getLibFooterBar().setStyle("-fx-background-color:#1F1F1F;");
        getLibFooterBar().setPrefSize(mv.getMainClass().getWindowWidth(),50);
        mv.getMainClass().getParentBP().setBottom(getLibFooterBar());        
    }
    
    /**
     * This method builds the center border pane which displays the library menu list
     * as well as books list.
     */
    private void build_LibMenu_LibBooksBar()
    {
        // Clearing removes the menu pane and grid of an earlier build; showLibMenuList and
        // showLibraryBooks add them back.
        getDisp_Menus_Books().getChildren().clear();
        getDisp_Menus_Books().setStyle("-fx-focus-color:#C8C8C8;");
        mv.getMainClass().getParentBP().setCenter(getDisp_Menus_Books());
    }

    /**
     * This method sets style such as background color, preferred height & width and padding
     * of menu list of library view.
     */
    private void buildLibMenus()
    {
        // The pane is cleared before menuList is added, because the same VBox may not appear twice
        // among its children.
        getMenuListPane().getChildren().clear();
        getMenuListPane().setStyle("-fx-background-color:#434547;");
        getMenuListPane().getChildren().add(getMenuList());        
        // Fixed at 200 wide, while the height follows the content.
        getMenuListPane().setPrefWidth(200);
        getMenuListPane().setPrefHeight(Region.USE_COMPUTED_SIZE);
        getMenuListPane().setPadding(new Insets(0,0,5,0));
        getDisp_Menus_Books().setLeft(getMenuListPane());
    }
}
