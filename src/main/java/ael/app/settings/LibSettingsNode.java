package ael.app.settings;

/**
 * The row of APP_LIB_SETTINGS as InsertLIbDatas.getAppLanguage reads it: the shelf view,
 * sort order and file type chosen in the library menus and the date of the last sync.
 */
public class LibSettingsNode
{
	private int id, language, orientation, libmenu, sortBy, fileType;
	private String user_id, syncTime;

	public void setId(int id) { this.id = id; }
	public void setUser_id(String user_id) { this.user_id = user_id; }
	public void setLanguage(int language) { this.language = language; }
	public void setOrientation(int orientation) { this.orientation = orientation; }

	/** LIB_VIEWBOOKS: 0 all, 1 local, 2 cloud books. */
	public int getLibmenu() { return libmenu; }
	public void setLibmenu(int libmenu) { this.libmenu = libmenu; }

	/** LI_SORTBY: 0 title, 1 author, 2 recently read. */
	public int getSortBy() { return sortBy; }
	public void setSortBy(int sortBy) { this.sortBy = sortBy; }

	/** LIB_FILETYPE: 0 all, 1 pdf, 2 epub. */
	public int getFileType() { return fileType; }
	public void setFileType(int fileType) { this.fileType = fileType; }

	/** SYNC_DATE, null or empty before the first sync. */
	public String getSyncTime() { return syncTime; }
	public void setSyncTime(String syncTime) { this.syncTime = syncTime; }
}
