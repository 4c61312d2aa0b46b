package sts.common;

import java.util.Calendar;

/**
 * STAND-IN for the date utility of the outside "sts" EMV terminal kernel, whose jar no package
 * registry serves. It gives the transaction date and time as the decimal numbers EMV keeps in tags
 * 9A (YYMMDD) and 9F21 (HHMMSS); STSBerTlv.setValue packs them as BCD.
 */
public class STSDate {

	private STSDate()
	{
	}

	/** The date as YYMMDD: 17 December 2026 gives 261217. */
	public static long getDateAsLong(Calendar calendar)
	{
		return (calendar.get(Calendar.YEAR) % 100) * 10000L
				+ (calendar.get(Calendar.MONTH) + 1) * 100L
				+ calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** The time as HHMMSS on the 24-hour clock: 13:05:09 gives 130509. */
	public static long getTimeAsLong(Calendar calendar)
	{
		return calendar.get(Calendar.HOUR_OF_DAY) * 10000L
				+ calendar.get(Calendar.MINUTE) * 100L
				+ calendar.get(Calendar.SECOND);
	}
}
