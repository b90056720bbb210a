package ael.readerview;

/**
 * One entry of a reader's "Back to page" history: the chapter (or PDF page) index, the page within
 * that chapter and the page of the whole book at the moment of a jump.
 */
public class BackPageInfo {

	private int chapterIndex;
	private int curChapPageno;
	private int totBookPageno;

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public int getCurChapPageno() {
		return curChapPageno;
	}

	public void setCurChapPageno(int curChapPageno) {
		this.curChapPageno = curChapPageno;
	}

	public int getTotBookPageno() {
		return totBookPageno;
	}

	public void setTotBookPageno(int totBookPageno) {
		this.totBookPageno = totBookPageno;
	}
}
