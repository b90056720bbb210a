/*
 * Scans every .java file under src/main/java for quoted image and style-sheet file names and
 * checks that each one ships. Style sheets must resolve through Css.getCssPath. Images must
 * resolve through Images.getImageIcon to a URL that loads as a JavaFX Image without error and with
 * non-zero width.
 */
package images;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.Css;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.image.Image;

import org.junit.jupiter.api.Test;

class ImagesTest {

	/** Every image and style sheet named in the sources must ship: new Image(null) and a null sheet throw. */
	@Test
	void everyImageAndStyleSheetTheCodeNamesShips() throws Exception {
		try { Platform.startup(() -> {}); } catch (IllegalStateException e) {}
		Platform.setImplicitExit(false);
		// Matches only plain quoted names of letters, digits, underscores, spaces or hyphens, so
		// names with slashes or extra dots are not checked.
		Pattern p = Pattern.compile("\"([A-Za-z0-9_ -]+\\.(png|jpg|gif|css))\"");
		Set<String> names = new TreeSet<>();
		List<Path> sources;
		// The path is relative, so the test must run from the project root.
		try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
			sources = s.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path f : sources) {
			Matcher m = p.matcher(Files.readString(f));
			while (m.find()) {
				names.add(m.group(1));
			}
		}
		// Two known names must be found, so a scan that finds nothing cannot pass an empty loop.
		assertTrue(names.contains("DefaultBook.png") && names.contains("TreeView.css"), names.toString());
		for (String n : names) {
			if (n.endsWith(".css")) {
				assertNotNull(Css.getCssPath(n), n);
			} else {
				String url = Images.getImageIcon(n);
				assertNotNull(url, n);
				Image img = new Image(url);
				// Catches URLs that exist but do not decode into a usable image.
				assertFalse(img.isError() || img.getWidth() == 0, n);
			}
		}
	}
}
