package ael.readerview.Readersetting;

import ael.security.datasource.DBConnection;

import java.sql.ResultSet;

public class GetAppReaderSetG_Data {

	private String query;
	private String fontStyle;
	private String theme;
	private String fontSize;
	private String textAlign;
	private String syncSetting;
	private String singlePage;
	private String autoPlayFn;
	/**
	 * Creating a DBConnection resets the statement and result handles that all DBConnection
	 * instances share.
	 */
	private DBConnection dbCon = new DBConnection();
	private ResultSet r;

	/**
	 * Reads the row of the book bkId. If there is no row or the query throws, the exception is swallowed
	 * and the fields keep their earlier values, which are null on a new object.
	 */
	public void getSettingsData(String bkId) {
		try {
			query = "";
			query =
					"select FONT_STYLE,FONT_SIZE,TEXT_ALIGN,THEME,SYNCSETTING,"
							+ "SINGLEPAGE,AUTOPLAY from app_reader_settings ";
			r = dbCon.executeSelectQuery(query + "where BOOK_ID=?", bkId);
			if (r.next()) {
				fontStyle = r.getString(1);
				fontSize = r.getString(2);
				textAlign = r.getString(3);
				theme = r.getString(4);
				syncSetting = r.getString(5);
				singlePage = r.getString(6);
				autoPlayFn = r.getString(7);
			}
		} catch (Exception e) {
		}
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public String getTheme() {
		return theme;
	}

	public String getFontSize() {
		return fontSize;
	}

	public String getTextAlign() {
		return textAlign;
	}

	public String getSyncSetting() {
		return syncSetting;
	}

	public String getSinglePage() {
		return singlePage;
	}

	public String getAutoPlayFn() {
		return autoPlayFn;
	}

	/**
	 * Only drops references here. Nothing is closed.
	 */
	public void dispose() {
		dbCon = null;
		r = null;
	}
}
