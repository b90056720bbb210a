package ael.readerview;

import ael.security.datasource.CommonVariables;

/**
 * Clears the per-book reader state kept in the shared CommonVariables before a book opens, so
 * nothing of the previous book carries over. It runs after
 * UtilityFunctions.getAndSetBookInforamtion, so the last read position (lastVisitedChapter,
 * lastVistedPg) is left as loaded, and so are the book id and the sample flag.
 */
public class DefaultReaderSettings
{
	private CommonVariables cv;

	public DefaultReaderSettings(CommonVariables cvar)
	{
		cv = cvar;
	}

	/** State shared by EPUB and PDF: counters, the chapter, the book files, layout and text settings. */
	public void resetCommonValues()
	{
		cv.curChapIndex = 0;
		cv.curPageNo = 0;
		cv.totPageNo = 0;
		cv.bkCurPageNo = 0;
		cv.bkTotPageNo = 0;
		cv.curScrlTopPos = 0;
		cv.docScrollH = 0;
		cv.chapTitleS = null;
		cv.curUrlS = null;
		cv.opfFile = null;
		cv.ncxFile = null;
		cv.opfPath = null;
		cv.searchedText = "";
		cv.isRTL = false;
		cv.bookRTL = false;
		cv.isnewEpub = false;
		cv.isFixedLayoutEPub = false;
		cv.isMediaOverlayCssFound = false;
		cv.isDRM = false;
		// OpenBook reads the stored reader settings over these defaults.
		cv.fontFamily = null;
		cv.fontUrl = null;
		cv.txtAlign = null;
		cv.fontIncrSize = 5;
		cv.fontSize = 1.0;
		cv.themeIndex = 0;
		cv.theme = "fff";
		cv.bkPagesHM.clear();
		cv.tocLstHM.clear();
		cv.tocChapUrlAL.clear();
		cv.tocChapTileAL.clear();
	}

	/** A PDF opens next: LoadingPdfBook sets isPdf, and the EPUB flag of an earlier book must go. */
	public void resetPdfValues()
	{
		cv.isEpub = false;
	}

	/** An EPUB opens next: OpenBook sets isEpub, and the PDF flag of an earlier book must go. */
	public void resetEpubValues()
	{
		cv.isPdf = false;
	}

	public void dispose()
	{
		cv = null;
	}
}
