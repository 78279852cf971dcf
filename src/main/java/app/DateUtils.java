package app;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Produces and parses date strings and e-mail address strings.
 */

public class DateUtils
{

	public static final long MILLIS_PER_DAY = 60 * 60 * 24 * 1000L;

	public static final long MILLIS_PER_HOUR = 60 * 60 * 1000L;

	public static final String EMPTY = "";

	public static final char ZERO_CHAR = '0';

	public static final String DATE_ERROR_TEXT = "Date Format Error!";

	public static int rowCount = 0;

	/**
	 * Returns the part of an address string between '<' and '>'.
	 * Without a '<' the string is returned unchanged.
	 * @param str	A email address string.
	 * @return	The address inside the angle brackets.
	 */

	public static String stripAngleBrackets(String str)
	{
		int pos = 0;
		int pos2 = 0;
		String raw = str;

		if ((pos = str.indexOf("<")) >= 0)
		{
			String rest = str.substring(pos + 1).trim();

			if ((pos2 = rest.indexOf(">")) >= 0)
			{
				raw = rest.substring(0, pos2).trim();
			}
			else
			{
				// no closing bracket: keep the whole input
				raw = str;
			}

		}

		return raw;

	}

	/**
	 * Applies stripQuotes to each ';'-separated part of the string and joins
	 * the results with ';'.
	 * @param str	A email address string.
	 * @return The processed parts with ';' as separator.
	 */

	public static String stripQuotedList(String str)
	{
		int pos2 = 0;

		StringBuffer retStr = new StringBuffer();

		if ((pos2 = str.indexOf(";")) < 0)
		{
			// only one address

			return stripQuotes(str);

		}

		while (pos2 >= 0)
		{
			// split off the part before ";" and handle it with stripQuotes

			String mystr = str.substring(0, pos2).trim();
			str = str.substring(pos2 + 1).trim();
			retStr.append(stripQuotes(mystr));

			pos2 = str.indexOf(";");

			if (pos2 > 0)
			{
				retStr.append(";");
			}

		}
		retStr.append(';').append(stripQuotes(str));

		return retStr.toString();
	}

	/**
	 * Returns the text between the first pair of '"' of an address string,
	 * or, without quotes, the part before '<'.
	 * @param str	A email address string.
	 * @return The quoted name or the text before the address.
	 */

	public static String stripQuotes(String str)
	{
		int pos = 0;
		int pos2 = 0;
		String raw = str;

		if ((pos = str.indexOf("\"")) >= 0)
		{
			String rest = str.substring(pos + 1).trim();

			if ((pos2 = rest.indexOf("\"")) >= 0)
			{
				raw = rest.substring(0, pos2).trim();
			}
			else
			{
				// no closing quote: keep the whole input
				raw = str;
			}

		}
		else
		{

			if ((pos = raw.indexOf("<")) >= 0)
			{
				raw = raw.substring(0, pos).trim();
			}

		}

		return raw;
	}

	/**
	 * Formats <code>start</code> as a time (<code>HHMM</code>) if it falls on the
	 * same day as <code>end</code>, otherwise as date and time.
	 * 
	 * @param start	The start date.
	 * @param end	The end date.
	 * @return A formatted string.
	 */

	public static String formatDateRange(long start, long end)
	{
		if (start == 0)
			return DateUtils.EMPTY;

		start += tzOffsetMillis;
		Calendar cal = utcCalendar();
		cal.setTime(new Date(start));

		Calendar cal1 = utcCalendar();
		cal1.setTime(new Date(end + tzOffsetMillis));

		if ((cal.get(Calendar.DATE) == cal1.get(Calendar.DATE))
				&& (cal.get(Calendar.MONTH) == cal1.get(Calendar.MONTH))
				&& (cal.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)))
		{
			return formatTime(start - tzOffsetMillis);
		}
		else
		{
			return formatDateTime(start - tzOffsetMillis);
		}

	}

	/**
	 * Format a date and time string (DDMMYY HHMM).
	 * 
	 * @param date	The date.
	 * @return A formatted date string.
	 */

	public static String formatDateTime(long date)
	{
		if (date == 0)
			return DateUtils.EMPTY;

		return formatDate(date) + ' ' + formatTime(date);

	}

	/**
	 * Format a date string (DDMMYY).
	 * 
	 * @param date	The date.
	 * @return A formatted date string.
	 */

	public static String formatDate(long date)
	{
		if (date == 0)
			return DateUtils.EMPTY;

		date += tzOffsetMillis;
		Calendar cal = utcCalendar();
		cal.setTime(new Date(date));

		StringBuffer buf = new StringBuffer();

		appendTwoDigits(buf, cal.get(Calendar.DATE));
		appendTwoDigits(buf, cal.get(Calendar.MONTH) + 1);
		appendTwoDigits(buf, cal.get(Calendar.YEAR) - 2000);

		return buf.toString();
	}

	public static void appendTwoDigits(StringBuffer buf, int num)
	{
		if (num < 10)
			buf.append(DateUtils.ZERO_CHAR);

		buf.append(num);
	}

	/**
	 * Format a time string (HHMM).
	 * 
	 * @param date	The date.
	 * @return A formatted time string.
	 */

	public static String formatTime(long date)
	{
		if (date == 0)
			return DateUtils.EMPTY;

		date += tzOffsetMillis;
		Calendar cal = utcCalendar();
		cal.setTime(new Date(date));

		StringBuffer buf = new StringBuffer();

		appendTwoDigits(buf, cal.get(Calendar.HOUR_OF_DAY));
		appendTwoDigits(buf, cal.get(Calendar.MINUTE));

		return buf.toString();
	}

	private static Calendar utcCalendar()
	{
		return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	}

	/**
	 * Convert a date in string format (DDMMYY and HHMM) to return a long integer.
	 * 
	 * @param date	The date.
	 * @param time	The time.
	 * @return the long integer that is corresponding to the inputs, 0 on invalid input.
	 */

	public static long parseDateTime(String date, String time)
	{
		Calendar cal = utcCalendar();
		cal.setTime(new Date());

		try
		{
			int day = Integer.parseInt(date.substring(0, 2));
			int month = Integer.parseInt(date.substring(2, 4)) - 1;
			int year = 2000 + Integer.parseInt(date.substring(4));

			if ((month < 0) || (month > 11))
				return 0;

			if (day > 31)
				return 0;

			cal.set(Calendar.DATE, day);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			if (time == null)
			{
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);

				return cal.getTime().getTime() - tzOffsetMillis;
			}

			int hour = Integer.parseInt(time.substring(0, 2));
			int min = Integer.parseInt(time.substring(2));

			if ((hour > 23) || (min > 59))
				return 0;

			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, min);

			return cal.getTime().getTime() - tzOffsetMillis;

		}
		catch (Exception ignored)
		{
			return 0;
		}

	}

	private static long tzOffsetMillis;

	/**
	 * Get current date.
	 * 
	 * @return current date.
	 */

	public static long now()
	{
		return System.currentTimeMillis() - tzOffsetMillis;
	}

	public static void setTimeZoneOffset(String str) throws Exception
	{
		if (str.startsWith("+"))
		{
			str = str.substring(1);
		}
		tzOffsetMillis = Integer.parseInt(str) * MILLIS_PER_HOUR;
	}

	public static int getTimeZoneHours()
	{
		return (int) (tzOffsetMillis / MILLIS_PER_HOUR);
	}
}
