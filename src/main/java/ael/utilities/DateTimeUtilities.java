package ael.utilities;

import ael.security.datasource.CommonVariables;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Shows a stored date-time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss") as a date and a time.
 * Text in another form (or null) is not parsed: getDate gives it back and get_Time gives "".
 */
public class DateTimeUtilities {

	private String text;
	private LocalDateTime dateTime;
	private CommonVariables cv;

	public DateTimeUtilities(String dateTime, CommonVariables cv) {
		this.cv = cv;
		this.text = dateTime == null ? "" : dateTime.trim();
		for (String p : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				this.dateTime = LocalDateTime.parse(text, DateTimeFormatter.ofPattern(p));
				break;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * "Today" or "Yesterday" in the app's language when the language file has the key, else the
	 * date as yyyy-MM-dd. Ends with a space, as callers append the time directly.
	 */
	public String getDate() {
		if (dateTime == null)
			return text + " ";
		LocalDate d = dateTime.toLocalDate();
		String key = null;
		if (d.equals(LocalDate.now()))
			key = "Today";
		else if (d.equals(LocalDate.now().minusDays(1)))
			key = "Yesterday";
		if (key != null && cv != null && cv.langFileHM.get(key) != null)
			return cv.langFileHM.get(key) + " ";
		return d.toString() + " ";
	}

	/** 12 gives "hh:mm AM/PM", any other value "HH:mm". */
	public String get_Time(int hourFormat) {
		if (dateTime == null)
			return "";
		return dateTime.format(DateTimeFormatter.ofPattern(hourFormat == 12 ? "hh:mm a" : "HH:mm", Locale.ENGLISH));
	}

	public void dispose() {
		text = null;
		dateTime = null;
		cv = null;
	}
}
