package ael.readerview;

import static org.junit.jupiter.api.Assertions.*;

import ael.main.MainView;
import ael.security.datasource.CommonVariables;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CheckFixedLayoutTest {

	@TempDir
	Path tmp;

	/** A MainView with only cv set: its constructor would start the whole application. */
	private static MainView mainView(CommonVariables cv) throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		MainView mv = (MainView) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, MainView.class);
		mv.cv = cv;
		return mv;
	}

	private String opf(String name, String meta) throws Exception {
		return Files.writeString(tmp.resolve(name), "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<package xmlns='http://www.idpf.org/2007/opf' version='3.0'><metadata xmlns:dc='http://purl.org/dc/elements/1.1/'>"
				+ "<dc:title>T</dc:title>" + meta + "</metadata><manifest/><spine/></package>").toString();
	}

	@Test
	void prePaginatedOpfIsFixedLayoutOthersAreNot() throws Exception {
		CommonVariables cv = new CommonVariables();
		CheckFixedLayout check = new CheckFixedLayout(mainView(cv));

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
