/*
 * Builds and holds the controls of the reader screen, and other classes lay them out through its
 * getters. init creates each label, box and pane once, then applies images, padding, sizes and
 * styles in that order; the images and the back icon depend on the app language setting in the
 * shared variables. The public startNavFn flag is switched off by setLoadinglabel while a book
 * loads and switched on by setpageNumbrInfo once page info is ready. isMediaOvrLayAvailable scans
 * the shared page list, and enableAudioPlayLBL uses it to decide whether to show the audio label.
 * setLayerStyle recolours the title and footer from the current theme. dispose drops the
 * references to the main view, the window and many of the controls.
 */
package ael.reader;

import ael.customdesign.ProgressBarr;
import ael.customdesign.SliderWindow;
import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.utilities.TextSettings;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class Reader {

    /**
     * Public navigation flag. It is false after construction and during loading, and true after
     * setpageNumbrInfo.
     */
    public boolean startNavFn;
    private Label settingPg, addNoteLbl, bookMarkLbl, playAudioLBL, title, backLbl, menuLbl, remainingPageLbl, fullScrn, pageLbl, pageNoLbl, ofLabel, hiphenLabel, dispLabel, backInfoLbl, jumpLBL, totPageLbl, PercentageLbl, loadingLbl, prevLbl, nextLbl, navArrowLBL;
    private HBox addNt_BkmrkHBX, pageNoInfoHBx, curChapInfoHbx, rendrerHBX, pgNavpanee, addNotehbx, bkMarkhbx, menuHbx, jumpHBX;
    private ScrollPane rendrerScrolPane;
    private VBox menuvb, pagnavHb;
    private BorderPane menupg, tooltipPane, prevPagePane, rendererBP, settpg, rootPane, footerPane, titlePane;
    private GridPane rendrerViewPane, pgNavPane;
    private Stage parentWindow;
    private Scene parentScene;
    private ProgressBarr progressBar;
    private SliderWindow slider;
    private MainView mainView;
    private TextSettings txtSetting;

    /**
     * txtSetting and the parent stage, scene and root pane are taken from the main view before
     * init runs, because init's image setup uses txtSetting. If init throws, the trace is printed
     * and the Reader is still returned, with some controls possibly unset.
     */
    public Reader(MainView main) {
        mainView = main;
        txtSetting = main.txtSettings;
        startNavFn = false;
        parentWindow = main.getMainClass().getParentWindow();
        setParentWindow(main.getMainClass().getParentWindow());
        setParentScene(main.getMainClass().getParentScene());
        setRootPane(main.getMainClass().getParentBP());
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        settingPg = new Label();
        addNoteLbl = new Label();
        bookMarkLbl = new Label();
        jumpLBL = new Label();
        playAudioLBL = new Label();
        navArrowLBL = new Label();
        title = new Label();
        backLbl = new Label();
        menuLbl = new Label();
        dispLabel = new Label();
        hiphenLabel = new Label("-");
        // The texts "Of", "Page" and "Loading" come from the language map in the shared variables,
        // so that map must already be loaded when a Reader is built.
        ofLabel = new Label(mainView.cv.langFileHM.get("Of"));
        totPageLbl = new Label();
        backInfoLbl = new Label();
        fullScrn = new Label();
        pageLbl = new Label(mainView.cv.langFileHM.get("Page"));
        pageNoLbl = new Label();
        remainingPageLbl = new Label();
        PercentageLbl = new Label();
        loadingLbl = new Label(mainView.cv.langFileHM.get("Loading"));
        nextLbl = new Label();
        prevLbl = new Label();
        menuvb = new VBox();
        rendrerScrolPane = new ScrollPane();
        progressBar = new ProgressBarr(500);
        slider = new SliderWindow(500);
        jumpHBX = new HBox();
        pagnavHb = new VBox();
        curChapInfoHbx = new HBox();
        pageNoInfoHBx = new HBox();
        addNotehbx = new HBox();
        bkMarkhbx = new HBox();
        rendrerHBX = new HBox();
        pgNavpanee = new HBox();
        addNt_BkmrkHBX = new HBox();
        menuHbx = new HBox();
        rendrerViewPane = new GridPane();
        pgNavPane = new GridPane();
        menupg = new BorderPane();
        prevPagePane = new BorderPane();
        footerPane = new BorderPane();
        tooltipPane = new BorderPane();
        titlePane = new BorderPane();
        settpg = new BorderPane();
        rendererBP = new BorderPane();
        // These helpers run only after every control exists. set_Padding also calls
        // setLoadinglabel, so a new Reader starts with navigation off and the audio label hidden.
        setImageInControls();
        setImgInMouseEnter();
        set_Padding();
        set_Size();
        setStyle();
    }

    /**
     * Language setting 0 uses the forward arrow and gives prev and next their own images. Setting
     * 1 uses the reverse arrow and swaps the images, so prevLbl shows next.png and nextLbl shows
     * prev.png. Any other value leaves these three labels without images.
     */
    private void setImageInControls() {
        txtSetting.setImageInLabel(jumpLBL, "jump1.png", 20, 20, true);
        txtSetting.setImageInLabel(playAudioLBL, "play.png", 30, 30, true);
        if(mainView.cv.appLanugSet == 0){
            txtSetting.setImageInLabel(navArrowLBL, "forward.png", 17, 11, false);
            txtSetting.setImageInLabel(prevLbl, "prev.png", 40, 40, true);
        txtSetting.setImageInLabel(nextLbl, "next.png", 40, 40, true);
        }else if(mainView.cv.appLanugSet == 1){
            txtSetting.setImageInLabel(navArrowLBL, "reverse.png", 17, 11, false);
            txtSetting.setImageInLabel(prevLbl, "next.png", 40, 40, true);
        txtSetting.setImageInLabel(nextLbl, "prev.png", 40, 40, true);
        }
        
    }

    /**
     * Picks the arrow from the book's isRTL flag, not from the app language setting that
     * setImageInControls uses.
     */
    public void setArrowImgLbl() {
        if (mainView.cv.isRTL) {
            txtSetting.setImageInLabel(navArrowLBL, "reverse.png", 17, 11, false);
        } else {
            txtSetting.setImageInLabel(navArrowLBL, "forward.png", 17, 11, false);
        }
    }

    /**
     * Language setting 0 gets back_icon.png and any other value back_icon1.png. The back and menu
     * labels receive the same image for both image arguments, while full screen receives two
     * different ones.
     */
    private void setImgInMouseEnter() {
        if (mainView.cv.appLanugSet == 0) {
            txtSetting.setImgLabelInMouseEnter(backLbl, "back_icon.png", "back_icon.png", 20, 20);
        } else {
            txtSetting.setImgLabelInMouseEnter(backLbl, "back_icon1.png", "back_icon1.png", 20, 20);
        }
        txtSetting.setImgLabelInMouseEnter(menuLbl, "Lib_Menu.png", "Lib_Menu.png", 20, 20);
        txtSetting.setImgLabelInMouseEnter(getFullScrn(), "FullScreenSelec.png", "FullScreen.png", 20, 20);
        // The jump box is cleared before the back-info and jump labels are added, so their order
        // is back info first, then the jump icon.
        getJumpHBX().getChildren().clear();
        getJumpHBX().getChildren().addAll(backInfoLbl, jumpLBL);
        getJumpHBX().setSpacing(10);
    }

    private void setStyle() {
        // Keeps the slider out of keyboard focus traversal.
        getSlider().setFocusTraversable(false);
        loadingLbl.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        backInfoLbl.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        pageLbl.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        pageNoLbl.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        hiphenLabel.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        dispLabel.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        remainingPageLbl.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        PercentageLbl.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        ofLabel.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        totPageLbl.setStyle("-fx-font-weight:bold;-fx-text-fill:#fff;");
        footerPane.setStyle("-fx-background-color: #333;");
        tooltipPane.setStyle("-fx-background-color: #333;");
        // The title bar starts in the app-wide colour from CommonValues; setLayerStyle later
        // replaces it with the theme colour.
        titlePane.setStyle("-fx-background-color: " + CommonValues.appColor + ";");
        txtSetting.setLabelStyle(title, 20, "#fff");
        getpageInfoHBX().setSpacing(5);
        getpgnavHBx().setAlignment(Pos.CENTER);
    }

    /**
     * For themeIndex 3, cv.theme is used as a bare hex value with "#" put in front (theme "333"
     * gives "-fx-background-color: #333;") and the label colours are left unchanged. Any other
     * index uses theme as written and turns the title, page and back-info text black, replacing
     * the white set in setStyle.
     */
    public void setLayerStyle() {
        if (mainView.cv.themeIndex != 3) {
            getTitlePane().setStyle("-fx-background-color: " + mainView.cv.theme + ";");
            getFooter().setStyle("-fx-background-color: " + mainView.cv.theme + ";");
            getTitle().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
            getPageInfoLBL().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
            getOfLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
            getTotPageLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
            getBackInfoLabel().setStyle("-fx-font-weight:bold;-fx-text-fill:black");
        } else {
            getTitlePane().setStyle("-fx-background-color: #" + mainView.cv.theme + ";");
            getFooter().setStyle("-fx-background-color: #" + mainView.cv.theme + ";");
        }
    }

    private void set_Padding() {
        // Insets take top, right, bottom and left in that order.
        backLbl.setPadding(new Insets(15, 0, 5, 20));
        menuLbl.setPadding(new Insets(15, 20, 5, 0));
        nextLbl.setPadding(new Insets(27, 10, 0, 0));
        prevLbl.setPadding(new Insets(0, 0, 0, 10));
        addNoteLbl.setPadding(new Insets(0, 10, 10, 0));
        bookMarkLbl.setPadding(new Insets(0, 10, 10, 0));
        playAudioLBL.setPadding(new Insets(0, 0, 10, 10));
        tooltipPane.setPadding(new Insets(5, 0, 0, 0));
        setLoadinglabel();
    }

    //Setting size of Add Note and Book mark Hbox
    private void set_Size() {
        addNotehbx.setPrefHeight(25);
        bkMarkhbx.setPrefHeight(25);
        addNt_BkmrkHBX.setSpacing(15);
    }

    //Turns page navigation off and hides the audio play label while the book is loading
    public void setLoadinglabel() {
        startNavFn = false;
        playAudioLBL.setVisible(false);
    }

    /**
     * Re-enables navigation; LoadingPdfBook calls this after opening the PDF and setting up the
     * slider.
     */
    public void setpageNumbrInfo() {
        startNavFn = true;
    }

    public void setPlayLabel() {
        txtSetting.setImageInLabel(playAudioLBL, "play.png", 30, 30, true);
    }

    public void setPauseLabel() {
        txtSetting.setImageInLabel(playAudioLBL, "pause.png", 30, 30, true);
    }

    /**
     * Always enables the play label, but makes it visible with a hand cursor only when some page
     * has a media overlay; if none does, an earlier visibility setting stays. Any exception is
     * caught and ignored, leaving the label in whatever state it had reached.
     */
    public void enableAudioPlayLBL() {
        try {
            boolean isCntainMdia = isMediaOvrLayAvailable();
            getPlayAudioLbl().setDisable(false);
            if (isCntainMdia) {
                playAudioLBL.setVisible(true);
                playAudioLBL.setCursor(Cursor.HAND);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Scans pgNavVC in order and stops at the first entry whose overlay is non-null and non-empty.
     * An empty list gives false; overlays of null, "" and "x" give true at the third entry.
     */
    public boolean isMediaOvrLayAvailable() {
        boolean isCntainMdia = false;
        String overlay = "";
        for (int i = 0; i < mainView.cv.pgNavVC.size(); i++) {
            overlay = mainView.cv.pgNavVC.get(i).getMediaOverlay();
            if (overlay != null && overlay.length() != 0) {
                isCntainMdia = true;
                break;
            }
        }
        return isCntainMdia;
    }

    public Label getBackLabel() {
        return backLbl;
    }

    public Label getJumpLabel() {
        return jumpLBL;
    }

    public HBox getaddNt_bkmrkHBX() {
        return addNt_BkmrkHBX;
    }

    public HBox getJumpHBX() {
        return jumpHBX;
    }

    public Label getPrevLabel() {
        return prevLbl;
    }

    public Label getHiphenLabel() {
        return hiphenLabel;
    }

    public Label getDispLabel() {
        return dispLabel;
    }

    public Label getBackInfoLabel() {
        return backInfoLbl;
    }

    public BorderPane getprevpagePane() {
        return prevPagePane;
    }

    public Label getNextLabel() {
        return nextLbl;
    }

    public Label getremainingChapLbl() {
        return remainingPageLbl;
    }

    public HBox getCurChapInfoHbx() {
        return curChapInfoHbx;
    }

    public Label getMenuLabel() {
        return menuLbl;
    }

    public Label getOfLabel() {
        return ofLabel;
    }

    public Label getTotPageLabel() {
        return totPageLbl;
    }

    public Label getLoadinglabel() {
        return loadingLbl;
    }

    public BorderPane getSliderTooltipLbl() {
        return tooltipPane;
    }

    public BorderPane getMenuBP() {
        return menupg;
    }

    public HBox getMenuHBX() {
        return menuHbx;
    }

    public Label getPageInfoLBL() {
        return pageNoLbl;
    }

    public Label getPercentageLBL() {
        return PercentageLbl;
    }

    public HBox getpageInfoHBX() {
        return pageNoInfoHBx;
    }

    public ProgressBarr getProgressbar() {
        return progressBar;
    }

    public SliderWindow getSlider() {
        return slider;
    }

    public BorderPane getrendererBP() {
        return rendererBP;
    }

    public BorderPane getbk_addNoteBP() {
        return settpg;
    }

    public Label getFullScrn() {
        return fullScrn;
    }

    public Label getPlayAudioLbl() {
        return playAudioLBL;
    }

    public VBox getmenuVBox() {
        return menuvb;
    }

    /**
     * Adds vb as a child of the existing menu box instead of replacing the box, so two calls leave
     * two children.
     */
    public void setmenuVBox(VBox vb) {
        menuvb.getChildren().add(vb);
    }

    public ScrollPane getRendrerScrolPane() {
        return rendrerScrolPane;
    }

    public GridPane getRendrerViewPane() {
        return rendrerViewPane;
    }

    public GridPane getPgNavPane() {
        return pgNavPane;
    }

    public HBox getpgnavPanee() {
        return pgNavpanee;
    }

    public VBox getpgnavHBx() {
        return pagnavHb;
    }

    public HBox getRendrerPane() {
        return rendrerHBX;
    }

    public BorderPane getFooter() {
        return footerPane;
    }

    public BorderPane getRoot() {
        return rootPane;
    }

    public Label getTitle() {
        return title;
    }

    public BorderPane getTitlePane() {
        return titlePane;
    }

    public Stage getParentWindow() {
        return parentWindow;
    }

    public Scene getScene() {
        return parentScene;
    }

    public Label getSettingPage() {
        return settingPg;
    }

    public Label getAddNotePage() {
        return addNoteLbl;
    }

    public Label getBookMarkPage() {
        return bookMarkLbl;
    }

    public Label getMenuLBL() {
        return menuLbl;
    }

    public Label getNavArrowLBL() {
        return navArrowLBL;
    }

    private void setRootPane(BorderPane root) {
        rootPane = root;
    }

    private void setParentWindow(Stage parentWindow) {
        this.parentWindow = parentWindow;
    }

    private void setParentScene(Scene parentScene) {
        this.parentScene = parentScene;
    }

    public MainView getMainView() {
        return mainView;
    }

    /**
     * Returns this same instance, not a copy.
     */
    public Reader getThis() {
        return this;
    }

    /**
     * After this, getters for the cleared fields return null, and methods that use mainView or
     * txtSetting, such as setLayerStyle or setPlayLabel, can no longer run. The slider, progress
     * bar and several labels are not cleared.
     */
    public void dispose() {
        fullScrn = null;
        settingPg = null;
        addNoteLbl = null;
        bookMarkLbl = null;
        title = null;
        backLbl = null;
        menuLbl = null;
        rendrerScrolPane = null;
        menuvb = null;
        rendrerHBX = null;
        pgNavpanee = null;
        addNotehbx = null;
        bkMarkhbx = null;
        rendererBP = null;
        settpg = null;
        rootPane = null;
        footerPane = null;
        titlePane = null;
        parentScene = null;
        parentWindow = null;
        rendrerViewPane = null;
        pgNavPane = null;
        mainView = null;
        txtSetting = null;
    }
}
