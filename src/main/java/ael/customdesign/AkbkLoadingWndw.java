package ael.customdesign;

import ael.main.MainView;

/**
 * The wait window shown while local books are imported. It opens without blocking and stays
 * until LibraryViewController has gone through the chosen files and calls dispose().
 */
public class AkbkLoadingWndw extends LibSyncView
{
	public AkbkLoadingWndw(MainView mv)
	{
		super(mv, "Importing books", "Please wait banner");
	}

	/** Closes the window. */
	public void dispose()
	{
		closePopup();
	}
}
