package com.prirator.soap.PriratorMobileService;

/**
 * Forwards every service operation to a stub obtained from PriratorMobileServiceLocator, creating
 * it lazily and keeping its endpoint address in step with this object.
 */
public class PriratorMobileServicePortTypeProxy implements com.prirator.soap.PriratorMobileService.PriratorMobileServicePortType {
	/**
	 * Null means no address has been chosen yet. After a successful initialisation with no preset
	 * value, it holds whatever address the stub reports, so getEndpoint can return null only while
	 * no stub has been built.
	 */
	private String _endpoint = null;
	/**
	 * Stays null when the locator throws ServiceException or returns null. Every forwarding method
	 * tests for that and retries before using it.
	 */
	private com.prirator.soap.PriratorMobileService.PriratorMobileServicePortType priratorMobileServicePortType = null;

	/**
	 * Builds the stub right away, so on success the endpoint field is filled from the stub's
	 * default address.
	 */
	public PriratorMobileServicePortTypeProxy() {
		_initPriratorMobileServicePortTypeProxy();
	}

	/**
	 * The address is stored before initialisation so the init step takes the branch that writes it
	 * into the new stub instead of replacing it with the default. Passing null here behaves the
	 * same as the no-argument constructor.
	 */
	public PriratorMobileServicePortTypeProxy(String endpoint) {
		_endpoint = endpoint;
		_initPriratorMobileServicePortTypeProxy();
	}

	/**
	 * Builds the stub and reconciles the endpoint in one place, so the constructors,
	 * getPriratorMobileServicePortType and every forwarding method share the same setup.
	 */
	private void _initPriratorMobileServicePortTypeProxy() {
		// Only ServiceException is handled. Any runtime exception, such as a ClassCastException if
		// the stub does not implement javax.xml.rpc.Stub, passes straight to the caller and leaves
		// the field as assigned.
		try {
			// A ServiceException here is caught and printed, leaving the stub null, so the call that
			// then fails shows its cause; each later call tries again.
			priratorMobileServicePortType = (new com.prirator.soap.PriratorMobileService.PriratorMobileServiceLocator()).getPriratorMobileServicePort();
			// Without this guard, a null from the locator would fail at the property calls below.
			// With it, the stub stays null and the endpoint field keeps its current value.
			if (priratorMobileServicePortType != null) {
				// The direction of the sync depends on which side has a value. With the
				// one-argument constructor, the caller's string is set on the stub. With the
				// no-argument constructor, the stub's configured address is left alone and copied
				// into the field.
				if (_endpoint != null)
					((javax.xml.rpc.Stub) priratorMobileServicePortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
				else
					_endpoint = (String) ((javax.xml.rpc.Stub) priratorMobileServicePortType)._getProperty("javax.xml.rpc.service.endpoint.address");
			}

		} catch (javax.xml.rpc.ServiceException serviceException) {
			serviceException.printStackTrace();
		}
	}

	/**
	 * Returns the stored field, not a fresh read from the stub. It reflects the last constructor
	 * argument, the last setEndpoint value, or the default copied during initialisation.
	 */
	public String getEndpoint() {
		return _endpoint;
	}

	/**
	 * Updates the field first so that, if no stub exists yet, the next lazy initialisation picks
	 * the address up. When a stub already exists, its address is changed at once, so later calls
	 * go to the new endpoint.
	 */
	public void setEndpoint(String endpoint) {
		_endpoint = endpoint;
		if (priratorMobileServicePortType != null)
			((javax.xml.rpc.Stub) priratorMobileServicePortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);

	}

	/**
	 * Exposes the underlying stub, creating it on demand. The result is still null if creation
	 * failed, so callers need to check it. Address changes made directly on the returned stub are
	 * not copied back into this proxy's endpoint field.
	 */
	public com.prirator.soap.PriratorMobileService.PriratorMobileServicePortType getPriratorMobileServicePortType() {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType;
	}

	public java.lang.String dynamicSource() throws java.rmi.RemoteException {
		// This null check and retry repeats in every forwarding method. If initialisation fails
		// again, the dereference on the next line throws a NullPointerException instead of a
		// RemoteException.
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.dynamicSource();
	}

	/**
	 * Arguments are passed through untouched, with no validation or encoding in the proxy. Any
	 * RemoteException raised by the stub reaches the caller as is.
	 */
	public java.lang.String login(java.lang.String email, java.lang.String password) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.login(email, password);
	}

	/**
	 * page, size and value are all strings, and the proxy parses none of them, so any paging
	 * arithmetic happens on the remote side.
	 */
	public java.lang.String search(java.lang.String page, java.lang.String size, java.lang.String value) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.search(page, size, value);
	}

	/**
	 * Same two arguments and return type as login. The proxy treats the two operations identically
	 * and only the remote operation differs.
	 */
	public java.lang.String loginNew(java.lang.String email, java.lang.String password) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.loginNew(email, password);
	}

	/**
	 * All six values are forwarded in their declared order. No identifier is checked for null or
	 * emptiness before the call.
	 */
	public java.lang.String userSync(java.lang.String bookId, java.lang.String userId, java.lang.String macId, java.lang.String deviceName, java.lang.String sync, java.lang.String device_type_id) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.userSync(bookId, userId, macId, deviceName, sync, device_type_id);
	}

	public java.lang.String getCategories(java.lang.String lang) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.getCategories(lang);
	}

	/**
	 * Takes the same category id, page and size as seeAllBooks. Each call is forwarded to its own
	 * remote operation.
	 */
	public java.lang.String getBooksinCategory(java.lang.String categoryid, java.lang.String page, java.lang.String size) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.getBooksinCategory(categoryid, page, size);
	}

	/**
	 * newBooks and mostRatedBooks share the page and size signature and differ only in which
	 * remote operation they reach.
	 */
	public java.lang.String newBooks(java.lang.String page, java.lang.String size) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.newBooks(page, size);
	}

	public java.lang.String mostRatedBooks(java.lang.String page, java.lang.String size) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.mostRatedBooks(page, size);
	}

	/**
	 * Returns the remote reply as a single string, unlike the Android receipt check, which reports
	 * through holders.
	 */
	public java.lang.String checkReceipt_IOS(java.lang.String receiptData) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.checkReceipt_IOS(receiptData);
	}

	/**
	 * This is the only void operation. Its results come back through the four StringHolder
	 * arguments passed to the stub, so callers read each holder's value field after the call
	 * returns.
	 */
	public void checkReceipt_ANDROID(java.lang.String receiptData, javax.xml.rpc.holders.StringHolder signed_data, javax.xml.rpc.holders.StringHolder signature, javax.xml.rpc.holders.StringHolder public_key_base64, javax.xml.rpc.holders.StringHolder product_id) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		priratorMobileServicePortType.checkReceipt_ANDROID(receiptData, signed_data, signature, public_key_base64, product_id);
	}

	public java.lang.String bookDetail(java.lang.String bookid) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.bookDetail(bookid);
	}

	/**
	 * Takes no arguments, so the only work in the proxy is the lazy stub creation before the
	 * remote call.
	 */
	public java.lang.String homepageContent() throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.homepageContent();
	}

	public java.lang.String featuredPublishers() throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.featuredPublishers();
	}

	public java.lang.String seeAllBooks(java.lang.String categoryid, java.lang.String page, java.lang.String size) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.seeAllBooks(categoryid, page, size);
	}

	public java.lang.String userBooks(java.lang.String userId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.userBooks(userId);
	}

	public java.lang.String userBooksNew(java.lang.String userId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.userBooksNew(userId);
	}

	public java.lang.String storeBooks(java.lang.String pubId, java.lang.String userId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.storeBooks(pubId, userId);
	}

	/**
	 * jsonData is forwarded as one string, and no JSON handling takes place in the proxy.
	 */
	public java.lang.String updateDataSync(java.lang.String jsonData) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.updateDataSync(jsonData);
	}

	public java.lang.String getDataSync(java.lang.String userId, java.lang.String bookId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.getDataSync(userId, bookId);
	}

	public java.lang.String getHighlight(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.getHighlight(userId, bookId, chapterId);
	}

	/**
	 * Page position travels as two strings, currentPage and totalPage, next to the note text. None
	 * of them is converted to a number here.
	 */
	public java.lang.String addNotes(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String currentPage, java.lang.String totalPage, java.lang.String notesValue) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.addNotes(userId, bookId, chapterId, currentPage, totalPage, notesValue);
	}

	/**
	 * Takes the same fields as addNotes plus a leading recordId that selects which stored entry
	 * the remote side changes.
	 */
	public java.lang.String updateNotes(java.lang.String recordId, java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String currentPage, java.lang.String totalPage, java.lang.String notesValue) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.updateNotes(recordId, userId, bookId, chapterId, currentPage, totalPage, notesValue);
	}

	public java.lang.String getNotes(java.lang.String userId, java.lang.String bookId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.getNotes(userId, bookId);
	}

	/**
	 * Needs only the record id, unlike the pdf_ deletions, which also pass a user id.
	 */
	public java.lang.String deleteNote(java.lang.String recordId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.deleteNote(recordId);
	}

	/**
	 * Uses the same location fields as addNotes without a text value. updateBookmark adds a
	 * leading recordId.
	 */
	public java.lang.String addBookmark(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String currentPage, java.lang.String totalPage) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.addBookmark(userId, bookId, chapterId, currentPage, totalPage);
	}

	public java.lang.String updateBookmark(java.lang.String recordId, java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String currentPage, java.lang.String totalPage) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.updateBookmark(recordId, userId, bookId, chapterId, currentPage, totalPage);
	}

	public java.lang.String getBookmark(java.lang.String userId, java.lang.String bookId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.getBookmark(userId, bookId);
	}

	public java.lang.String deleteBookmark(java.lang.String recordId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.deleteBookmark(recordId);
	}

	/**
	 * Carries position and color after the page fields. The whole set is forwarded in declared
	 * order.
	 */
	public java.lang.String addHighlight(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String currentPage, java.lang.String totalPage, java.lang.String position, java.lang.String color) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.addHighlight(userId, bookId, chapterId, currentPage, totalPage, position, color);
	}

	/**
	 * Forwards seven strings: the record id, then the same location fields as addHighlight up to
	 * position.
	 */
	public java.lang.String updateHightlight(java.lang.String recordId, java.lang.String userId, java.lang.String bookId, java.lang.String chapterId, java.lang.String currentPage, java.lang.String totalPage, java.lang.String position) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.updateHightlight(recordId, userId, bookId, chapterId, currentPage, totalPage, position);
	}

	public java.lang.String deleteHighlight(java.lang.String recordId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.deleteHighlight(recordId);
	}

	/**
	 * Narrows bookmark lookup to one chapter by adding chapterId to the user and book pair used by
	 * getBookmark.
	 */
	public java.lang.String getChapterBookmarks(java.lang.String userId, java.lang.String bookId, java.lang.String chapterId) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.getChapterBookmarks(userId, bookId, chapterId);
	}

	/**
	 * The pdf_ operations form a separate group keyed by book_id and user_id, and each follows the
	 * same initialise-then-forward pattern.
	 */
	public java.lang.String pdf_add_bookmarks(java.lang.String book_id, java.lang.String user_id, java.lang.String current_page) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.pdf_add_bookmarks(book_id, user_id, current_page);
	}

	public java.lang.String pdf_get_bookmarks(java.lang.String book_id, java.lang.String user_id) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.pdf_get_bookmarks(book_id, user_id);
	}

	/**
	 * Deletion here takes both the bookmark id and user_id, unlike deleteBookmark, which takes
	 * only a record id.
	 */
	public java.lang.String pdf_delete_bookmark(java.lang.String bookmark_id, java.lang.String user_id) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.pdf_delete_bookmark(bookmark_id, user_id);
	}

	public java.lang.String pdf_get_notes(java.lang.String book_id, java.lang.String user_id) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.pdf_get_notes(book_id, user_id);
	}

	public java.lang.String pdf_add_notes(java.lang.String book_id, java.lang.String user_id, java.lang.String current_page, java.lang.String notes_value) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.pdf_add_notes(book_id, user_id, current_page, notes_value);
	}

	/**
	 * Sends only the note id, the user and the new text. No page fields are passed, unlike
	 * pdf_add_notes.
	 */
	public java.lang.String pdf_update_notes(java.lang.String note_id, java.lang.String user_id, java.lang.String notes_value) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.pdf_update_notes(note_id, user_id, notes_value);
	}

	public java.lang.String pdf_delete_note(java.lang.String note_id, java.lang.String user_id) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.pdf_delete_note(note_id, user_id);
	}

	public java.lang.String pdf_get_highlight(java.lang.String book_id, java.lang.String user_id, java.lang.String current_page) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.pdf_get_highlight(book_id, user_id, current_page);
	}

	/**
	 * The highlight location is sent as separate position_x and position_y strings, whereas
	 * addHighlight sends a single position value.
	 */
	public java.lang.String pdf_add_highlight(java.lang.String book_id, java.lang.String user_id, java.lang.String current_page, java.lang.String position_x, java.lang.String position_y, java.lang.String color) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.pdf_add_highlight(book_id, user_id, current_page, position_x, position_y, color);
	}

	/**
	 * device_type is forwarded unchanged and the raw string reply is returned, like every other
	 * operation in this proxy.
	 */
	public java.lang.String app_version(java.lang.String device_type) throws java.rmi.RemoteException {
		if (priratorMobileServicePortType == null)
			_initPriratorMobileServicePortTypeProxy();
		return priratorMobileServicePortType.app_version(device_type);
	}

}
