/*
 * The stub turns each service method into one SOAP 1.1 request. A public method passes the
 * operation name, its part names and its arguments to call(), which builds a Call with createCall,
 * invokes it and returns the single string reply. checkReceipt_ANDROID builds the Call with four
 * output part names instead, then copies each named output value into the matching holder. The
 * endpoint, credentials, timeout, port name, properties, headers and attachments kept in the
 * inherited Stub fields are read again for every request, so set them on the stub before calling
 * an operation.
 */
package com.prirator.soap.PriratorMobileService;

import java.rmi.RemoteException;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * The Axis client stub of PriratorMobileServicePort. Every operation is an RPC/encoded call named after the method
 * in the service namespace; its parts are xsd:strings named as in PriratorMobileServicePortTypeProxy, and the reply
 * is one xsd:string part named "return" (checkReceipt_ANDROID: four parts named after its holders).
 */
public class PriratorMobileServiceBindingStub extends org.apache.axis.client.Stub implements PriratorMobileServicePortType {

	/**
	 * Namespace of every operation QName and prefix of every SOAPAction URI, which createCall
	 * forms as this value, '#', and the operation name.
	 */
	private static final String NS = "http://ebookstore.example/soap/PriratorMobileService";

	/**
	 * When service is null, a new Axis client Service is made; a non-null service must be an Axis
	 * client Service, or the cast on the next line throws ClassCastException.
	 */
	public PriratorMobileServiceBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		super.service = service == null ? new org.apache.axis.client.Service() : service;
		((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
		// A null endpoint is accepted here, but every operation then fails in createCall with
		// NoEndPointException.
		super.cachedEndpoint = endpointURL;
	}

	/** A call carrying this stub's endpoint, timeout, port name and properties. */
	private Call createCall(String op, String[] in, String[] out) throws RemoteException {
		// Checked before the try block, so this exception reaches the caller as it is rather than
		// wrapped in the AxisFault below.
		if (super.cachedEndpoint == null)
			throw new NoEndPointException();
		OperationDesc oper = new OperationDesc();
		oper.setName(op);
		// Input parts are declared in array order, and Axis pairs them with the invoke arguments
		// by position: for login, "email" takes the first argument and "password" the second.
		for (String n : in)
			oper.addParameter(new ParameterDesc(new QName("", n), ParameterDesc.IN, XMLType.XSD_STRING, String.class, false, false));
		// A null out array means one string result named "return"; a non-null array means there is
		// no result value and each name becomes a string output part.
		if (out == null) {
			oper.setReturnType(XMLType.XSD_STRING);
			oper.setReturnClass(String.class);
			oper.setReturnQName(new QName("", "return"));
		} else {
			// With a void return, invoke gives back no useful value, so the caller has to read the
			// output parts from getOutputParams.
			oper.setReturnType(XMLType.AXIS_VOID);
			for (String n : out)
				oper.addParameter(new ParameterDesc(new QName("", n), ParameterDesc.OUT, XMLType.XSD_STRING, String.class, false, false));
		}
		oper.setStyle(Style.RPC);
		oper.setUse(Use.ENCODED);
		try {
			// A new Call is made for each request, and the stub settings below are copied into it
			// at that moment, so changing them affects only later calls.
			Call call = super._createCall();
			if (super.maintainSessionSet)
				call.setMaintainSession(super.maintainSession);
			if (super.cachedUsername != null)
				call.setUsername(super.cachedUsername);
			if (super.cachedPassword != null)
				call.setPassword(super.cachedPassword);
			call.setTargetEndpointAddress(super.cachedEndpoint);
			if (super.cachedTimeout != null)
				call.setTimeout(super.cachedTimeout);
			if (super.cachedPortName != null)
				call.setPortName(super.cachedPortName);
			// Every user property set on the stub is passed on; each key is cast to String, and a
			// non-String key fails here and is wrapped as the AxisFault below.
			for (Object key : super.cachedProperties.keySet())
				call.setProperty((String) key, super.cachedProperties.get(key));
			call.setOperation(oper);
			call.setUseSOAPAction(true);
			// For login this gives the namespace followed by "#login".
			call.setSOAPActionURI(NS + "#" + op);
			call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
			call.setOperationName(new QName(NS, op));
			// Headers and attachments added to the stub are attached to this request.
			setRequestHeaders(call);
			setAttachments(call);
			return call;
		} catch (Throwable t) {
			// Any failure while setting up the Call, of any Throwable type, reaches the caller as
			// an AxisFault with the original as its cause.
			throw new AxisFault("Failure trying to get the Call object", t);
		}
	}

	/**
	 * names and args must line up one to one and in the same order, since part i is filled from
	 * args[i].
	 */
	private String call(String op, String[] names, Object... args) throws RemoteException {
		Call call = createCall(op, names, null);
		Object resp = call.invoke(args);
		// Axis may hand back a RemoteException as the result value rather than throwing it, so it
		// is thrown here.
		if (resp instanceof RemoteException)
			throw (RemoteException) resp;
		// Makes any attachments of the response available through the stub before the value is
		// returned.
		extractAttachments(call);
		// A null reply stays null, a String is returned as it is, and any other reply type is
		// converted to String by JavaUtils.convert.
		return resp == null || resp instanceof String ? (String) resp : (String) JavaUtils.convert(resp, String.class);
	}

	public void checkReceipt_ANDROID(String receiptData, StringHolder signed_data, StringHolder signature, StringHolder public_key_base64, StringHolder product_id) throws RemoteException {
		String[] out = { "signed_data", "signature", "public_key_base64", "product_id" };
		// Parallel to out: index i pairs the part name out[i] with the holder that receives it,
		// for example "signature" with signature.
		StringHolder[] holders = { signed_data, signature, public_key_base64, product_id };
		Call call = createCall("checkReceipt_ANDROID", new String[] { "receiptData" }, out);
		Object resp = call.invoke(new Object[] { receiptData });
		if (resp instanceof RemoteException)
			throw (RemoteException) resp;
		extractAttachments(call);
		// Output values are keyed by part QName with an empty namespace, matching how createCall
		// declared them.
		Map<?, ?> values = call.getOutputParams();
		for (int i = 0; i < out.length; i++) {
			// A part missing from the reply gives null, so the holder's value is set to null.
			Object v = values.get(new QName("", out[i]));
			// Uses the same String conversion rule as call(): null stays null, a String is kept,
			// and any other type is converted.
			holders[i].value = v == null || v instanceof String ? (String) v : (String) JavaUtils.convert(v, String.class);
		}
	}

	public String dynamicSource() throws RemoteException {
		// An empty names array declares no input parts, and invoke receives an empty argument
		// array.
		return call("dynamicSource", new String[0]);
	}

	public String login(String email, String password) throws RemoteException {
		return call("login", new String[] { "email", "password" }, email, password);
	}

	public String search(String page, String size, String value) throws RemoteException {
		return call("search", new String[] { "page", "size", "value" }, page, size, value);
	}

	public String loginNew(String email, String password) throws RemoteException {
		return call("loginNew", new String[] { "email", "password" }, email, password);
	}

	public String userSync(String bookId, String userId, String macId, String deviceName, String sync, String device_type_id) throws RemoteException {
		// The six parts are sent in this order, with device_type_id last.
		return call("userSync", new String[] { "bookId", "userId", "macId", "deviceName", "sync", "device_type_id" }, bookId, userId, macId, deviceName, sync, device_type_id);
	}

	public String getCategories(String lang) throws RemoteException {
		return call("getCategories", new String[] { "lang" }, lang);
	}

	public String getBooksinCategory(String categoryid, String page, String size) throws RemoteException {
		return call("getBooksinCategory", new String[] { "categoryid", "page", "size" }, categoryid, page, size);
	}

	public String newBooks(String page, String size) throws RemoteException {
		// page and size are sent as strings, unchanged; any number format is left to the server.
		return call("newBooks", new String[] { "page", "size" }, page, size);
	}

	public String mostRatedBooks(String page, String size) throws RemoteException {
		return call("mostRatedBooks", new String[] { "page", "size" }, page, size);
	}

	public String checkReceipt_IOS(String receiptData) throws RemoteException {
		return call("checkReceipt_IOS", new String[] { "receiptData" }, receiptData);
	}

	public String bookDetail(String bookid) throws RemoteException {
		return call("bookDetail", new String[] { "bookid" }, bookid);
	}

	public String homepageContent() throws RemoteException {
		return call("homepageContent", new String[0]);
	}

	public String featuredPublishers() throws RemoteException {
		return call("featuredPublishers", new String[0]);
	}

	public String seeAllBooks(String categoryid, String page, String size) throws RemoteException {
		return call("seeAllBooks", new String[] { "categoryid", "page", "size" }, categoryid, page, size);
	}

	public String userBooks(String userId) throws RemoteException {
		return call("userBooks", new String[] { "userId" }, userId);
	}

	public String userBooksNew(String userId) throws RemoteException {
		return call("userBooksNew", new String[] { "userId" }, userId);
	}

	public String storeBooks(String pubId, String userId) throws RemoteException {
		return call("storeBooks", new String[] { "pubId", "userId" }, pubId, userId);
	}

	public String updateDataSync(String jsonData) throws RemoteException {
		return call("updateDataSync", new String[] { "jsonData" }, jsonData);
	}

	public String getDataSync(String userId, String bookId) throws RemoteException {
		return call("getDataSync", new String[] { "userId", "bookId" }, userId, bookId);
	}

	public String getHighlight(String userId, String bookId, String chapterId) throws RemoteException {
		return call("getHighlight", new String[] { "userId", "bookId", "chapterId" }, userId, bookId, chapterId);
	}

	public String addNotes(String userId, String bookId, String chapterId, String currentPage, String totalPage, String notesValue) throws RemoteException {
		// notesValue is passed as it is and encoded as an xsd:string by Axis.
		return call("addNotes", new String[] { "userId", "bookId", "chapterId", "currentPage", "totalPage", "notesValue" }, userId, bookId, chapterId, currentPage, totalPage, notesValue);
	}

	public String updateNotes(String recordId, String userId, String bookId, String chapterId, String currentPage, String totalPage, String notesValue) throws RemoteException {
		return call("updateNotes", new String[] { "recordId", "userId", "bookId", "chapterId", "currentPage", "totalPage", "notesValue" }, recordId, userId, bookId, chapterId, currentPage, totalPage, notesValue);
	}

	public String getNotes(String userId, String bookId) throws RemoteException {
		return call("getNotes", new String[] { "userId", "bookId" }, userId, bookId);
	}

	public String deleteNote(String recordId) throws RemoteException {
		return call("deleteNote", new String[] { "recordId" }, recordId);
	}

	public String addBookmark(String userId, String bookId, String chapterId, String currentPage, String totalPage) throws RemoteException {
		return call("addBookmark", new String[] { "userId", "bookId", "chapterId", "currentPage", "totalPage" }, userId, bookId, chapterId, currentPage, totalPage);
	}

	public String updateBookmark(String recordId, String userId, String bookId, String chapterId, String currentPage, String totalPage) throws RemoteException {
		return call("updateBookmark", new String[] { "recordId", "userId", "bookId", "chapterId", "currentPage", "totalPage" }, recordId, userId, bookId, chapterId, currentPage, totalPage);
	}

	public String getBookmark(String userId, String bookId) throws RemoteException {
		return call("getBookmark", new String[] { "userId", "bookId" }, userId, bookId);
	}

	public String deleteBookmark(String recordId) throws RemoteException {
		return call("deleteBookmark", new String[] { "recordId" }, recordId);
	}

	public String addHighlight(String userId, String bookId, String chapterId, String currentPage, String totalPage, String position, String color) throws RemoteException {
		return call("addHighlight", new String[] { "userId", "bookId", "chapterId", "currentPage", "totalPage", "position", "color" }, userId, bookId, chapterId, currentPage, totalPage, position, color);
	}

	public String updateHightlight(String recordId, String userId, String bookId, String chapterId, String currentPage, String totalPage, String position) throws RemoteException {
		// The operation name is sent exactly as spelled here, both in the SOAPAction and in the
		// operation QName.
		return call("updateHightlight", new String[] { "recordId", "userId", "bookId", "chapterId", "currentPage", "totalPage", "position" }, recordId, userId, bookId, chapterId, currentPage, totalPage, position);
	}

	public String deleteHighlight(String recordId) throws RemoteException {
		return call("deleteHighlight", new String[] { "recordId" }, recordId);
	}

	public String getChapterBookmarks(String userId, String bookId, String chapterId) throws RemoteException {
		return call("getChapterBookmarks", new String[] { "userId", "bookId", "chapterId" }, userId, bookId, chapterId);
	}

	public String pdf_add_bookmarks(String book_id, String user_id, String current_page) throws RemoteException {
		return call("pdf_add_bookmarks", new String[] { "book_id", "user_id", "current_page" }, book_id, user_id, current_page);
	}

	public String pdf_get_bookmarks(String book_id, String user_id) throws RemoteException {
		return call("pdf_get_bookmarks", new String[] { "book_id", "user_id" }, book_id, user_id);
	}

	public String pdf_delete_bookmark(String bookmark_id, String user_id) throws RemoteException {
		return call("pdf_delete_bookmark", new String[] { "bookmark_id", "user_id" }, bookmark_id, user_id);
	}

	public String pdf_get_notes(String book_id, String user_id) throws RemoteException {
		return call("pdf_get_notes", new String[] { "book_id", "user_id" }, book_id, user_id);
	}

	public String pdf_add_notes(String book_id, String user_id, String current_page, String notes_value) throws RemoteException {
		return call("pdf_add_notes", new String[] { "book_id", "user_id", "current_page", "notes_value" }, book_id, user_id, current_page, notes_value);
	}

	public String pdf_update_notes(String note_id, String user_id, String notes_value) throws RemoteException {
		return call("pdf_update_notes", new String[] { "note_id", "user_id", "notes_value" }, note_id, user_id, notes_value);
	}

	public String pdf_delete_note(String note_id, String user_id) throws RemoteException {
		return call("pdf_delete_note", new String[] { "note_id", "user_id" }, note_id, user_id);
	}

	public String pdf_get_highlight(String book_id, String user_id, String current_page) throws RemoteException {
		return call("pdf_get_highlight", new String[] { "book_id", "user_id", "current_page" }, book_id, user_id, current_page);
	}

	public String pdf_add_highlight(String book_id, String user_id, String current_page, String position_x, String position_y, String color) throws RemoteException {
		// The coordinates travel as strings in the order x then y, after the page and before the
		// colour.
		return call("pdf_add_highlight", new String[] { "book_id", "user_id", "current_page", "position_x", "position_y", "color" }, book_id, user_id, current_page, position_x, position_y, color);
	}

	public String app_version(String device_type) throws RemoteException {
		// Like every other operation here, this one returns the raw string reply, and parsing it
		// is left to the caller.
		return call("app_version", new String[] { "device_type" }, device_type);
	}
}
