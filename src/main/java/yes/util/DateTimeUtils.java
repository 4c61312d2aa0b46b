/*
 * Static helpers that turn the current time or a given Date into text with SimpleDateFormat
 * patterns, parse such text back, and do calendar arithmetic through GregorianCalendar. Each
 * formatting or parsing method builds its own formatter per call and then sets its pattern with
 * applyPattern, so no formatter state is shared between calls or threads. Differences between
 * dates come from raw epoch milliseconds. Day, month, year and weekday fields, month ends and day
 * offsets come from a calendar in the default time zone and locale.
 */
package yes.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeUtils {

	/**
	 * The default instance's style is discarded once applyPattern replaces its pattern, so only
	 * the applied pattern decides the output.
	 */
	public static String getTodaysTime() {
		Date date = new Date();
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sdf.applyPattern("");
		return(sdf.format(date));
	}
	
	/**
	 * Gives today as day/month/four-digit year, e.g. the 5th of March 2024 gives "05/03/2024".
	 */
	public static String getTodaysDate() {
		Date date = new Date();
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		sdf.applyPattern("dd/MM/yyyy");
		return(sdf.format(date));
	}
	
	/**
	 * Null or blank input yields null rather than an exception. Otherwise SimpleDateFormat parses
	 * leniently by default, so "32/01/2024" rolls over to 1 February 2024, and unparseable text
	 * throws ParseException.
	 */
	public static Date parseDate(String strDate) throws Exception {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sdf.applyPattern("dd/MM/yyyy");
		if(strDate == null || strDate.trim().length() == 0) {
			return(null);
		} else {
			return(sdf.parse(strDate));
		}
	}
	
	/**
	 * The caller's pattern is applied before the blank check, so an invalid pattern throws
	 * IllegalArgumentException even for null input.
	 */
	public static Date parseDate(String strDate, String pattern) throws Exception {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sdf.applyPattern(pattern);
		if(strDate == null || strDate.trim().length() == 0) {
			return(null);
		} else {
			return(sdf.parse(strDate));
		}
	}
	
	public static String getTodaysDateTime() {
		Date date = new Date();
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		sdf.applyPattern("");
		return(sdf.format(date));
	}

	/**
	 * A null date maps to null instead of being formatted.
	 */
	public static String dateToString(Date date) throws Exception {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sdf.applyPattern("");
		if(date != null) {
			return(sdf.format(date));
		} else {
			return(null);
		}
	}
	
	/**
	 * Writes the same dd/MM/yyyy layout that parseDate(String) reads, so the two round-trip at day
	 * precision.
	 */
	public static String dateToStr(Date date) throws Exception {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sdf.applyPattern("dd/MM/yyyy");
		if(date != null) {
			return(sdf.format(date));
		} else {
			return(null);
		}
	}

	/**
	 * Unlike the no-argument overload, the caller supplies the instant to format.
	 */
	public static String getTodaysTime(Date date) {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sdf.applyPattern("");
		return(sdf.format(date));
	}
	
	//date2 - date1
	//yeilds negative number if date2 is less than date1
	public static int getNumberOfDays(java.util.Date date1, java.util.Date date2) {
		GregorianCalendar gc1 = new GregorianCalendar();
		GregorianCalendar gc2 = new GregorianCalendar();
		gc1.setTime(date1);
		gc2.setTime(date2);
		// Works on epoch milliseconds alone, so the calendars add nothing. Integer division
		// truncates toward zero: 36 hours gives 1, minus 36 hours gives -1, and a 23-hour span,
		// such as a day at a daylight-saving change, gives 0.
		long millies = gc2.getTime().getTime() - gc1.getTime().getTime();
		return (int)(millies/1000/24/60/60);
	}

	//date2 - date1
	//yeilds negative number if date2 is less than date1
	public static int getNumberOfDays(GregorianCalendar gc1, GregorianCalendar gc2) {
		// Uses the same truncating division as the Date overload, applied to the instants the
		// calendars already hold.
		long millies = gc2.getTime().getTime() - gc1.getTime().getTime();
		return (int)(millies/1000/24/60/60);
	}

	//date2 - date1
	//yeilds negative number if date2 is less than date1
	public static int getNumberOfMins(java.util.Date date1, java.util.Date date2) {
		GregorianCalendar gc1 = new GregorianCalendar();
		GregorianCalendar gc2 = new GregorianCalendar();
		gc1.setTime(date1);
		gc2.setTime(date2);
		long millies = gc2.getTime().getTime() - gc1.getTime().getTime();
		// Truncates to whole minutes, so 90 seconds gives 1 and minus 90 seconds gives -1. The int
		// cast wraps for spans beyond about 2,147,483,647 minutes.
		return (int)(millies/1000/60);
	}
	
	//date2 - date1
	//yeilds negative number if date2 is less than date1
	public static int getNumberOfMins(GregorianCalendar gc1, GregorianCalendar gc2) {
		long millies = gc2.getTime().getTime() - gc1.getTime().getTime();
		return (int)(millies/1000/60);
	}

	public static int getDayOfMonth(java.util.Date date) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		return(gc.get(GregorianCalendar.DAY_OF_MONTH));
	}
	
	public static int getMonth(java.util.Date date) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		// Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
		return(gc.get(GregorianCalendar.MONTH));
	}
	
	public static int getYear(java.util.Date date) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		// The year is read in the default time zone, so an instant near midnight on 31 December
		// can give different years on machines in different zones.
		return(gc.get(GregorianCalendar.YEAR));
	}
	
	//1 = sunday, 2 = monday, .... 7 = saturday
	public static int getDayOfWeek(java.util.Date date) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		// Days use Calendar's numbering, with Sunday as 1 and Saturday as 7.
		return(gc.get(GregorianCalendar.DAY_OF_WEEK));
	}
	
	public static int getDayOfWeek(String day) {
		// Trims the name and tests it against each branch's literal in order, returning the
		// Calendar constant of the first match. Anything matching none gives -1, and a null
		// argument throws NullPointerException here.
		if(day.trim().equals("")) {
			return(Calendar.MONDAY);
		} else if(day.trim().equals("")) {
			return(Calendar.TUESDAY);
		} else if(day.trim().equals("")) {
			return(Calendar.WEDNESDAY);
		} else if(day.trim().equals("")) {
			return(Calendar.THURSDAY);
		} else if(day.trim().equals("")) {
			return(Calendar.FRIDAY);
		} else if(day.trim().equals("")) {
			return(Calendar.SATURDAY);
		} else if(day.trim().equals("")) {
			return(Calendar.SUNDAY);
		} else {
			return(-1);
		}
	}
	
	public static Date getLastDateOfMonth(Date date) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// getActualMaximum accounts for month length and leap years, so any date in February 2024
		// becomes the 29th and February 2023 the 28th. The time of day is kept.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return(calendar.getTime());
	}
	
	/**
	 * Formats with a caller-supplied pattern and shares the null-in, null-out rule of the
	 * one-argument overload.
	 */
	public static String dateToStr(Date date, String pattern) throws Exception {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sdf.applyPattern(pattern);
		if(date != null) {
			return(sdf.format(date));
		} else {
			return(null);
		}
	}
	
public static Date getDateAheadBy(Date date, int numberOfDays) {
		
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		// add carries into the next month and year, so 30 January plus 3 days gives 2 February. A
		// negative count moves backwards.
		gc.add(GregorianCalendar.DAY_OF_MONTH, numberOfDays);
		return(gc.getTime());
}

public static String getCurrentDate(){
	
	 // Passes the pattern to the constructor rather than applying it afterwards, with the same
	 // effect as the other formatters.
	 DateFormat dateFormat = new SimpleDateFormat("");

     Calendar cal = Calendar.getInstance();
     
   return dateFormat.format(cal.getTime());
	
}
public static String CurrentTimeIn24Format(){
	DateFormat dateFormat = new SimpleDateFormat("");


    Calendar time = Calendar.getInstance();

    // Captures the instant once, so the logged text and the returned text always show the same
    // moment.
    System.out.println("===Time in 24-hour format=== "+dateFormat.format(time.getTime()));
    
    return dateFormat.format(time.getTime());
}

public static void main(String args[]) {
	
 // Prints yesterday's date through Date.toString to exercise a negative offset.
 System.out.println("Time :"+DateTimeUtils.getDateAheadBy(new Date(),-1));
}
	
	
}
