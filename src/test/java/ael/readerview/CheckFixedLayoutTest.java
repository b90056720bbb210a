/*
 * Checks that checkEpubLayout returns true and sets isprePaginated only when the OPF's
 * rendition:layout meta says pre-paginated, even with surrounding spaces. A reflowable layout, an
 * EPUB 2 OPF without that meta, or a missing file gives false.
 */
package ael.readerview;

import static org.junit.jupiter.api.Assertions.*;

import ael.main.RunningProgram;
import ael.security.datasource.CommonVariables;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CheckFixedLayoutTest {

	@TempDir
	Path tmp;

	/**
	 * Writes a minimal OPF 3 package with the given metadata into the temp folder and returns its
	 * path.
	 */
	private String opf(String name, String meta) throws Exception {
		return Files.writeString(tmp.resolve(name), "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<package xmlns='http://www.idpf.org/2007/opf' version='3.0'><metadata xmlns:dc='http://purl.org/dc/elements/1.1/'>"
				+ "<dc:title>T</dc:title>" + meta + "</metadata><manifest/><spine/></package>").toString();
	}

	@Test
	void prePaginatedOpfIsFixedLayoutOthersAreNot() throws Exception {
		RunningProgram p = RunningProgram.start();
		CommonVariables cv = p.mv.cv;
		CheckFixedLayout check = new CheckFixedLayout(p.mv);

		// The spaces around the value check that it is trimmed before it is compared.
		cv.opfFile = opf("fxl.opf", "<meta property='rendition:layout'> pre-paginated </meta>");
		assertTrue(check.checkEpubLayout());
		assertTrue(cv.isprePaginated);

		cv.opfFile = opf("reflow.opf", "<meta property='rendition:layout'>reflowable</meta><meta property='rendition:spread'>auto</meta>");
		assertFalse(check.checkEpubLayout());
		assertFalse(cv.isprePaginated);

		cv.opfFile = opf("epub2.opf", "<meta name='cover' content='c'/>");
		assertFalse(check.checkEpubLayout());

		cv.opfFile = tmp.resolve("missing.opf").toString();
		assertFalse(check.checkEpubLayout());
	}
}
