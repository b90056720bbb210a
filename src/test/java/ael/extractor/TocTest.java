/*
 * Checks that Toc.getContent flattens a nested table of contents into a list of nodes whose level
 * is the nesting depth. It tests an NCX navMap first and then an EPUB 3 nav document that is
 * resolved against a base folder. The levels helper renders each node so that a single string
 * comparison checks order, depth, label and target together.
 */
package ael.extractor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TocTest {

	@TempDir
	Path dir;

	/**
	 * Each node is written as level, key, ">" and source, for example "0A>a.xhtml", and the nodes
	 * are joined by spaces; there is no separator between level and key.
	 */
	private static String levels(Vector<TocNode> v) {
		return v.stream().map(n -> n.getLevel() + n.getKey() + ">" + n.getSourceVal()).collect(Collectors.joining(" "));
	}

	/** An entry's level is how deep it is nested, in an NCX and in an EPUB 3 nav alike. */
	@Test
	void levelsFollowTheNesting() throws Exception {
		Files.writeString(dir.resolve("toc.ncx"), "<ncx><navMap>"
				+ "<navPoint><navLabel><text>A</text></navLabel><content src='a.xhtml'/>"
				+ "<navPoint><navLabel><text>B</text></navLabel><content src='b.xhtml'/>"
				+ "<navPoint><navLabel><text>C</text></navLabel><content src='b.xhtml#c'/></navPoint></navPoint></navPoint>"
				+ "<navPoint><navLabel><text>D</text></navLabel><content src='d.xhtml'/></navPoint></navMap></ncx>");
		// The NCX is passed by full path, with no nav path and an empty base. Sources come back as
		// written, fragment included (b.xhtml#c), and D drops back to level 0 once the three
		// nested navPoints close.
		assertEquals("0A>a.xhtml 1B>b.xhtml 2C>b.xhtml#c 0D>d.xhtml", levels(new Toc().getContent(dir.resolve("toc.ncx").toString(), null, "")));
		Files.createDirectories(dir.resolve("text"));
		Files.writeString(dir.resolve("text/nav.xhtml"), "<html><body><nav><ol>"
				+ "<li><a href='a.xhtml'>A</a><ol><li><a href='b.xhtml'>B</a><ol><li><a href='../c.xhtml'>C</a></li></ol></li></ol></li>"
				+ "<li><a href='d.xhtml'>D</a></li></ol></nav></body></html>");
		// The nav path is relative to the base, which ends in "/". Hrefs resolve against the nav's
		// folder "text/", so a.xhtml becomes text/a.xhtml and ../c.xhtml climbs out to c.xhtml.
		assertEquals("0A>text/a.xhtml 1B>text/b.xhtml 2C>c.xhtml 0D>text/d.xhtml",
				levels(new Toc().getContent("", "text/nav.xhtml", dir.toString() + "/")));
	}
}
