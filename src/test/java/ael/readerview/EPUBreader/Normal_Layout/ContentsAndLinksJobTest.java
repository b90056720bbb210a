/*
 * Tests moving through the reflowable book from the contents tree and from an in-book link. The
 * top entries and a nested entry are checked. Then the Chapter 3 entry and its section are each
 * selected and clicked, and chapter index, page in the chapter and book-wide label are compared.
 * Last, a link followed from the first page must land on the page the nested entry opened.
 */
package ael.readerview.EPUBreader.Normal_Layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.main.RunningProgram;

import java.util.stream.Collectors;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import org.junit.jupiter.api.Test;

class ContentsAndLinksJobTest {

	/** Job 4: the nested contents, a click on an entry, and a link inside the book. */
	@Test
	void contentsEntriesAndLinksOpenTheirTarget() throws Exception {
		ReflowBook b = ReflowBook.open("Contents Book", false);
		b.menu("Contents");
		TreeView<String> tree = b.re.getTreeview();
		// the top entries, and a nested one under its own chapter
		assertEquals("[Chapter 1, Chapter 3, Chapter 4]", tree.getRoot().getChildren().stream().map(TreeItem::getValue).collect(Collectors.toList()).toString());
		assertEquals("Three, section two", tree.getRoot().getChildren().get(1).getChildren().get(0).getValue());
		// The expected label for chapter index 2, page n is findCurpage(0, 2) + n, split here as
		// ch1 + ch2; with findCurpage(0, 1) = 4 and findCurpage(0, 2) = 7, page 2 gives label 9.
		int ch1 = b.re.findCurpage(0, 1), ch2 = b.re.findCurpage(0, 2) - ch1;
		for (String entry : new String[] { "Chapter 3", "Three, section two" }) {
			RunningProgram.fx(() -> {
				TreeItem<String> three = tree.getRoot().getChildren().get(1);
				tree.getSelectionModel().select(entry.equals("Chapter 3") ? three : three.getChildren().get(0));
				RunningProgram.click(tree);
				return null;
			});
			b.loaded();
			// The chapter entry opens page 1; the section's page is sec2's left offset over the
			// view width, plus one.
			int page = entry.equals("Chapter 3") ? 1 : Integer.parseInt(b.js("Math.floor(document.getElementById('sec2').offsetLeft/window.innerWidth)+1").toString());
			assertEquals("2/" + page + "/" + (ch1 + ch2 + page), b.cv.curChapIndex + "/" + b.cv.curPageNo + "/" + b.reader.getPageInfoLBL().getText());
		}
		int sec2 = b.cv.curPageNo;
		// The reader root gets focus so that the Home key reaches it and returns to the first page
		// before the link is clicked.
		RunningProgram.fx(() -> { b.reader.getRoot().requestFocus(); return null; });
		b.key(javafx.scene.input.KeyCode.HOME, false);
		b.loaded();
		b.js("document.querySelector('#link a').click()");
		b.loaded();
		assertEquals("2/" + sec2 + "/" + (ch1 + ch2 + sec2), b.cv.curChapIndex + "/" + b.cv.curPageNo + "/" + b.reader.getPageInfoLBL().getText());
	}
}
