/*
 * Stand-in for the online book store (not part of the reader). A plain socket loop on 127.0.0.1 that the reader
 * reaches through Java's http.proxyHost/http.proxyPort setting. It answers the store's SOAP endpoint (the six
 * operations the reader calls, see PriratorMobileServiceBindingStub), serves the book packages and covers of
 * data/books and data/covers for download, keeps the synced bookmarks and highlights in data/sync, and answers
 * every other request (such as the reader's connectivity probe of http://www.google.com) with a small HTML page.
 * Start: mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=store.StoreServer
 * (system properties store.port, default 8089, and store.data, default stubs/store/data).
 */
package store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StoreServer {

	/** Host name of the real store (PriratorMobileServiceLocator); download links use it so they go through the proxy too. */
	public static final String STORE_HOST = "http://ebookstore.example";
	static final String NS = "http://ebookstore.example/soap/PriratorMobileService";
	static final String[] BOOKMARK_KEYS = { "Chapter_Id", "Current_Page", "Total_Page", "date" };
	static final String[] HIGHLIGHT_KEYS = { "Chapter_Id", "START_POS", "END_POS", "SELECTED_TEXT", "ADDNOTE_TEXT", "DATE", "SPAN_ID", "color", "TYPE" };

	private final int wantedPort;
	private final File dataDir;
	private ServerSocket serverSocket;
	private ExecutorService workers;

	/** port 0 takes any free port (see getPort after start). */
	public StoreServer(int port, File dataDir) {
		this.wantedPort = port;
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws Exception {
		StoreServer s = new StoreServer(Integer.getInteger("store.port", 8089), new File(System.getProperty("store.data", "stubs/store/data")));
		s.start();
		System.out.println("Store stand-in on 127.0.0.1:" + s.getPort() + ", data " + s.dataDir.getAbsolutePath()
				+ "; start the reader with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
		Thread.currentThread().join();
	}

	public StoreServer start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort));
		workers = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "store-stand-in");
			t.setDaemon(true);
			return t;
		});
		workers.execute(this::acceptLoop);
		return this;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		workers.shutdownNow();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket s = serverSocket.accept();
				workers.execute(() -> serve(s));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(Socket s) {
		try (Socket sock = s) {
			sock.setSoTimeout(10000);
			InputStream in = sock.getInputStream();
			String[] request = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String h = readLine(in); h.length() > 0; h = readLine(in)) {
				int c = h.indexOf(':');
				if (c > 0)
					headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
			}
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
			String method = request[0], path = request.length > 1 ? request[1] : "/";
			if (path.startsWith("http://")) { // proxy form: http://host/path, the path may be empty
				int slash = path.indexOf('/', 7);
				path = slash < 0 ? "/" : path.substring(slash);
			}
			OutputStream out = sock.getOutputStream();
			File file = downloadFile(path);
			String text = new String(body, StandardCharsets.UTF_8);
			if (file != null && (method.equals("GET") || method.equals("HEAD"))) {
				String type = file.getName().endsWith(".jpg") ? "image/jpeg" : file.getName().endsWith(".epub") ? "application/epub+zip" : "application/zip";
				reply(out, 200, type, Files.readAllBytes(file.toPath()), method.equals("HEAD"));
			} else if (method.equals("POST") && text.contains("Envelope")) {
				byte[] xml = soap(body);
				reply(out, xml == null ? 500 : 200, "text/xml; charset=utf-8", xml == null ? fault() : xml, false);
			} else {
				reply(out, 200, "text/html; charset=utf-8", "<html><body>Store stand-in</body></html>".getBytes(StandardCharsets.UTF_8), method.equals("HEAD"));
			}
		} catch (Exception e) {
			System.err.println("store stand-in: " + e);
		}
	}

	/** A file of data/books or data/covers named by /books/NAME or /covers/NAME, else null. */
	private File downloadFile(String path) {
		String[] p = path.split("\\?")[0].split("/");
		if (p.length != 3 || !(p[1].equals("books") || p[1].equals("covers")) || p[2].startsWith("."))
			return null;
		File f = new File(new File(dataDir, p[1]), p[2]);
		return f.isFile() ? f : null;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
			if (c != '\r')
				b.write(c);
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	private static void reply(OutputStream out, int code, String type, byte[] body, boolean headOnly) throws IOException {
		String head = "HTTP/1.0 " + code + (code == 200 ? " OK" : " Internal Server Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		if (!headOnly)
			out.write(body);
		out.flush();
	}

	// ---------------------------------------------------------------- SOAP

	/** The reply envelope for a request envelope, null when the request cannot be read. */
	private byte[] soap(byte[] body) {
		String op;
		Map<String, String> args = new HashMap<>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			Element call = firstChild(firstChild(env, "Body"), null);
			op = call.getLocalName();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					args.put(n.getLocalName(), n.getTextContent());
		} catch (Exception e) {
			return null;
		}
		String[] parts = op.equals("checkReceipt_ANDROID") ? new String[] { "signed_data", "signature", "public_key_base64", "product_id" } : new String[] { "return" };
		String json = answer(op, args).toString();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body><ns1:").append(op)
				.append("Response soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:ns1=\"").append(NS).append("\">");
		for (String part : parts)
			sb.append('<').append(part).append(" xsi:type=\"xsd:string\">").append(escape(json)).append("</").append(part).append('>');
		sb.append("</ns1:").append(op).append("Response></soapenv:Body></soapenv:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] fault() {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Body><soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>Unreadable request</faultstring>"
				+ "</soapenv:Fault></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		throw new IllegalArgumentException("no " + localName);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- operations

	/** The JSON reply of one operation: {"output":{"Result":{"status":...}, ...}}. */
	private JSONObject answer(String op, Map<String, String> a) {
		JSONObject out = new JSONObject();
		try {
			switch (op) {
			case "app_version":
				// the start message of data/app_version.json ({"message": "..."}) when that file exists, else none
				boolean hasMsg = new File(dataDir, "app_version.json").isFile();
				out.put("AppDetails", new JSONObject().put("message", hasMsg ? readJson("app_version.json").optString("message") : ""));
				return result(out, "success");
			case "login":
			case "loginNew":
				JSONObject user = userByEmail(a.get("email"));
				if (user == null || !user.getString("password").equals(a.get("password")))
					return wrap(out.put("Result", new JSONObject().put("status", "failed").put("message", "Invalid username or password")));
				out.put("UserInfo", new JSONObject().put("userId", user.getString("userId")));
				return result(out, "success");
			case "userBooks":
			case "userBooksNew":
				return userBooks(a.get("userId"), out);
			case "userSync":
				// Device registration and download limit: this stand-in never grants it.
				out.put("Result", new JSONObject().put("status", 3).put("message", "access restricted"));
				return wrap(out);
			case "getDataSync":
				return getDataSync(a.get("userId"), a.get("bookId"), out);
			case "updateDataSync":
				return updateDataSync(new JSONObject(a.get("jsonData")), out);
			default:
				return result(out, "failed");
			}
		} catch (Exception e) {
			return result(new JSONObject(), "failed");
		}
	}

	private static JSONObject result(JSONObject out, String status) {
		out.put("Result", new JSONObject().put("status", status));
		return wrap(out);
	}

	private static JSONObject wrap(JSONObject out) {
		return new JSONObject().put("output", out);
	}

	private JSONObject userBooks(String userId, JSONObject out) throws IOException {
		JSONObject user = userById(userId);
		if (user == null)
			return result(out, "failed");
		JSONArray books = readJson("books.json").getJSONArray("books"), list = new JSONArray();
		for (Object id : user.getJSONArray("books")) {
			for (int i = 0; i < books.length(); i++) {
				JSONObject b = books.getJSONObject(i);
				if (b.getString("id").equals(id))
					list.put(new JSONObject().put("id", b.getString("id")).put("title", b.getString("title")).put("author", b.getString("author"))
							.put("category", b.opt("category")).put("fileType", b.getString("fileType"))
							.put("filePath", STORE_HOST + "/books/" + b.getString("file"))
							.put("thumbnailUrl", b.optString("cover").isEmpty() ? "" : STORE_HOST + "/covers/" + b.getString("cover")));
			}
		}
		out.put("bookinfo", list);
		return result(out, "success");
	}

	private synchronized JSONObject getDataSync(String userId, String bookId, JSONObject out) throws IOException {
		File f = syncFile(userId, bookId);
		JSONObject stored = f == null || !f.isFile() ? new JSONObject() : new JSONObject(Files.readString(f.toPath()));
		JSONObject res = new JSONObject();
		for (String kind : new String[] { "bookmark", "highlight" }) {
			JSONArray rows = stored.optJSONArray(kind + "Info");
			res.put(kind + "_status", rows == null ? "failed" : "success");
			out.put(kind + "Info", rows == null ? new JSONArray().put(new JSONObject().put("status", "No data found")) : rows);
		}
		out.put("Result", res);
		return wrap(out);
	}

	/** Stores the sections the reader sent (a missing section keeps the stored one), every value as a string. */
	private synchronized JSONObject updateDataSync(JSONObject in, JSONObject out) throws IOException {
		String userId = String.valueOf(in.get("Userid")), bookId = String.valueOf(in.get("book_Id"));
		File f = syncFile(userId, bookId);
		if (f == null || userById(userId) == null)
			return result(out, "failed");
		JSONObject stored = f.isFile() ? new JSONObject(Files.readString(f.toPath()))
				: new JSONObject().put("about", "Bookmarks and highlights of user " + userId + " in book " + bookId + ", written by the store stand-in's updateDataSync");
		for (String kind : new String[] { "bookmark", "highlight" }) {
			JSONArray rows = in.optJSONArray(kind + "Info");
			if (rows == null)
				continue;
			JSONArray clean = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject r = rows.getJSONObject(i), c = new JSONObject();
				for (String k : kind.equals("bookmark") ? BOOKMARK_KEYS : HIGHLIGHT_KEYS)
					c.put(k, r.isNull(k) ? "" : String.valueOf(r.get(k)));
				clean.put(c);
			}
			stored.put(kind + "Info", clean);
		}
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), stored.toString(1));
		return result(out, "success");
	}

	/** data/sync/<user>_<book>.json, or null when an id is not a number. */
	private File syncFile(String userId, String bookId) {
		if (userId == null || bookId == null || !userId.matches("\\d+") || !bookId.matches("\\d+"))
			return null;
		return new File(new File(dataDir, "sync"), userId + "_" + bookId + ".json");
	}

	private JSONObject userByEmail(String email) throws IOException {
		for (Object o : readJson("users.json").getJSONArray("users"))
			if (((JSONObject) o).getString("email").equalsIgnoreCase(String.valueOf(email)))
				return (JSONObject) o;
		return null;
	}

	private JSONObject userById(String id) throws IOException {
		for (Object o : readJson("users.json").getJSONArray("users"))
			if (((JSONObject) o).getString("userId").equals(id))
				return (JSONObject) o;
		return null;
	}

	private JSONObject readJson(String name) throws IOException {
		return new JSONObject(Files.readString(new File(dataDir, name).toPath()));
	}
}
