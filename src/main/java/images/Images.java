package images;

import java.net.URL;

/**
 * Finds the bundled images, which live in the classpath folder images/ beside this class.
 */
public class Images {

	/**
	 * URL string of images/fileName, as new Image(String) takes it; null when no such image ships.
	 */
	public static String getImageIcon(String fileName) {
		URL url = Images.class.getResource(fileName);
		return url == null ? null : url.toExternalForm();
	}
}
