package ael.libraryview.librarygridview;

import ael.main.MainView;
import ael.security.datasource.CommonVariables;
import ael.security.login.AccountBookBean;
import ael.utilities.ResourcePath;
import ael.utilities.UtilityFunctions;

import javafx.geometry.Insets;
import javafx.geometry.NodeOrientation;
import javafx.scene.Cursor;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.layout.GridPane;

/**
 * public class BookThumbnailView extends BookThumbnail This class is used as a
 * view for BookThumbnail Controller
 */
public class BookThumbnailView extends BookThumbnail {
	private GridPane gp = new GridPane();
	private DropShadow ds = new DropShadow();
	private String imgPath;
	private int downloaded;
	private ResourcePath resrcPath;
	private UtilityFunctions utilFun;;
	private AccountBookBean acBean;
	private CommonVariables cv;
	private MainView mv;
	/**
	 * public BookThumbnailView(MainView MV, AccountBookBean acBookBean, int w, int h)
	 * This constructor builds the thumbnail layout for the given book.*/
	
	public BookThumbnailView(MainView MV,  AccountBookBean acBookBean, int w, int h) {
		// createThumbnail fills the thumbnail parts before they are placed in the grid below.
		super(w, h);
		resrcPath = new ResourcePath();
		mv = MV;
		cv = MV.cv;
		acBean = acBookBean;
		utilFun = new UtilityFunctions(mv);
		createThumbnail();
		getDownloadDeleteBP().setPadding(new Insets(10, 0, 0, 0));
		// setting thumnail properties.
		gp.setPadding(new Insets(30, 20, 0, 20));
		gp.setHgap(10);
		gp.getChildren().clear();
		gp.add(getThumbnailImgPage(), 0, 0);
		gp.add(getBookInfoPage(), 1, 0);
		// The download/delete area sits in the image column, under the image.
		gp.add(getDownloadDeleteBP(), 0, 1, 1, 1);
		// add the grid to the current node.
		this.getChildren().add(gp);
	}

	private void createThumbnail() {
		getThumbnailImgPage().getChildren().clear();
		getBkInfoVBX().getChildren().clear();
		getBookInfoPage().getChildren().clear();
		getDownloadDeleteBP().getChildren().clear();
		// properties Image book
		setBookImage();
		// properties book name,author and doc type
		setBookInformation();
		//Orientation
		setOrientation();
		// hand cursor over the download button.
		getDownloadBTN().setCursor(Cursor.HAND);
		// create and add the node.
		set_Download_Delete_Btn();

	}

	/**
	 * Picks the node shown under the image from the download status: 0 shows the download button,
	 * 1 shows the delete button, 2 shows a progress indicator.
	 */
	private void set_Download_Delete_Btn() {
		// create and add the node.
		if(acBean.getLiveLocalBook() == 1) {
			downloaded = utilFun.getBookDownloadStatus(acBean.getBookID());
		} else {
			downloaded = 1;
		}
		if (downloaded == 0) {
			setDownloadBtn();
		}
		if (downloaded == 1) {
			setDeleteBtn();
		} else if (downloaded == 2) {
			if (cv.downloadingAL != null && cv.downloadingAL.size() != 0) {
				if (cv.downloadingAL.size() > 0) {
					// The indicator is unbound before binding, so only the task whose book ID
					// matches drives it. If no listed task matches, the indicator is shown with no
					// binding.
					setProgressIndicator();
					for (int j = 0; j < cv.downloadingAL.size(); j++) {
						if (cv.downloadingAL.get(j).getBookID().equals(acBean.getBookID())) {
							getProgressIndicator().progressProperty().unbind();
							getProgressIndicator().progressProperty()
									.bind(cv.downloadingAL.get(j).getTask().progressProperty());
						}
					}
				}
			} else {
				// no download is running any more, so reset the stale state
				String q = "update LIBRARY_BOOKS set DOWNLOADED=0 where BOOK_ID='"
						+ String.valueOf(acBean.getBookID()).replace("'", "''") + "'";
				try {
					mv.dbCon.insertQuery(q);
				} catch (Exception e) {
				}
				setDownloadBtn();
			}
		}
	}

	public void setBookImage() {
		imgPath = "file:///" + resrcPath.getBookThumbnailImagePath(acBean.getBookID())+cv.fSeprator+acBean.getImgFileName();
		
		// The image is loaded synchronously at 75×100 without keeping its ratio. A failed load
		// gives a height of 0, which switches to the default thumbnail.
		Image image = new Image(imgPath, 75, 100, false, true);
		
		if (image.getHeight() > 0) {
			getBookImg().setImage(image);
		} else {
			Image img = new Image(resrcPath.getDefaultBookThumbnailImagePath(), 75, 100, false, true);
			getBookImg().setImage(img);
		}
		getThumbnailImgPage().setLeft(getBookImg());
	}

	/**
	 * Same as setBookImage, but takes the image file name as an argument. It is used once a
	 * download provides the real thumbnail, and the bean's stored file name is left unchanged.
	 */
	public void setCurBookImages(String bkurl){
		imgPath = "file:///" + resrcPath.getBookThumbnailImagePath(acBean.getBookID())+cv.fSeprator+bkurl;
		Image image = new Image(imgPath, 75, 100, false, true);
		if (image.getHeight() > 0) {
			getBookImg().setImage(image);
		} else {
			Image img = new Image(resrcPath.getDefaultBookThumbnailImagePath(), 75, 100, false, true);
			getBookImg().setImage(img);
		}
		getThumbnailImgPage().setLeft(getBookImg());
	}

	private void setBookInformation() {
		// create and add the book name node.
		setBookName();
		// create and add the Author name node.
		setAuthor();
		// create and add book type node (*.pdf,*.epub).
		setBookType();
		// create and add sample book tag node.
		setSampleBook();
		getBookInfoPage().setTop(getBkInfoVBX());
	}

	private void setOrientation() {
		// Language 0 gives left-to-right; every other value gives right-to-left.
		if (cv.appLanugSet == 0) {
			gp.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
		} else {
			gp.setNodeOrientation(NodeOrientation.RIGHT_TO_LEFT);
		}
		
	}
	
	private void setBookName() {
		String bkNames = acBean.getBookName();
		// Names longer than 22 characters keep their first 21 plus "...". For example, a
		// 30-character name shows as 24 characters.
		if (acBean.getBookName().length() > 22) {
			bkNames = bkNames.substring(0, 21) + "...";
		}
		getBookNameTxt().setText(bkNames);
		getBkInfoVBX().getChildren().add(getBookNameTxt());

	}

	private void setAuthor() {
		String autNames = acBean.getAuthor();
		// Authors longer than 15 characters keep their first 14 plus "...".
		if (acBean.getAuthor().length() > 15) {
			autNames = autNames.substring(0, 14) + "...";
		}
		getAuthorTxt().setText(autNames);
		getBkInfoVBX().getChildren().add(getAuthorTxt());
	}

	private void setBookType() {
		
		getBookTypeTxt().setText(acBean.getFileType().toUpperCase());
		getBkInfoVBX().getChildren().add(getBookTypeTxt());
	}

	private void setSampleBook() {
		if (acBean.getSampleBook() == 1) {
			
			getSampleBook().setText(cv.langFileHM.get("Sample"));
			getBkInfoVBX().getChildren().add(getSampleBook());
		}
	}

	public DropShadow getDropShadow() {
		return ds;
	}

	// helper method to change the download to start download button
	public void setDownloadBtn() {
		getDownloadBTN().setText(mv.cv.langFileHM.get("Download"));
		getDownloadDeleteBP().setBottom(getDownloadBTN());
	}

	// helper method to set delete book button to node
	public void setDeleteBtn() {
		getDownloadDeleteBP().setBottom(getDeleteLBL());
	}

	public void setProgressIndicator() {
		getDownloadDeleteBP().setBottom(getProgressIndicator());
	}

	public void dispose(){
		super.dispose();
		utilFun.dispose();
		imgPath = null;
		gp = null; ds = null;resrcPath = null; acBean = null; cv = null; utilFun = null ; mv = null;
	}
}
