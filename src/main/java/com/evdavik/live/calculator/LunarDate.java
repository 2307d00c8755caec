/*
 * Converts Gregorian dates to Chinese lunar dates using a fixed per-year table that covers 1900 to
 * 2050. Every lookup splits a table entry into its new-year date and its dash-separated month
 * data, and parses numbers with fallbacks (0 for the leap month, 29 for a length). fromCalendar
 * finds the lunar year whose new year falls on or before the date, counts whole days since that
 * new year, and then subtracts month lengths in order, inserting the leap month right after its
 * base month. getLeapMonth and getMonthDays read the same fields for one year.
 */
package com.evdavik.live.calculator;

import java.util.Calendar;

/** 
 A representation of a lunar-calendar date.

 Each entry of the table holds the Gregorian date of the Chinese new year, followed by
 the leap month (00 if none), the length of the leap month and the lengths of months 1 to 12.
*/
public final class LunarDate {
		
	/**
	 * Indexed by Gregorian year minus 1900 and sorted by ascending new-year date, which the
	 * forward scan in fromCalendar relies on. Months in the date field are 1-based, so callers
	 * subtract 1 before passing them to Calendar.
	 */
	static final String[] YEAR_DATA;
	static {
		
		//Hardcoded list of the Chinese new-year dates and month lengths from 1900-2050
		YEAR_DATA = new String[] {"1900-01-31|08-29-29-30-29-29-30-29-30-30-30-30-29-30",
		"1901-02-19|00-00-29-30-29-29-30-29-30-29-30-30-30-29",
		"1902-02-08|00-00-30-29-30-29-29-30-29-30-29-30-30-30",
		"1903-01-29|05-29-29-30-29-30-29-30-29-29-30-30-29-30",
		"1904-02-16|00-00-30-30-29-30-29-29-30-29-29-30-30-29",
		"1905-02-04|00-00-30-30-29-30-30-29-29-30-29-30-29-30",
		"1906-01-25|04-30-29-30-30-29-29-30-29-30-29-30-29-30",
		"1907-02-13|00-00-29-30-29-30-29-30-30-29-30-29-30-29",
		"1908-02-02|00-00-30-29-29-30-30-29-30-29-30-30-29-30",
		"1909-01-22|02-29-29-30-29-30-29-30-29-30-30-30-29-30",
		"1910-02-10|00-00-29-30-29-29-30-29-30-29-30-30-30-29",
		"1911-01-30|06-29-30-29-30-29-29-30-29-30-30-29-30-30",
		"1912-02-18|00-00-30-29-30-29-29-30-29-29-30-30-29-30",
		"1913-02-06|00-00-30-30-29-30-29-29-30-29-29-30-29-30",
		"1914-01-26|05-29-30-30-29-30-30-29-30-29-30-29-29-30",
		"1915-02-14|00-00-30-29-30-30-29-30-29-30-29-30-29-30",
		"1916-02-04|00-00-29-30-29-30-29-30-30-29-30-29-30-29",
		"1917-01-23|02-29-30-29-30-29-30-30-29-30-30-29-30-29",
		"1918-02-11|00-00-30-29-29-30-29-30-29-30-30-30-29-30",
		"1919-02-01|07-29-29-30-29-29-30-29-30-30-30-29-30-30",
		"1920-02-20|00-00-29-30-29-29-30-29-29-30-30-29-30-30",
		"1921-02-08|00-00-30-29-30-29-29-30-29-29-30-29-30-30",
		"1922-01-28|05-29-30-29-30-30-29-30-29-29-30-29-30-30",
		"1923-02-16|00-00-29-30-30-29-30-29-30-29-30-29-29-30",
		"1924-02-05|00-00-30-29-30-29-30-30-29-30-29-30-29-29",
		"1925-01-24|04-29-30-29-30-30-30-29-30-30-29-30-29-30",
		"1926-02-13|00-00-29-29-30-29-30-29-30-30-29-30-30-29",
		"1927-02-02|00-00-30-29-29-30-29-30-29-30-30-29-30-30",
		"1928-01-23|02-29-29-30-29-30-29-29-30-30-29-30-30-30",
		"1929-02-10|00-00-29-30-29-29-30-29-29-30-29-30-30-30",
		"1930-01-30|06-29-29-30-30-29-29-30-29-30-29-30-30-29",
		"1931-02-17|00-00-30-30-30-29-29-30-29-29-30-29-30-29",
		"1932-02-06|00-00-30-30-30-29-30-29-30-29-29-30-29-30",
		"1933-01-26|05-30-29-30-30-29-30-29-30-29-30-29-29-30",
		"1934-02-14|00-00-29-30-29-30-30-29-30-30-29-30-29-30",
		"1935-02-04|00-00-29-29-30-29-30-29-30-30-29-30-30-29",
		"1936-01-24|03-30-30-29-29-29-30-29-30-29-30-30-30-29",
		"1937-02-11|00-00-30-29-29-30-29-29-30-29-30-30-30-29",
		"1938-01-31|07-30-30-30-29-29-30-29-29-29-30-30-29-30",
		"1939-02-19|00-00-30-30-29-29-30-29-29-30-29-30-29-30",
		"1940-02-08|00-00-30-30-29-30-29-30-29-29-30-29-30-29",
		"1941-01-27|06-30-30-30-29-30-30-29-29-29-30-29-30-29",
		"1942-02-15|00-00-30-29-30-30-29-30-30-29-30-29-29-30",
		"1943-02-05|00-00-29-30-29-30-29-30-30-29-30-30-29-30",
		"1944-01-26|04-30-29-29-30-29-29-30-29-30-30-29-30-30",
		"1945-02-13|00-00-29-29-30-29-29-30-29-30-30-30-29-30",
		"1946-02-02|00-00-30-29-29-30-29-29-30-29-30-30-29-30",
		"1947-01-22|02-29-30-30-29-30-29-29-30-29-30-29-30-30",
		"1948-02-10|00-00-30-29-30-29-30-29-29-30-29-30-29-30",
		"1949-01-29|07-29-30-30-29-30-29-30-29-30-29-30-29-30",
		"1950-02-17|00-00-30-29-30-30-29-30-29-29-30-29-30-29",
		"1951-02-06|00-00-30-29-30-30-29-30-29-30-29-30-29-30",
		"1952-01-27|05-30-29-30-29-30-29-30-29-30-29-30-29-30",
		"1953-02-14|00-00-29-30-29-29-30-30-29-30-30-29-30-30",
		"1954-02-04|00-00-29-29-30-29-29-30-29-30-30-29-30-30",
		"1955-01-24|03-30-30-29-29-29-29-30-29-30-29-30-30-30",
		"1956-02-12|00-00-29-30-29-30-29-29-30-29-30-29-30-30",
		"1957-01-31|08-29-30-29-30-29-30-29-29-30-30-29-30-30",
		"1958-02-19|00-00-29-30-30-29-30-29-29-30-29-30-29-30",
		"1959-02-08|00-00-29-30-30-29-30-29-30-29-30-29-30-29",
		"1960-01-28|06-29-30-29-30-29-30-30-30-29-30-29-30-29",
		"1961-02-15|00-00-30-29-30-29-30-29-30-30-29-30-29-30",
		"1962-02-05|00-00-29-30-29-29-30-29-30-30-29-30-30-29",
		"1963-01-25|04-29-30-29-30-29-30-29-30-29-30-30-30-29",
		"1964-02-13|00-00-30-29-30-29-29-30-29-30-29-30-30-30",
		"1965-02-02|00-00-29-30-29-30-29-29-30-29-29-30-30-30",
		"1966-01-22|03-29-29-30-30-30-29-29-30-29-29-30-30-29",
		"1967-02-09|00-00-30-30-29-30-30-29-29-30-29-30-29-30",
		"1968-01-30|07-29-29-30-30-29-30-29-30-30-29-30-29-30",
		"1969-02-17|00-00-29-30-29-30-29-30-30-29-30-29-30-29",
		"1970-02-06|00-00-30-29-29-30-30-29-30-29-30-30-29-30",
		"1971-01-27|05-29-29-30-29-29-30-30-29-30-30-30-29-30",
		"1972-02-15|00-00-29-30-29-29-30-29-30-29-30-30-30-29",
		"1973-02-03|00-00-30-29-30-29-29-30-29-29-30-30-30-29",
		"1974-01-23|04-29-30-30-29-30-29-30-29-29-30-30-29-30",
		"1975-02-11|00-00-30-30-29-30-29-29-30-29-29-30-29-30",
		"1976-01-31|08-29-30-30-29-30-29-30-29-30-30-29-29-30",
		"1977-02-18|00-00-30-29-30-30-29-30-29-30-29-30-29-29",
		"1978-02-07|00-00-30-30-29-30-29-30-30-29-30-29-30-29",
		"1979-01-28|06-30-30-29-29-30-29-30-29-30-30-29-30-29",
		"1980-02-16|00-00-30-29-29-30-29-30-29-30-30-29-30-30",
		"1981-02-05|00-00-29-30-29-29-30-29-29-30-30-29-30-30",
		"1982-01-25|04-29-30-29-30-29-30-29-29-30-30-29-30-30",
		"1983-02-13|00-00-30-29-30-29-29-30-29-29-30-29-30-30",
		"1984-02-02|10-29-30-29-30-30-29-29-30-29-29-30-30-30",
		"1985-02-20|00-00-29-30-30-29-30-29-30-29-29-30-29-30",
		"1986-02-09|00-00-29-30-30-29-30-30-29-30-29-30-29-29",
		"1987-01-29|06-29-30-29-30-30-29-30-30-30-29-30-29-30",
		"1988-02-18|00-00-29-29-30-29-30-29-30-30-29-30-30-29",
		"1989-02-06|00-00-30-29-29-30-29-30-29-30-30-29-30-30",
		"1990-01-27|05-29-29-30-29-29-30-29-30-30-29-30-30-30",
		"1991-02-15|00-00-29-30-29-29-30-29-29-30-29-30-30-30",
		"1992-02-04|00-00-29-30-30-29-29-30-29-29-30-29-30-30",
		"1993-01-23|03-29-29-30-30-30-29-30-29-29-30-29-30-29",
		"1994-02-10|00-00-30-30-30-29-30-29-30-29-29-30-29-30",
		"1995-01-31|08-29-29-30-30-29-30-30-29-30-30-29-29-30",
		"1996-02-19|00-00-29-30-29-30-30-29-30-29-30-30-29-30",
		"1997-02-08|00-00-29-29-30-29-30-29-30-30-29-30-30-29",
		"1998-01-28|05-29-30-29-29-30-29-30-30-29-30-30-30-29",
		"1999-02-16|00-00-30-29-29-30-29-29-30-29-30-30-30-29",
		"2000-02-05|00-00-30-30-29-29-30-29-29-30-29-30-30-29",
		"2001-01-24|04-29-30-30-30-29-30-29-29-30-29-30-29-30",
		"2002-02-12|00-00-30-30-29-30-29-30-29-29-30-29-30-29",
		"2003-02-01|00-00-30-30-29-30-30-29-30-29-29-30-29-30",
		"2004-01-22|02-29-29-30-30-30-29-30-29-30-29-30-29-30",
		"2005-02-09|00-00-29-30-29-30-29-30-30-29-30-30-29-29",
		"2006-01-29|07-29-30-29-30-29-30-29-30-30-30-29-30-30",
		"2007-02-18|00-00-29-29-30-29-29-30-29-30-30-30-29-30",
		"2008-02-07|00-00-30-29-29-30-29-29-30-29-30-30-29-30",
		"2009-01-26|05-29-30-30-29-29-30-29-30-29-30-29-30-30",
		"2010-02-14|00-00-30-29-30-29-30-29-29-30-29-30-29-30",
		"2011-02-03|00-00-30-29-30-30-29-30-29-29-30-29-30-29",
		"2012-01-23|03-30-30-29-30-30-29-30-29-29-30-29-30-29",
		"2013-02-10|00-00-30-29-30-30-29-30-29-30-29-30-29-30",
		"2014-01-31|09-29-29-30-29-30-29-30-29-30-30-30-29-30",
		"2015-02-19|00-00-29-30-29-29-30-29-30-30-30-29-30-29",
		"2016-02-08|00-00-30-29-30-29-29-30-29-30-30-29-30-30",
		"2017-01-28|05-29-29-30-29-30-29-30-29-30-29-30-30-30",
		"2018-02-16|00-00-29-30-29-30-29-29-30-29-30-29-30-30",
		"2019-02-05|00-00-30-29-30-29-30-29-29-30-29-30-29-30",
		"2020-01-25|04-29-30-29-30-30-30-29-29-30-29-30-29-30",
		"2021-02-12|00-00-29-30-30-29-30-29-30-29-30-29-30-29",
		"2022-02-01|00-00-30-29-30-29-30-30-29-30-29-30-29-30",
		"2023-01-22|02-29-29-30-30-29-30-29-30-30-29-30-29-30",
		"2024-02-10|00-00-29-30-29-29-30-29-30-30-29-30-30-29",
		"2025-01-29|06-29-30-29-30-29-29-30-30-29-30-30-30-29",
		"2026-02-17|00-00-30-29-30-29-29-30-29-30-29-30-30-30",
		"2027-02-07|00-00-29-30-29-30-29-29-30-29-29-30-30-30",
		"2028-01-27|05-29-29-30-30-29-30-29-30-29-29-30-30-29",
		"2029-02-13|00-00-30-30-29-30-30-29-29-30-29-29-30-30",
		"2030-02-03|00-00-29-30-29-30-30-29-30-29-30-29-30-29",
		"2031-01-23|03-29-30-29-30-30-29-30-30-29-30-29-30-29",
		"2032-02-11|00-00-30-29-29-30-29-30-30-29-30-30-29-30",
		"2033-01-31|11-29-29-30-29-29-30-29-30-29-30-30-30-30",
		"2034-02-19|00-00-29-30-29-29-30-29-30-29-30-30-30-29",
		"2035-02-08|00-00-30-29-30-29-29-30-29-29-30-30-29-30",
		"2036-01-28|06-30-30-30-29-30-29-29-29-29-30-30-29-30",
		"2037-02-15|00-00-30-30-29-30-29-29-30-29-29-30-29-30",
		"2038-02-04|00-00-30-30-29-30-29-30-29-30-29-29-30-29",
		"2039-01-24|05-29-30-30-29-30-30-30-29-30-29-30-29-29",
		"2040-02-12|00-00-30-29-30-30-29-30-30-29-30-29-30-29",
		"2041-02-01|00-00-30-29-29-30-29-30-30-29-30-30-29-30",
		"2042-01-22|02-29-29-30-29-30-29-30-29-30-30-29-30-30",
		"2043-02-10|00-00-29-30-29-29-30-29-29-30-30-29-30-30",
		"2044-01-30|07-29-30-29-30-29-29-30-29-30-29-30-30-30",
		"2045-02-17|00-00-30-29-30-29-29-30-29-29-30-29-30-30",
		"2046-02-06|00-00-30-29-30-30-29-29-30-29-29-30-29-30",
		"2047-01-26|05-30-30-29-30-30-29-29-30-29-29-30-29-30",
		"2048-02-14|00-00-29-30-30-29-30-30-29-30-29-30-29-29",
		"2049-02-02|00-00-30-29-30-29-30-30-29-30-30-29-30-29",
		"2050-01-23|03-30-30-29-29-29-30-29-30-30-29-30-00-00"};
		
	}
	
	/** Lunar year, month and day */
	int year, month, day;

	/** Whether it's a leap month (in which case, its number is the result of {@link #getLeapMonth(int)} */
	boolean isLeap;

	public LunarDate(int year, int month, int day, boolean isLeap) {
		super();
		this.year = year;
		this.month = month;
		this.day = day;
		this.isLeap = isLeap;
	}

	/** Returns the index of the leap month (which comes directly after that month) */
	public static int getLeapMonth(int year) {
		// Any year outside the table's range gives an index outside the array and throws
		// ArrayIndexOutOfBoundsException.
		String data = YEAR_DATA[year-1900];
		String[] dataDate = AppUtils.splitTokens(data, "|", 2);
		String[] dataInfos = AppUtils.splitTokens(dataDate[1], "-", 14);
		
		// An unparsable or "00" field yields 0, which no month number matches, so 0 means the year
		// has no leap month.
		return AppUtils.parseIntOr(dataInfos[0], 0);
	}

	/** Returns the number of days in that month */
	public static int getMonthDays(int year, int month, boolean leap) {
		String data = YEAR_DATA[year-1900];
		String[] dataDate = AppUtils.splitTokens(data, "|", 2);
		String[] dataInfos = AppUtils.splitTokens(dataDate[1], "-", 14);

		// The leap length applies only when the requested month is this year's leap month; a leap
		// request for any other month falls through to the regular length.
		if(leap && AppUtils.parseIntOr(dataInfos[0], 0)== month) {
			//The second entry holds the length of the leap month
			return AppUtils.parseIntOr(dataInfos[1], 29);
		}else {
			// Token 0 is the leap month and token 1 is its length, so month m sits at token m+1:
			// month 1 reads token 2 and month 12 reads token 13.
			return AppUtils.parseIntOr(dataInfos[month+1], 29);
		}
	}

	/** Will convert a Gregorian date to the Chinese lunar date. */
	public static LunarDate fromCalendar(Calendar cal) {
		// The scan starts at the entry for the previous Gregorian year, because a January or early
		// February date can still belong to the lunar year that began the year before.
		int startYear = cal.get(Calendar.YEAR)-1-1900;
		int year = startYear, month, day;
		Calendar calCurrent =  Calendar.getInstance(), calDatum = Calendar.getInstance();

		// The datum is placed one second after midnight, while each candidate new year is set to
		// midnight. The leftover milliseconds from getInstance differ by less than a second, so a
		// date that falls on a new-year day still counts as after that new year.
		calDatum.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0,0,1);
		
		//Find year data
		for(; year != YEAR_DATA.length; year ++) {
			String data = YEAR_DATA[year];
			String dataDate = AppUtils.splitTokens(data, "|", 2)[0];
			String[] dataDateParts = AppUtils.splitTokens(dataDate, "-", 3);
			calCurrent.set(	AppUtils.parseIntOr(dataDateParts[0], 0), 
					AppUtils.parseIntOr(dataDateParts[1], 0)-1,
					AppUtils.parseIntOr(dataDateParts[2], 0),
					0,0,0);
			// The loop stops at the first entry whose new year is not before the date. That entry
			// is one year too far, or it is the array length if every entry is earlier.
			if(calCurrent.before(calDatum)) continue;
			else break;
		}
		
		// Stepping back gives the last entry that starts on or before the date. If the scan ran
		// past the end, this is the final entry.
		year--;
		// This is reached only when the scan stopped at index 0, and it returns the first lunar
		// day instead of reading index -1.
		if(year == -1) return new LunarDate(1900, 1, 1, false);

		//Parse the data of the lunar year containing the date
		String data = YEAR_DATA[year];
		String[] dataParts = AppUtils.splitTokens(data, "|", 2);
		String dataDate = dataParts[0];
		String[] dataDateHolidayDate = AppUtils.splitTokens(dataDate, "-", 3);
		String[] dataHolidays = AppUtils.splitTokens(dataParts[1], "-", 14);
		
		//Set date exactly to the start of the Chinese year for this year.
		calCurrent.set(
				AppUtils.parseIntOr(dataDateHolidayDate[0], 0),
				AppUtils.parseIntOr(dataDateHolidayDate[1], 0)-1,
				AppUtils.parseIntOr(dataDateHolidayDate[2], 0),
				0,0,0);
		calDatum.set( 	cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0,0,1);

		// 8.64E07 is the number of milliseconds in a day. Rounding absorbs the one-second datum
		// offset and a daylight-saving hour: 10 days plus 1 s gives 10.00001, which rounds to 10,
		// and 10 days minus 1 h rounds to 10 as well.
		int daysBetween = (int) Math.round((calDatum.getTimeInMillis()-calCurrent.getTimeInMillis())/8.64E07);	
	
		month = 1; day = 1;
		boolean bAnnouncedLeapMonth = false;
		//Loop through all months
		for(;;) {
			// While the leap flag is set, the month being measured is the leap copy of the current
			// month number, so its length comes from token 1.
			int iDaysOfMonth = bAnnouncedLeapMonth ? 
			AppUtils.parseIntOr(dataHolidays[1], 29) : 
			AppUtils.parseIntOr(dataHolidays[month+1], 29);
			
			// Once the remaining days fit inside the current month, the date lies in that month.
			// For example, with 45 days left and month lengths of 30 and 29, month 1 consumes 30,
			// leaving 15, which is less than 29, so the date is month 2.
			if(daysBetween < iDaysOfMonth) break;
			daysBetween -= iDaysOfMonth;
			
			if(bAnnouncedLeapMonth) {
				month++;
				day = 1;
				bAnnouncedLeapMonth = false;
			}else {
				// When the month just finished is the leap month's base, the next month keeps the
				// same number with the leap flag set. The continue skips the year-end check
				// because the month number has not changed.
				if(AppUtils.parseIntOr(dataHolidays[0], 0) == month) {
					bAnnouncedLeapMonth = true;
					continue;
				}else{
					month++;
					day = 1;
					bAnnouncedLeapMonth = false;
				}
			}
			
			// Running past month 12 means the day count exceeds the lunar year, and the method
			// returns the first day of the year after the table's last entry.
			if(month == 13) {
				//reset and jump to next year
				return new LunarDate(YEAR_DATA.length+1900, 1, 1, false);
			}
		}
		
		// Day starts at 1, so the 15 leftover days in the example above give day 16.
		day += daysBetween;
		return new LunarDate(year+1900, month, (int)day, bAnnouncedLeapMonth);
	}

}
