package ael.utilities;

public class Utilities {

	public Utilities() {
	}

	/**
	 * Text of s after the last (fromFirst: the first) ch, up to end; all of it up to end when ch
	 * is absent. (path, separator, path.length(), false) gives the file name.
	 */
	public String getSubstrngofChar(String s, String ch, int end, boolean fromFirst) {
		int i = fromFirst ? s.indexOf(ch) : s.lastIndexOf(ch);
		return s.substring(i + 1, end);
	}
}
