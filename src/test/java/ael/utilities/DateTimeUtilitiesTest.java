/*
 * Checks DateTimeUtilities on "yyyy-MM-dd HH:mm" stamps, with or without seconds. getDate gives a
 * day label followed by one space, and the words for today and yesterday come from langFileHM.
 * get_Time gives the clock time in 12- or 24-hour form, and an empty string for text it cannot
 * read.
 */
package ael.utilities;

import static org.junit.jupiter.api.Assertions.*;

import ael.security.datasource.CommonVariables;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class DateTimeUtilitiesTest {

	@Test
	void todayYesterdayAndOlderDates() {
		CommonVariables cv = new CommonVariables();
		cv.langFileHM.put("Today", "Heute");
		cv.langFileHM.put("Yesterday", "Gestern");
		LocalDate today = LocalDate.now();
		// The time part does not affect the label: 15:07:09 today and 00:00 yesterday both map to
		// their words.
		assertEquals("Heute ", new DateTimeUtilities(today + " 15:07:09", cv).getDate());
		assertEquals("Gestern ", new DateTimeUtilities(today.minusDays(1) + " 00:00", cv).getDate());
		assertEquals("2014-03-02 ", new DateTimeUtilities("2014-03-02 09:05", cv).getDate());
		cv.langFileHM.clear();
		// With the map emptied, today falls back to its own date text, so the label depends on
		// "Today" being in the map.
		assertEquals(today + " ", new DateTimeUtilities(today + " 15:07", cv).getDate());
	}

	@Test
	void bothFormatsAndBadText() {
		CommonVariables cv = new CommonVariables();
		DateTimeUtilities s = new DateTimeUtilities("2014-03-02 15:07:09", cv);
		// 15:07 becomes 03:07 PM; the seconds are dropped in both forms.
		assertEquals("03:07 PM", s.get_Time(12));
		assertEquals("15:07", s.get_Time(24));
		assertEquals("09:05 AM", new DateTimeUtilities("2014-03-02 09:05", cv).get_Time(12));
		DateTimeUtilities bad = new DateTimeUtilities("02/03/2014", cv);
		// An unreadable stamp still comes back from getDate as is, with the trailing space.
		assertEquals("02/03/2014 ", bad.getDate());
		assertEquals("", bad.get_Time(12));
		assertEquals("", new DateTimeUtilities(null, cv).get_Time(12));
	}
}
