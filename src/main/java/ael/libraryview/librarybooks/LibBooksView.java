/*
 * Builds a small popup in which the user picks which library books to list: all books, local books
 * or cloud books. The constructor creates the controls and a LibBooksViewController, then
 * create_UI loads the saved setting, labels the controls from the language map, preselects one
 * radio button, sizes everything and shows the popup. The controller handles Apply and Cancel
 * clicks through the getters here, and it calls closeWindow and disposeAll when it is done. Calls
 * are expected in that order: closing the popup needs popupWindow, which disposeAll later clears.
 */
package ael.libraryview.librarybooks;

import ael.app.settings.LibSettingsNode;
import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.libraryview.LibraryView;
import ael.libraryview.LibraryViewController;
import ael.main.MainView;
import ael.utilities.InsertLIbDatas;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class LibBooksView extends VBox
{
    private MainView mv;

    private Button_1 applyBTN, cancelBTN;

    private RadioButton_1 allBooksRDB, LocalRDB, cloudRDB;
    private ToggleGroup group;
    private HBox buttonHbx;

    private PopupWindow popupWindow;

    private LibBooksViewController bookMenuController;
    private LibraryViewController libViewController;

    private InsertLIbDatas appLibSettings;
    private LibSettingsNode dbVal;

    public LibBooksView(LibraryViewController control)
    {
        libViewController = control;
        // The main view is reached through the library view controller; it supplies the language
        // map for every text and the parent window for the popup.
        mv = libViewController.getLib_View().getmain();

        buttonHbx = new HBox();

        applyBTN = new Button_1();
        cancelBTN = new Button_1();

        appLibSettings = new InsertLIbDatas();

        allBooksRDB = new RadioButton_1();
        LocalRDB = new RadioButton_1();
        cloudRDB = new RadioButton_1();
        group = new ToggleGroup();

        // The controller is built after both buttons exist, because its constructor registers its
        // mouse handler on them through appButton_1 and canButton_1.
        bookMenuController = new LibBooksViewController(mv, this);

        // The popup is created before create_UI because setSize and setDesignValues both use it.
        popupWindow = new PopupWindow(mv.cv.langFileHM.get("Library_view"), mv.getMainClass().getParentWindow());
        create_UI();
    }

    private void create_UI()
    {
        // gets the saved library settings
        getDbdata();
        // getDbdata must run before selectRDB, which reads dbVal to decide which radio button
        // starts selected.
        SetText();
        setUserData();
        selectRDB();
        setSize();
        setDesignValues();
        bookMenuProperties();
    }

    private void bookMenuProperties()
    {
        buttonHbx.setPadding(new Insets(0,0,5,0));
        buttonHbx.setSpacing(10);
        buttonHbx.setAlignment(Pos.CENTER_RIGHT);
        buttonHbx.getChildren().addAll(applyBTN, cancelBTN);

        setPadding(new Insets(20,30,5,30));
        setSpacing(15);
        getChildren().addAll(allBooksRDB, LocalRDB, cloudRDB, buttonHbx);

        popupWindow.setOrientations(mv.cv.appLanugSet);

    }

    private void SetText()
    {
        applyBTN.setButtonText(mv.cv.langFileHM.get("Apply"));
        cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
        allBooksRDB.setTextRDB(mv.cv.langFileHM.get("All Books"));
        LocalRDB.setTextRDB(mv.cv.langFileHM.get("Local"));
        cloudRDB.setTextRDB(mv.cv.langFileHM.get("Cloud"));
    }

    private void getDbdata()
    {
        // A null result means no saved setting, and selectRDB then falls back to All Books.
        dbVal = appLibSettings.getAppLanguage();
    }


    private void setUserData()
    {
        // The controller parses these strings with Integer.parseInt in libViewProcess, so they
        // must stay numeric: 0, 1 and 2 match its all, local and cloud branches.
        allBooksRDB.setUsearData("0");
        LocalRDB.setUsearData("1");
        cloudRDB.setUsearData("2");

    }

    private void setSize()
    {
        applyBTN.setButtonSize(75, 20);
        cancelBTN.setButtonSize(75, 20);

        popupWindow.setSize(350, 190);

    }

    private void selectRDB()
    {
        allBooksRDB.setToggleGroup(group);
        LocalRDB.setToggleGroup(group);
        cloudRDB.setToggleGroup(group);

        // A missing setting or value 0 selects All Books, 1 selects Local, and any other value
        // goes to Cloud; for example, a saved value of 5 selects Cloud.
        if ((dbVal == null) || (dbVal != null && dbVal.getLibmenu() == 0 ))
        {
            allBooksRDB.setSelected(true);
        }
        else if (dbVal != null && dbVal.getLibmenu() == 1 )
        {
            LocalRDB.setSelected(true);
        }
        else
        {
            cloudRDB.setSelected(true);
        }
    }

    private void setDesignValues()
    {

        // sets the popup-window to display..
        popupWindow.showWindow(this);
    }

    /*
     * methods to get the data..
     */

    public Button_1 appButton_1()
    {
        return applyBTN;
    }

    public Button_1 canButton_1()
    {
        return cancelBTN;
    }

    public ToggleGroup gettoggle()
    {
        return group;
    }

    public LibraryView getLibVieww()
    {
        return libViewController.getLib_View();
    }

    public void closeWindow()
    {
        popupWindow.close();
    }

    public void disposeAll()
    {
        // The main layout's parent pane is re-enabled here while the popup is torn down.
        mv.getMainClass().getParentBP().setDisable(false);
        if (bookMenuController != null)
            bookMenuController.dispose();
        // The controller is disposed first because its dispose removes listeners through
        // appButton_1 and canButton_1, which return null once this view's dispose has run.
        dispose();
    }

    public void dispose()
    {
        // After this every getter returns null or throws, so nothing may use the view afterwards.
        buttonHbx = null;
        mv = null;
        allBooksRDB = null;
        applyBTN = null;
        cancelBTN = null;
        LocalRDB = null;
        cloudRDB = null;
        group = null;

        popupWindow = null;
        bookMenuController = null;
        libViewController = null;
        dbVal = null;
        appLibSettings = null;
    }
}
