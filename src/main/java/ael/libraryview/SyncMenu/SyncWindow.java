package ael.libraryview.SyncMenu;

import ael.customdesign.LibSyncView;
import ael.main.MainView;

/**
 * The wait window of the library's Sync menu while the book list is synchronised with the store; closePopup()
 * closes it.
 */
public class SyncWindow extends LibSyncView
{
	public SyncWindow(MainView mv, String titleKey, String msgKey)
	{
		super(mv, titleKey, msgKey);
	}
}
