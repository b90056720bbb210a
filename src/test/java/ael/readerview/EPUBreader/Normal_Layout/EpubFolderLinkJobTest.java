package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EpubFolderLinkJobTest {

	/** Job 4, in an EPUB 3 book whose files are under EPUB/: a link opens its target chapter, page and title. */
	@Test
	void aLinkOpensItsTargetInABookUnderEpub() throws Exception {
		ReflowBook.folder = "EPUB";
		ReflowBook b = ReflowBook.open("Folder Book", true);
		int ch1 = b.re.findCurpage(0, 1), ch2 = b.re.findCurpage(0, 2) - ch1;
		b.js("document.querySelector('#link a').click()");
		b.loaded();
		int sec2 = Integer.parseInt(b.js("Math.floor(document.getElementById('sec2').offsetLeft/window.innerWidth)+1").toString());
		assertEquals("2/" + sec2 + "/" + (ch1 + ch2 + sec2) + "/Chapter 3",
				b.cv.curChapIndex + "/" + b.cv.curPageNo + "/" + b.reader.getPageInfoLBL().getText() + "/" + b.cv.chapTitleS);
	}
}
