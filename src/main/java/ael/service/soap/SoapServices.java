package ael.service.soap;

import com.prirator.soap.PriratorMobileService.PriratorMobileServicePortType;
import com.prirator.soap.PriratorMobileService.PriratorMobileServicePortTypeProxy;

/**
 * The store operations the reader calls, each returning the JSON text the store sends. The store is reached at the
 * address of PriratorMobileServiceLocator (through Java's http.proxyHost/http.proxyPort when set). Any failure gives
 * "{}", never null, and no checked exception escapes.
 */
public class SoapServices {

	private static final String DEVICE_TYPE = "pc";
	// some calls run on the FX thread (the version message at start, sign-in), so they must not hang long
	private static final int TIMEOUT_MS = 10000;
	private static final String NO_ANSWER = "{}";

	private PriratorMobileServicePortTypeProxy proxy;

	private interface Operation {
		String call(PriratorMobileServicePortType port) throws Exception;
	}

	/** Runs one operation; a null answer, a missing stub or any error gives "{}". */
	private String invoke(Operation op) {
		try {
			if (proxy == null)
				proxy = new PriratorMobileServicePortTypeProxy();
			PriratorMobileServicePortType port = proxy.getPriratorMobileServicePortType();
			if (port != null)
				((org.apache.axis.client.Stub) port).setTimeout(TIMEOUT_MS);
			String s = op.call(proxy);
			return s == null ? NO_ANSWER : s;
		} catch (Exception e) {
			System.out.println("SoapServices: " + e);
			return NO_ANSWER;
		}
	}

	public String checkAppVersionAPI(String deviceType) {
		return invoke(p -> p.app_version(deviceType));
	}

	public String loginServicesAPI(String userName, String password) {
		return invoke(p -> p.login(userName, password));
	}

	public String userBooksServicesAPI(String userId) {
		return invoke(p -> p.userBooks(userId));
	}

	/** The library sync reads the same book list as sign-in. */
	public String bookSyncAPI(String userId) {
		return invoke(p -> p.userBooks(userId));
	}

	public String getDataSyncAPI(String userId, String bookId) {
		return invoke(p -> p.getDataSync(userId, bookId));
	}

	public String updateDataSyncAPI(String jsonData) {
		return invoke(p -> p.updateDataSync(jsonData));
	}

	/** Device registration and download-limit check of the store: syncFlag "0" asks, "1" registers this device. */
	public String userUserSyncAPI(String bookId, String userId, String macId, String deviceName, String syncFlag) {
		return invoke(p -> p.userSync(bookId, userId, macId, deviceName, syncFlag, DEVICE_TYPE));
	}

	public void dispose() {
		proxy = null;
	}
}
