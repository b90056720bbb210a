/*
 * Checks that the reset methods clear the state a previous book left in CommonVariables. The
 * resume position, book id and sample flag loaded for the next book must survive the reset. Each
 * format's reset must also drop the other format's flag.
 */
package ael.readerview;

import static org.junit.jupiter.api.Assertions.*;

import ael.security.datasource.CommonVariables;

import org.junit.jupiter.api.Test;

class DefaultReaderSettingsTest {

	@Test
	void resetKeepsLastReadPositionAndClearsThePreviousBook() {
		CommonVariables cv = new CommonVariables();
		// As left by an Arabic EPUB, then getAndSetBookInforamtion loading the next book's position.
		cv.curChapIndex = 7; cv.curPageNo = 4; cv.totPageNo = 9; cv.bkCurPageNo = 30;
		cv.isRTL = true; cv.bookRTL = true; cv.isFixedLayoutEPub = true; cv.isDRM = true;
		cv.fontFamily = "Zar"; cv.fontSize = 1.3; cv.fontIncrSize = 8; cv.theme = "000000"; cv.themeIndex = 3;
		cv.searchedText = "old"; cv.opfFile = "/old/content.opf"; cv.curUrlS = "/old/ch7.xhtml";
		cv.tocChapUrlAL.add("ch7.xhtml"); cv.tocLstHM.put(0, "Chapter 7");
		cv.isEpub = true; cv.isPdf = true;
		cv.lastVisitedChapter = 3; cv.lastVistedPg = 12; cv.bkIDS = "DRS_book"; cv.sampleBook = 1;

		DefaultReaderSettings drs = new DefaultReaderSettings(cv);
		// Both resets run, as when a PDF opens. The asserts below give their defaults: fontSize
		// 1.0, fontIncrSize 5, theme "fff" and an empty search text.
		drs.resetCommonValues();
		drs.resetPdfValues();

		assertEquals(3, cv.lastVisitedChapter);
		assertEquals(12, cv.lastVistedPg);
		assertEquals("DRS_book", cv.bkIDS);
		assertEquals(1, cv.sampleBook);
		// One check for the four position counters, each set above to a positive value.
		assertEquals(0, cv.curChapIndex + cv.curPageNo + cv.totPageNo + cv.bkCurPageNo);
		assertFalse(cv.isRTL || cv.bookRTL || cv.isFixedLayoutEPub || cv.isDRM);
		assertNull(cv.fontFamily);
		assertEquals(1.0, cv.fontSize);
		assertEquals(5, cv.fontIncrSize);
		assertEquals("fff", cv.theme);
		assertEquals("", cv.searchedText);
		assertNull(cv.opfFile);
		assertNull(cv.curUrlS);
		assertTrue(cv.tocChapUrlAL.isEmpty() && cv.tocLstHM.isEmpty());
		// A PDF opens: the EPUB flag of the earlier book goes (LoadingPdfBook then sets isPdf).
		assertFalse(cv.isEpub);

		// The reverse case: opening an EPUB clears the PDF flag.
		cv.isPdf = true;
		drs.resetEpubValues();
		assertFalse(cv.isPdf);
	}
}
