package ael.service.soap;

import static org.junit.jupiter.api.Assertions.*;

import ael.main.StoreRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import store.StoreServer;

/**
 * SoapServices against the store stand-in (stubs/store), reached as the program reaches it: through Java's proxy
 * setting, with the store's own address unchanged. The stand-in works on a copy of its data.
 */
class SoapServicesTest {

	private static StoreServer store;
	private static Path data;
	private final SoapServices soap = new SoapServices();

	@BeforeAll
	static void startStore() throws Exception {
		data = StoreRun.copyOfData();
		// Axis reads the proxy setting once per JVM: a port set before (by the build) is kept, else one is set here.
		// It stays set afterwards, so later HTTP in this JVM fails at once rather than going out.
		store = new StoreServer(Integer.getInteger("http.proxyPort", 0), data.toFile()).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(store.getPort()));
	}

	@AfterAll
	static void stopStore() throws Exception {
		store.stop();
		try (Stream<Path> files = Files.walk(data)) {
			files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		}
	}

	private static JSONObject output(String json) {
		return new JSONObject(json).getJSONObject("output");
	}

	private String signIn(String user, String password) {
		JSONObject out = output(soap.loginServicesAPI(user, password));
		return out.getJSONObject("Result").getString("status").equals("success") ? out.getJSONObject("UserInfo").getString("userId") : null;
	}

	@Test
	void signInNeedsTheRightPasswordAndGivesAnIntegerUserId() {
		Integer.parseInt(signIn("reader@example.com", "reader-pass"));
		assertNull(signIn("reader@example.com", "second-pass"));
		assertNull(signIn("nobody@example.com", "reader-pass"));
	}

	@Test
	void bookListHoldsOnlyTheAccountsBooksAsLoginProcessReadsThem() {
		JSONObject out = output(soap.userBooksServicesAPI(signIn("reader@example.com", "reader-pass")));
		assertEquals("success", out.getJSONObject("Result").getString("status"));
		JSONArray books = out.getJSONArray("bookinfo");
		Set<String> ids = new HashSet<>(), types = new HashSet<>();
		for (int i = 0; i < books.length(); i++) {
			JSONObject b = books.getJSONObject(i);
			ids.add(String.valueOf(Integer.parseInt(b.getString("id"))));
			types.add(b.getString("fileType"));
			assertFalse(b.getString("title").isEmpty() || b.getString("author").isEmpty());
			assertTrue(b.isNull("category") || !b.getString("category").isEmpty());
			// downloads go to the store's own host, so they take the proxy setting too
			assertTrue(b.getString("filePath").startsWith("http://ebookstore.example/books/"));
			assertTrue(b.getString("thumbnailUrl").startsWith("http://ebookstore.example/covers/"));
		}
		assertEquals(Set.of("101", "102"), ids); // 103 belongs to the other account
		assertEquals(Set.of("epub", "pdf"), types);
		assertEquals(books.toString(), output(soap.bookSyncAPI("42")).getJSONArray("bookinfo").toString());
	}

	@Test
	void syncedBookmarksAndHighlightsComeBackForThatUserAndBook() {
		// as WriteSTS_Json sends them: numeric ids; null SELECTED_TEXT and color are left out by org.json
		JSONObject bookmark = new JSONObject().put("Chapter_Id", "2").put("Current_Page", "45").put("Total_Page", "120").put("date", "2024-06-01 09:00:00");
		JSONObject highlight = new JSONObject().put("Chapter_Id", "1").put("START_POS", "4").put("END_POS", "9").put("ADDNOTE_TEXT", "a <note> & more")
				.put("DATE", "2024-06-01 09:05:00").put("SPAN_ID", "hl1").put("TYPE", "1");
		String sent = new JSONObject().put("Userid", 43).put("book_Id", 103).put("bookmarkInfo", new JSONArray().put(bookmark))
				.put("highlightInfo", new JSONArray().put(highlight)).toString();
		assertEquals("success", output(soap.updateDataSyncAPI(sent)).getJSONObject("Result").getString("status"));

		JSONObject out = output(soap.getDataSyncAPI("43", "103"));
		assertEquals("success", out.getJSONObject("Result").getString("bookmark_status"));
		assertEquals("success", out.getJSONObject("Result").getString("highlight_status"));
		assertTrue(bookmark.similar(out.getJSONArray("bookmarkInfo").getJSONObject(0)));
		JSONObject back = out.getJSONArray("highlightInfo").getJSONObject(0);
		assertEquals("a <note> & more", back.getString("ADDNOTE_TEXT"));
		assertEquals("", back.getString("SELECTED_TEXT"));
		assertEquals("", back.getString("color"));

		assertNotEquals("success", output(soap.getDataSyncAPI("42", "103")).getJSONObject("Result").getString("bookmark_status"));
	}

	@Test
	void deviceRegistrationIsRefusedAsAccessRestricted() {
		for (String flag : new String[] { "0", "1" })
			assertEquals(3, output(soap.userUserSyncAPI("101", "42", "AA-BB-CC-DD-EE-FF", "PC-reader", flag)).getJSONObject("Result").getInt("status"));
	}

	@Test
	void unreachableStoreGivesEmptyJsonNotNull() throws Exception {
		int port = store.getPort();
		store.stop();
		try {
			assertEquals("{}", soap.checkAppVersionAPI("pc"));
			assertEquals("{}", soap.loginServicesAPI("reader@example.com", "reader-pass"));
		} finally {
			store = new StoreServer(port, data.toFile()).start();
		}
	}
}
