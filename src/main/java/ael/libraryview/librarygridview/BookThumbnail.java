/*
 * Creates the controls for one book tile in the library grid: a cover image view, text labels, a
 * download button, a progress indicator and several container panes. The constructor stores the
 * tile size and then runs init, which creates every control before it sets the delete image,
 * styles the text and sizes the controls from the tile width and height. Here only the progress
 * indicator is put into a container. Callers arrange the other controls through the getters and
 * fill in book data. dispose drops the main references once the tile is no longer shown.
 */
package ael.libraryview.librarygridview;

import ael.customdesign.Button_1;
import ael.utilities.TextSettings;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class BookThumbnail extends HBox
{
    private ImageView bkImg;
    private Label bkNmTxt, authorTxt, bkTypeTxt, sampleBk, downloadLBL, deleteLBL,cancelLbl;
    private Button_1 downloadBTN;
    private ProgressIndicator pi;
    private VBox bkInfoVBX;

    private BorderPane thumbnailImgBP, bkInfoBP, downloadDeletePgBP;

    private HBox onDownloadHbx;

    /**
     * Tile height and width from the constructor; setSize uses them for the label widths and the
     * tile's own preferred size.
     */
    private int h, w;
    private TextSettings txtSettings = new TextSettings();

    public BookThumbnail(int tileWidth, int tileHeight)
    {
        // The fields are assigned before init, because setSize inside init reads them.
        h = tileHeight;
        w = tileWidth;
        try
        {
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void init() throws Exception
    {

        bkImg = new ImageView();

        bkNmTxt = new Label();
        authorTxt = new Label();
        bkTypeTxt = new Label();
        sampleBk = new Label();
        downloadLBL = new Label();
        deleteLBL = new Label();
        cancelLbl=new Label();

        downloadBTN = new Button_1();

        pi = new ProgressIndicator();

        thumbnailImgBP = new BorderPane();
        bkInfoVBX = new VBox(10);

        onDownloadHbx = new HBox();

        bkInfoBP = new BorderPane();
        downloadDeletePgBP = new BorderPane();

        // These steps run after every control is created because they reach the controls through
        // the getters.
        setImagesInControls();
        setStyleInControls();
        setSize();
    }

    private void setImagesInControls()
    {

        // Only the delete label gets an image here; the other labels and the download button carry
        // text only.
        txtSettings.setImageInLabel(getDeleteLBL(), "Delete.png", 31, 29, true);
    }

    private void setStyleInControls()
    {
        txtSettings.setLabelStyle(getBookNameTxt(), 12, "#535353", 3);
        txtSettings.setLabelStyle(getAuthorTxt(), 15, "#767676", 2);
        txtSettings.setLabelStyle(getBookTypeTxt(), 12, "grey", 2);
        txtSettings.setLabelStyle(getSampleBook(), 13, "grey", 2);
        txtSettings.setLabelStyle(getDownloadLBL(), 13, "black", 2);
        txtSettings.setButtonStyle(getDownloadBTN(), 12, "black");

        getDownloadLBL().setAlignment(Pos.CENTER);

        getDeleteLBL().setPadding(new Insets(0,0,0,20));

        getDownloadBTN().setStyle("-fx-background-color:#D1D0CE;");
        // The thumbnail image pane gets a light solid border that frames the cover.
        getThumbnailImgPage().setStyle("-fx-border-style:solid;  -fx-border-color:#DDDDDD;");
    }

    private void setSize()
    {

        // The book name only prefers the tile width, while the other labels are kept at least that
        // wide; with wrapping on, long text adds lines instead of widening. For a 150-wide tile,
        // author, type and sample labels never shrink below 150.
        getBookNameTxt().setPrefWidth(w);
        getAuthorTxt().setMinWidth(w);
        getBookTypeTxt().setMinWidth(w);
        getSampleBook().setMinWidth(w);

        getBookNameTxt().setWrapText(true);
        getAuthorTxt().setWrapText(true);
        getBookTypeTxt().setWrapText(true);
        getSampleBook().setWrapText(true);

        getProgressIndicator().setPrefSize(60, 45);
        getDownloadBTN().setPrefSize(120, 20);

        getonDownloadHbx().setSpacing(10);
        // The progress indicator is the only child added to the download box here.
        getonDownloadHbx().getChildren().addAll(getProgressIndicator());

        // The tile's own preferred size is the full width and height it was given.
        setPrefSize(w, h);
    }

    public int getH()
    {
        return h;
    }

    public int getW()
    {
        return w;
    }

    public ImageView getBookImg()
    {
        return bkImg;
    }

    public Button_1 getDownloadBTN()
    {
        return downloadBTN;
    }

    public HBox getonDownloadHbx()
    {
        return onDownloadHbx;
    }

    public Label getBookNameTxt()
    {
        return bkNmTxt;
    }

    public Label getAuthorTxt()
    {
        return authorTxt;
    }

    public Label getBookTypeTxt()
    {
        return bkTypeTxt;
    }

    public Label getSampleBook()
    {
        return sampleBk;
    }

    public Label getDownloadLBL()
    {
        return downloadLBL;
    }

    public ProgressIndicator getProgressIndicator()
    {
        return pi;
    }

    public BorderPane getThumbnailImgPage()
    {
        return thumbnailImgBP;
    }

    public BorderPane getBookInfoPage()
    {
        return bkInfoBP;
    }

    public VBox getBkInfoVBX()
    {
        return bkInfoVBX;
    }

    public BorderPane getDownloadDeleteBP()
    {
        return downloadDeletePgBP;
    }

    public Label getDeleteLBL()
    {
        return deleteLBL;
    }
    
    public Label getCancelLBL(){
        return cancelLbl;
    }

    /**
     * Returns the tile as its own type, while getSuperClass returns the same object typed as an
     * HBox.
     */
    public BookThumbnail getThis()
    {
        return this;
    }

    public HBox getSuperClass()
    {
        return this;
    }

    public void dispose()
    {
        // Only these references are cleared; the getters for them return null afterwards, so a
        // disposed tile must not be rendered again.
        bkImg = null;

        bkNmTxt = null;
        authorTxt = null;
        bkTypeTxt = null;
        sampleBk = null;

        downloadLBL = null;

        thumbnailImgBP = null;

        bkInfoVBX = null;

        txtSettings = null;
    }
}
