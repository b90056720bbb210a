/*
 * Removes books from the local database and from disk, and can log the current user out.
 * deleteLiveBooks finds every book with LIVE_LOCAL_BOOK=1 and deletes its rows from the child
 * tables before LIBRARY_BOOKS. When that last delete returns 1, it removes each book's workspace,
 * thumbnail and download folders, deletes the user's LOGIN_TABLE row and clears the shared
 * CommonValues credentials. deleteLocalBooks runs the same kind of cleanup for one id without
 * logging out, and deleteBooksDirectories only removes the folders. Folder paths come from
 * ResourcePath, except the download folder, which is built inline with the same layout.
 */
package ael.utilities;

import ael.extractor.DeleteDir;
import ael.main.MainView;
import ael.security.EncryptDecryptD;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DeleteBook {

	private MainView mv;
	private ResourcePath resPath;

	public DeleteBook(MainView main) {
		mv = main;
		resPath = new ResourcePath();
	}

	/**
	 * Returns "success" both when there are no live books and when there are; exceptions from the
	 * database calls propagate to the caller.
	 */
	public String deleteLiveBooks() throws Exception {
		StringBuffer sb = new StringBuffer();

		String q = "select BOOK_ID from LIBRARY_BOOKS where LIVE_LOCAL_BOOK=1";

		@SuppressWarnings({ "unchecked", "rawtypes" })
		HashMap<String, ArrayList<Object>> hm = mv.dbCon.selectFromTable(q);
		@SuppressWarnings("unchecked")
		ArrayList<Object> bookIds = new ArrayList<Object>();

		// On a null or empty result bookIds stays an empty list, so no placeholders are built and
		// only the logout branch below runs.
		if ((hm != null) && (hm.size() > 0)) {
			bookIds = hm.get("GENERIC");
		}

		// Builds one "?," per id; for three ids this gives "?,?,?,", which is trimmed below to
		// "?,?,?" for the IN clause.
		for (int i = 0; i < bookIds.size(); i++) {
			// one parameter for each id
			sb.append("?,");
		}

		System.out.println("sb.toString()=====" + sb.toString());
		int flag = 0;
		// With no live books there is nothing to delete, so only the login row is removed;
		// username is left as it is in this branch.
		if (sb.length() == 0) {
			// LOGIN_TABLE holds the user id in encrypted form, so the plain id is encrypted before
			// it is compared.
			q = "delete from LOGIN_TABLE where USER_ID='" + EncryptDecryptD.encrypt(CommonValues.userid) + "';";
			mv.dbCon.execDMLQuery(q);
			CommonValues.userid = "";
			CommonValues.userpwd = "";

			return "success";
		}

		if (sb.length() > 0) {
			String placeholders = sb.substring(0, sb.length() - 1);
			System.out.println("booksID=====" + placeholders);

			Object[] ids = bookIds.toArray();
			// Child tables are cleared before LIBRARY_BOOKS, and the same ids array is reused for
			// each IN list.
			q = "delete from BOOK_MARK where BOOK_ID in (" + placeholders + ")";
			flag = mv.dbCon.insertIntoTable(q, ids);

			// The highlight delete has one more placeholder, for USER_ID, so the user id is
			// appended after the book ids to match the parameter order.
			ArrayList<Object> idsAndUser = new ArrayList<Object>(bookIds);
			idsAndUser.add(CommonValues.userid);
			q = "delete from highlight where BOOK_ID in (" + placeholders + ") and USER_ID=?";
			flag = mv.dbCon.insertIntoTable(q, idsAndUser.toArray());

			q = "delete from book_page_info where BOOK_ID in (" + placeholders + ") ";
			flag = mv.dbCon.insertIntoTable(q, ids);

			q = "delete from BOOK_INFORMATION where BOOK_ID in (" + placeholders + ")";
			mv.dbCon.insertIntoTable(q, ids);

			q = "delete from LIBRARY_BOOKS where BOOK_ID in (" + placeholders + ")";
			// Only the return value of this LIBRARY_BOOKS delete decides whether folders are
			// removed and the user is logged out.
			flag = mv.dbCon.insertIntoTable(q, ids);

			// if flag is 1 then delete books directories
			if (flag == 1) {
				String id = null;
				for (int i = 0; i < bookIds.size(); i++) {
					id = bookIds.get(i).toString();

					String srcFolder = resPath.getBookWorkspacePath(id);
					if (new File(srcFolder).exists()) {
						DeleteDir dd = new DeleteDir();
						dd.deleteAll(new File(srcFolder));
					}

					srcFolder = resPath.getBookThumbnailImagePath(id);
					if (new File(srcFolder).exists()) {
						DeleteDir dd = new DeleteDir();
						dd.deleteAll(new File(srcFolder));
					}

					// The same path as ResourcePath.getDownloadBookPath, but joined with
					// mv.cv.fSeprator.
					srcFolder = AppPath.getAppPath() + mv.cv.fSeprator + "Download" + mv.cv.fSeprator + "Books"
							+ mv.cv.fSeprator + id;

					if (new File(srcFolder).exists()) {
						DeleteDir dd = new DeleteDir();
						dd.deleteAll(new File(srcFolder));
					}

				}

				q = "delete from LOGIN_TABLE where USER_ID='" + EncryptDecryptD.encrypt(CommonValues.userid) + "';";
				mv.dbCon.execDMLQuery(q);
				CommonValues.userid = "";
				CommonValues.username = "";
				CommonValues.userpwd = "";
			}

			return "success";
		}

		return "error";

	}

	/**
	 * Deletes one book's rows, including its APP_READER_SETTINGS, and then its folders. It returns
	 * "success" only when the LIBRARY_BOOKS delete returns 1; otherwise, or on any exception, it
	 * returns "error".
	 */
	public String deleteLocalBooks(String bid) {
		int flag = 0;
		try {

			String q = "delete from BOOK_MARK where BOOK_ID in (?)";
			mv.dbCon.insertIntoTable(q, bid);

			q = "delete from BOOK_INFORMATION where BOOK_ID in (?)";
			mv.dbCon.insertIntoTable(q, bid);

			q = "delete from book_page_info where BOOK_ID in (?)";
			flag = mv.dbCon.insertIntoTable(q, bid);

			q = "delete from highlight where BOOK_ID in (?)";
			flag = mv.dbCon.insertIntoTable(q, bid);

			mv.dbCon.insertIntoTable("delete from APP_READER_SETTINGS where BOOK_ID=?", bid);

			q = "delete from LIBRARY_BOOKS where BOOK_ID =?";
			flag = mv.dbCon.insertIntoTable(q, bid);

			// When this is not 1, the database rows may already be gone but the folders stay in
			// place.
			if (flag == 1) {
				String srcFolder = resPath.getBookWorkspacePath(bid);
				if (new File(srcFolder).exists()) {
					DeleteDir dd = new DeleteDir();
					dd.deleteAll(new File(srcFolder));
				}

				srcFolder = resPath.getBookThumbnailImagePath(bid);
				if (new File(srcFolder).exists()) {
					DeleteDir dd = new DeleteDir();
					dd.deleteAll(new File(srcFolder));
				}
				srcFolder = AppPath.getAppPath() + mv.cv.fSeprator + "Download" + mv.cv.fSeprator + "Books"
						+ mv.cv.fSeprator + bid;
				System.out.println(srcFolder + " old: ");
				if (new File(srcFolder).exists()) {
					DeleteDir dd = new DeleteDir();
					dd.deleteAll(new File(srcFolder));
				}

				return "success";
			}
		} catch (Exception e) {
			return "error";
		}
		return "error";
	}

	/**
	 * Deletes only the three folders and leaves the database untouched; each folder is removed
	 * only if it exists, and any exception turns into "error".
	 */
	public String deleteBooksDirectories(String bid) {

		try {
			// delete books directories
			String srcFolder = resPath.getBookWorkspacePath(bid);
			if (new File(srcFolder).exists()) {
				DeleteDir dd = new DeleteDir();
				dd.deleteAll(new File(srcFolder));
			}

			srcFolder = resPath.getBookThumbnailImagePath(bid);
			if (new File(srcFolder).exists()) {
				DeleteDir dd = new DeleteDir();
				dd.deleteAll(new File(srcFolder));
			}
			srcFolder = AppPath.getAppPath() + mv.cv.fSeprator + "Download" + mv.cv.fSeprator + "Books"
					+ mv.cv.fSeprator + bid;
			if (new File(srcFolder).exists()) {
				DeleteDir dd = new DeleteDir();
				dd.deleteAll(new File(srcFolder));
			}
		} catch (Exception e) {
			return "error";
		}

		return "success";
	}

	/**
	 * Drops the references, so any later call on this instance throws a NullPointerException.
	 */
	public void dispose() {
		mv = null;
		resPath = null;
	}

}
