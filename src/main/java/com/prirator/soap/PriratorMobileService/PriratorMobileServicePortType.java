/*
 * Declares the remote operations a client can call on the store service: login, catalogue browsing
 * and search, purchase receipt checks, data sync, and notes, bookmarks and highlights for books,
 * with a separate group prefixed pdf_. Every parameter is a String, and every operation except
 * checkReceipt_ANDROID returns a String, so any structure in a reply has to be parsed by the
 * caller. Each operation declares RemoteException, through which failures of the remote call reach
 * the caller.
 */
package com.prirator.soap.PriratorMobileService;

/**
 * Because it extends java.rmi.Remote, the stub returned by the locator implements it, and each
 * call goes out as a remote request.
 */
public interface PriratorMobileServicePortType extends java.rmi.Remote {
    public java.lang.String dynamicSource() throws java.rmi.RemoteException;
    /**
     * Takes the same two arguments as loginNew, which is a separate operation.
     */
    public java.lang.String login(java.lang.String username, java.lang.String password) throws java.rmi.RemoteException;
    public java.lang.String search(java.lang.String query, java.lang.String type, java.lang.String page) throws java.rmi.RemoteException;
    public java.lang.String loginNew(java.lang.String username, java.lang.String password) throws java.rmi.RemoteException;
    /**
     * Sends six strings, including a token, a device id and a free-form data string.
     */
    public java.lang.String userSync(java.lang.String userId, java.lang.String email, java.lang.String name, java.lang.String token, java.lang.String deviceId, java.lang.String data) throws java.rmi.RemoteException;
    public java.lang.String getCategories(java.lang.String userId) throws java.rmi.RemoteException;
    /**
     * Paged operations such as this take the page number as a string, so callers format it
     * themselves.
     */
    public java.lang.String getBooksinCategory(java.lang.String categoryId, java.lang.String userId, java.lang.String page) throws java.rmi.RemoteException;
    public java.lang.String newBooks(java.lang.String userId, java.lang.String page) throws java.rmi.RemoteException;
    public java.lang.String mostRatedBooks(java.lang.String userId, java.lang.String page) throws java.rmi.RemoteException;
    public java.lang.String checkReceipt_IOS(java.lang.String receiptData) throws java.rmi.RemoteException;
    /**
     * Returns nothing directly: the caller passes four StringHolder objects and reads their value
     * fields once the call returns.
     */
    public void checkReceipt_ANDROID(java.lang.String receiptData, javax.xml.rpc.holders.StringHolder status, javax.xml.rpc.holders.StringHolder message, javax.xml.rpc.holders.StringHolder orderId, javax.xml.rpc.holders.StringHolder purchaseTime) throws java.rmi.RemoteException;
    public java.lang.String bookDetail(java.lang.String bookId) throws java.rmi.RemoteException;
    public java.lang.String homepageContent() throws java.rmi.RemoteException;
    public java.lang.String featuredPublishers() throws java.rmi.RemoteException;
    public java.lang.String seeAllBooks(java.lang.String sectionId, java.lang.String userId, java.lang.String page) throws java.rmi.RemoteException;
    public java.lang.String userBooks(java.lang.String userId) throws java.rmi.RemoteException;
    public java.lang.String userBooksNew(java.lang.String userId) throws java.rmi.RemoteException;
    public java.lang.String storeBooks(java.lang.String userId, java.lang.String page) throws java.rmi.RemoteException;
    /**
     * Takes a single data string, while getDataSync asks for changes since the lastSync value.
     */
    public java.lang.String updateDataSync(java.lang.String data) throws java.rmi.RemoteException;
    public java.lang.String getDataSync(java.lang.String userId, java.lang.String lastSync) throws java.rmi.RemoteException;
    /**
     * Highlights here are looked up by chapter, while pdf_get_highlight looks them up by page.
     */
    public java.lang.String getHighlight(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId) throws java.rmi.RemoteException;
    public java.lang.String addNotes(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String pageNo, java.lang.String noteText, java.lang.String noteDate) throws java.rmi.RemoteException;
    /**
     * Repeats every argument of addNotes and puts noteId first.
     */
    public java.lang.String updateNotes(java.lang.String noteId, java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String pageNo, java.lang.String noteText, java.lang.String noteDate) throws java.rmi.RemoteException;
    public java.lang.String getNotes(java.lang.String userId, java.lang.String bookId) throws java.rmi.RemoteException;
    public java.lang.String deleteNote(java.lang.String noteId) throws java.rmi.RemoteException;
    public java.lang.String addBookmark(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String pageNo, java.lang.String bookmarkDate) throws java.rmi.RemoteException;
    public java.lang.String updateBookmark(java.lang.String bookmarkId, java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String pageNo, java.lang.String bookmarkDate) throws java.rmi.RemoteException;
    public java.lang.String getBookmark(java.lang.String userId, java.lang.String bookId) throws java.rmi.RemoteException;
    public java.lang.String deleteBookmark(java.lang.String bookmarkId) throws java.rmi.RemoteException;
    public java.lang.String addHighlight(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String pageNo, java.lang.String text, java.lang.String color, java.lang.String date) throws java.rmi.RemoteException;
    /**
     * The name is spelled as shown, and unlike addHighlight this operation takes no date.
     */
    public java.lang.String updateHightlight(java.lang.String highlightId, java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String pageNo, java.lang.String text, java.lang.String color) throws java.rmi.RemoteException;
    public java.lang.String deleteHighlight(java.lang.String highlightId) throws java.rmi.RemoteException;
    public java.lang.String getChapterBookmarks(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId) throws java.rmi.RemoteException;
    /**
     * The pdf_ operations locate an item by page number alone, with no chapter id.
     */
    public java.lang.String pdf_add_bookmarks(java.lang.String userId, java.lang.String bookId, java.lang.String pageNo) throws java.rmi.RemoteException;
    public java.lang.String pdf_get_bookmarks(java.lang.String userId, java.lang.String bookId) throws java.rmi.RemoteException;
    /**
     * Deletes in the pdf_ group take userId along with the item id, while deleteNote,
     * deleteBookmark and deleteHighlight take only the id.
     */
    public java.lang.String pdf_delete_bookmark(java.lang.String userId, java.lang.String bookmarkId) throws java.rmi.RemoteException;
    public java.lang.String pdf_get_notes(java.lang.String userId, java.lang.String bookId) throws java.rmi.RemoteException;
    public java.lang.String pdf_add_notes(java.lang.String userId, java.lang.String bookId, java.lang.String pageNo, java.lang.String noteText) throws java.rmi.RemoteException;
    /**
     * Only the note text can be changed, identified by noteId and userId.
     */
    public java.lang.String pdf_update_notes(java.lang.String noteId, java.lang.String userId, java.lang.String noteText) throws java.rmi.RemoteException;
    public java.lang.String pdf_delete_note(java.lang.String userId, java.lang.String noteId) throws java.rmi.RemoteException;
    public java.lang.String pdf_get_highlight(java.lang.String userId, java.lang.String bookId, java.lang.String pageNo) throws java.rmi.RemoteException;
    public java.lang.String pdf_add_highlight(java.lang.String userId, java.lang.String bookId, java.lang.String pageNo, java.lang.String text, java.lang.String color, java.lang.String date) throws java.rmi.RemoteException;
    /**
     * Takes the platform as a string and returns the version reply as a string.
     */
    public java.lang.String app_version(java.lang.String platform) throws java.rmi.RemoteException;
}
