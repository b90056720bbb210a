/*
 * Builds the PDF reading screen inside the Reader's shared root layout. The constructor rebuilds
 * the title bar, the central page area (previous and next labels, add-note and bookmark icons, the
 * page scroll pane) and the footer (page navigation and full-screen toggle), then sets text
 * direction and focuses the root. A page image handed in through setPdfImage appears only after
 * setPdfPage puts it into the renderer scroll pane. The bookmark icon is recomputed from page and
 * chapter values in the shared CommonVariables, and dispose drops the references, so the view
 * cannot be used afterwards.
 */
package ael.readerview.PDFreader;

import ael.bookmark.BookMarkGetData;
import ael.main.MainView;
import ael.reader.Reader;
import ael.security.datasource.CommonVariables;
import ael.utilities.TextSettings;

import javafx.geometry.Insets;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Border;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class PDFReaderView {

    private ImageView pdfPage;
    private MainView mainView;
    private TextSettings txtSetting;
    private Reader reader;
    private CommonVariables cv;
    private BookMarkGetData bkMarkData;
    /**
     * Result of the last bookmark lookup in setBookMarkImage; false until that runs.
     */
    private Boolean flag;

    public PDFReaderView(Reader read) {
        this.reader = read;
        this.mainView = read.getMainView();
        this.txtSetting = mainView.txtSettings;
        this.cv = mainView.cv;
        bkMarkData = new BookMarkGetData();
        this.flag = false;
        create_UI();
        setTooltip();

    }

    /**
     * Order matters: clear_Page empties the root first so no nodes from an earlier screen remain,
     * and setTitleBar must follow buildTitleBar because buildTitleBar clears the title pane's
     * children and would wipe the slots just filled.
     */
    private void create_UI() {
        clear_Page();
        buildTitleBar();
        setTitleBar();
        buildPdfReaderView();
        setBookMarkImage();
        setTheme();
        buildReaderFooter();
        orientation();
        reader.getRoot().requestFocus();
    }

    private void clear_Page() {
        // Only the root's children are removed; the builders below reattach the top, center and
        // bottom regions.
        reader.getRoot().getChildren().clear();
    }

    private void buildTitleBar() {
        reader.getTitlePane().getChildren().clear();
        reader.getTitlePane().setPrefHeight(50);
        reader.getRoot().setTop(reader.getTitlePane());
    }

    // set orientation
    private void orientation() {
        // Only a value of 1 gives right-to-left; any other value gives left-to-right. Child nodes
        // pick up the root's direction unless they set their own.
        if (cv.appLanugSet == 1) {
            reader.getRoot().nodeOrientationProperty().set(NodeOrientation.RIGHT_TO_LEFT);
        } else {
            reader.getRoot().nodeOrientationProperty().set(NodeOrientation.LEFT_TO_RIGHT);
        }
    }

    private void buildReaderFooter() {

        // Cleared before re-adding, because adding the slider and page info a second time to the
        // same list would fail on a rebuild.
        reader.getpgnavHBx().getChildren().clear();
        reader.getpgnavHBx().getChildren().addAll(reader.getSlider(), reader.getpageInfoHBX());
        // The three 1023-wide grids sit side by side in the HBox as left, center and right
        // columns: jump box on the left, page navigation in the middle, full-screen button on the
        // right.
        GridPane gp1 = new GridPane();
        GridPane gp2 = new GridPane();
        GridPane gp3 = new GridPane();

        gp1.setPrefWidth(1023);
        gp2.setPrefWidth(1023);
        gp3.setPrefWidth(1023);
        HBox hbx = new HBox();
        hbx.setPrefWidth(1023);
        // img1 is passed as the first image and img2 as the second to setFullScreenButton.
        String img1 = "FullScreenSelec.png";
        String img2 = "FullScreen.png";
        reader.getBackInfoLabel().setText("");
        // The jump box keeps its place in the left column but starts hidden.
        reader.getJumpHBX().setVisible(false);
        gp1.add(reader.getJumpHBX(), 0, 0);
        gp2.add(reader.getpgnavHBx(), 0, 0);
        gp3.add(setFullScreenButton(img1, img2), 0, 0);
        gp1.setAlignment(Pos.CENTER_LEFT);
        gp2.setAlignment(Pos.CENTER);
        gp3.setAlignment(Pos.CENTER_RIGHT);
        VBox hb = new VBox();
        reader.getFooter().setPrefHeight(40);
        hb.setBorder(Border.EMPTY);
        hbx.getChildren().addAll(gp1, gp2, gp3);
        reader.getFooter().getChildren().clear();
        reader.getFooter().setPadding(new Insets(5, 10, 5, 10));
        reader.getFooter().setCenter(hbx);
        reader.getFooter().setPrefHeight(50);
        // The footer is wrapped in a VBox, and that wrapper is what becomes the root's bottom
        // region.
        hb.getChildren().addAll(reader.getFooter());
        reader.getRoot().setBottom(hb);
    }

    public void setBookMarkImage() {
        // The lookup uses the current page, the total page count, the bookmark IDs and the chapter
        // index. When it is true, the same selected icon is passed for both images, so the label
        // looks selected whether or not the mouse is over it. It is public so it can be called
        // again to refresh the icon.
        flag = bkMarkData.getBookMarkData(cv.curPageNo, cv.totPageNo, cv.bkIDS, cv.curChapIndex);
        if (flag) {
            txtSetting.setImgLabelInMouseEnter(reader.getBookMarkPage(), "book_mark_select.png",
                    "book_mark_select.png", 20, 20);
        } else {
            txtSetting.setImgLabelInMouseEnter(reader.getBookMarkPage(), "book_mark_select.png", "bookmark_final.png",
                    20, 20);
        }
    }

    private void setTheme() {
        // All three panes get the same background so the page area reads as one surface.
        reader.getrendererBP().setStyle("-fx-background-color: #ECE9D8;");
        reader.getRendrerPane().setStyle("-fx-background-color: #ECE9D8;");
        reader.getbk_addNoteBP().setStyle("-fx-background-color: #ECE9D8;");

    }

    /**
     * Resulting layout: rendererBP holds the previous-page pane on the left, the renderer pane in
     * the center and the note/bookmark pane on the right. That right pane shows the next label in
     * its center and the add-note and bookmark icons along its bottom.
     */
    private void buildPdfReaderView() {
        reader.getrendererBP().getChildren().clear();
        txtSetting.setImgLabelInMouseEnter(reader.getAddNotePage(), "add_note_icon.png", "add_note_icon.png", 20, 20);
        reader.getRendrerViewPane().getChildren().clear();
        reader.getRendrerViewPane().setAlignment(Pos.CENTER);
        // The scroll pane goes into column 1, row 1 of the centered grid; it gets its content
        // later, from setPdfPage.
        reader.getRendrerViewPane().add(reader.getRendrerScrolPane(), 1, 1);
        reader.getRendrerPane().setPrefSize(1023, 1023);
        reader.getRendrerPane().getChildren().clear();
        reader.getRendrerPane().setAlignment(Pos.CENTER);
        reader.getRendrerPane().getChildren().addAll(reader.getRendrerViewPane());
        reader.getmenuVBox().getChildren().clear();
        reader.getaddNt_bkmrkHBX().getChildren().clear();
        reader.getaddNt_bkmrkHBX().getChildren().addAll(reader.getAddNotePage(), reader.getBookMarkPage());
        reader.getbk_addNoteBP().setBottom(reader.getaddNt_bkmrkHBX());
        reader.getbk_addNoteBP().setCenter(reader.getNextLabel());
        reader.getprevpagePane().setCenter(reader.getPrevLabel());
        reader.getrendererBP().setLeft(reader.getprevpagePane());
        reader.getrendererBP().setCenter(reader.getRendrerPane());
        reader.getrendererBP().setRight(reader.getbk_addNoteBP());
        reader.getRoot().setCenter(reader.getrendererBP());

    }

    private void setTooltip() {
        // The tooltip text comes from the language map under the key "Fullscreen".
        txtSetting.setToolTipForLabel(reader.getFullScrn(), cv.langFileHM.get("Fullscreen"));
    }

    public Label setFullScreenButton(String selc, String defalt) {
        txtSetting.setImgLabelInMouseEnter(reader.getFullScrn(), selc, defalt, 20, 20);
        return reader.getFullScrn();
    }

    public void setPdfPage() {
        // Content is first set to null and then replaced. If setPdfImage was never called, getPage
        // returns null and the pane stays empty. The horizontal bar is always hidden and the
        // vertical bar appears only when needed.
        reader.getRendrerScrolPane().setContent(null);
        reader.getRendrerScrolPane().setContent(getPage());
        reader.getRendrerScrolPane().setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        reader.getRendrerScrolPane().setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
    }

    public void setScrollPaneSize(double w, double h) {
        reader.getRendrerScrolPane().setPrefSize(w, h);
    }

    public void setTitleText(String s) {
        reader.getTitle().setText(s);
    }

    private void setTitleBar() {
        // set Text of Title
        reader.getTitlePane().setCenter(reader.getTitle());
        // place the back label at left of top container
        reader.getTitlePane().setLeft(reader.getBackLabel());
        // place the menu label at right of top container
        reader.getTitlePane().setRight(reader.getMenuLabel());
    }

    /**
     * Only stores the image; nothing on screen changes until setPdfPage is called.
     */
    public void setPdfImage(ImageView pg) {
        pdfPage = pg;
    }

    public ImageView getPage() {
        return pdfPage;
    }

    public MainView getLektz_PC_ReaderClass() {
        return mainView;
    }

    public PDFReaderView getPDFReaderViewClass() {
        return this;
    }

    public Reader getReader() {
        return reader;
    }

    /**
     * Every reference except bkMarkData is set to null, so any later call that reaches reader,
     * mainView, txtSetting or cv throws a NullPointerException.
     */
    public void dispose() {
        pdfPage = null;
        bkMarkData.Dispose();
        reader = null;
        mainView = null;
        txtSetting = null;
        cv = null;
    }
}
