/*
 * Checks that FilePathDetails takes the type from the last dot of the last name, lower-cased, and
 * keeps inner dots in the bare name. Dotted folders such as "u.v" are ignored, and a name with no
 * dot gives an empty type.
 */
package ael.utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class FilePathDetailsTest {

	@Test
	void splitsTypeAndName() {
		String sep = File.separator;
		String p = sep + "home" + sep + "u.v" + sep + "My.Book.EPUB";
		FilePathDetails f = new FilePathDetails(p);
		assertEquals("epub", f.getFileType());
		assertEquals(p, f.getFullPathWithFileName());
		assertEquals("My.Book", f.getFileNameWithoutFType(sep));
		FilePathDetails n = new FilePathDetails(sep + "a.b" + sep + "noType");
		assertEquals("", n.getFileType());
		assertEquals("noType", n.getFileNameWithoutFType(sep));
	}
}
