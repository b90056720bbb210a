/*
 * Holds the mutable state of one reading session as public fields with no methods, so any holder
 * of the instance reads and writes them directly. The fields cover format flags such as EPUB, PDF,
 * DRM and RTL, along with book and chapter identifiers, page, chapter and scroll positions, and
 * theme and font settings. They also include collections for the table of contents, pages, search
 * and downloads. Fields without an initializer start as false, 0 or null.
 */
package ael.security.datasource;

import ael.Download.DownloadingNode;
import ael.extractor.PageNavigationNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CommonVariables {

    /**
     * This copies the static separator when each instance is built, so a later reassignment of
     * CommonValues.fSeprator does not reach existing instances.
     */
    public String fSeprator = CommonValues.fSeprator;
    public boolean isFound;
    public boolean isprePaginated = false;
    public boolean isMediaOverlayCssFound;
    public boolean isAutoPlay;
    public boolean isnewEpub;
    public boolean isFixedLayoutEPub;
    public boolean isEpub;
    public boolean isPdf;
    public boolean isDRM;
    public boolean isRTL;
    public boolean isLibraryView;
    public boolean isSinglePage;
    public String opfFile;
    public String ncxFile;
    public String opfPath;
    public String curUrlS;
    public String bkIDS;
    public String bkTitleS;
    public String chapTitleS;
    public String fileTypeS;
    public String libBooksDispQuery;
    public String searchedText;
    public String theme;
    public int themeIndex;
    public int synSetting;
    public boolean bookRTL;
    public String txtAlign;
    public String fontUrl;
    public String fontFamily;
    public int appLanugSet;
    public int appLanugName;
    public int liveBook;
    public int lastVistedPg;
    public int lastVisitedChapter;
    public int totBooksFound;
    public int bkCurPageNo;
    public int bkTotPageNo;
    public int totPageNo;
    public int curPageNo;
    public int curChapIndex;
    public int curScrlTopPos;
    public int docScrollH;
    public int sampleBook;
    public int fontIncrSize;
    public double fontSize;
    public double appHight;
    public double appWidth;
    /**
     * The collections are created with the object, so on a new instance they are empty rather than
     * null unless a caller replaces them.
     */
    public HashMap<String, PageNavigationNode> bkPagesHM = new HashMap<>();
    public HashMap<Integer, String> tocLstHM = new HashMap<>();
    public HashMap<String, String> langFileHM = new HashMap<>();
    public HashMap<String, String> delLibBkHM = new HashMap<>();
    /**
     * Unlike the ArrayList and HashMap fields, a Vector synchronizes each of its methods.
     */
    public Vector<PageNavigationNode> pgNavVC = new Vector<>();
    public ArrayList<String> tocChapUrlAL = new ArrayList<>();
    public ArrayList<String> tocChapTileAL = new ArrayList<>();
    public ArrayList<String> searchMenu = new ArrayList<>();
    public ArrayList<String> searchMenuIndex = new ArrayList<>();
    public ArrayList<DownloadingNode> downloadingAL = new ArrayList<>();
}
