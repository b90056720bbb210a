package ael.security.login.loginpage;

/**
 * One store book met at sign-in: its id and the address of its thumbnail, fetched afterwards by DownloadImage.
 */
public class SigninNode {

	private String bookId;
	private String imgUrl;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
