package css;

import java.net.URL;

/**
 * Finds the bundled style sheets, which live in the classpath folder css/ beside this class.
 */
public class Css {

	/**
	 * URL string of css/fileName, as getStylesheets().add takes it; null when no such sheet ships.
	 */
	public static String getCssPath(String fileName) {
		URL url = Css.class.getResource(fileName);
		return url == null ? null : url.toExternalForm();
	}
}
