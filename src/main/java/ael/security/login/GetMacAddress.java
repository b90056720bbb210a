package ael.security.login;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Hardware address of this machine, stored with the login and sent to the store as the device id.
 */
public class GetMacAddress {

	private static final String FALLBACK = "00-00-00-00-00-00";

	public GetMacAddress() {
	}

	/**
	 * Address of the first non-loopback interface (by interface index) that has one, as
	 * "AA-BB-CC-DD-EE-FF"; FALLBACK when there is none. Never null.
	 */
	public String getMacAddress() {
		try {
			ArrayList<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
			list.sort(Comparator.comparingInt(NetworkInterface::getIndex));
			for (NetworkInterface ni : list) {
				if (ni.isLoopback() || ni.isVirtual())
					continue;
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0)
					continue;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					sb.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FALLBACK;
	}
}
