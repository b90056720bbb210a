package ael.BookSetting;

/**
 * The text settings of the open book, kept in memory. The EPUB readers copy them in from
 * CommonVariables and back again on every page load.
 */
public class BookSettings {

	private double fontsize;
	private String textAlign;
	private int textAlignIndex;
	private String fontUrl;
	private String fontFamily;
	private int fontStyleIndex;

	public double getFontsize() {
		return fontsize;
	}

	public void setFontsize(double fontsize) {
		this.fontsize = fontsize;
	}

	public String getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	public int getTextAlignIndex() {
		return textAlignIndex;
	}

	public void setTextAlignIndex(int textAlignIndex) {
		this.textAlignIndex = textAlignIndex;
	}

	public String getFontUrl() {
		return fontUrl;
	}

	public void setFontUrl(String fontUrl) {
		this.fontUrl = fontUrl;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public int getFontStyleIndex() {
		return fontStyleIndex;
	}

	public void setFontStyleIndex(int fontStyleIndex) {
		this.fontStyleIndex = fontStyleIndex;
	}
}
