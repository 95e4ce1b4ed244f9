package com.sellanex.abclittlepreschool.support;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers shared by the screens.
 * Server dates are "yyyy-MM-dd" (a "T..." time tail is ignored) and are passed with the separator
 * "-". Dates on screen are day first, "d/M/yyyy", and are passed with any other separator ("/").
 * Times on screen are "hh:mm a"; times from the server may also be 24-hour "H:mm".
 * Weekday numbers run Monday = 0 to Sunday = 6, the order of R.array.tab_bar.
 */
public class DateUtility {

    private static final String SERVER_SEPARATOR = "-";

    private static String datePattern(String separator) {
        if (SERVER_SEPARATOR.equals(separator)) {
            return "yyyy-MM-dd";
        }
        return "d" + separator + "M" + separator + "yyyy";
    }

    /** Parses a server date (separator "-") or a day-first date; null when the text is no date. */
    public static Date getDateFromString(String date, String separator) {
        try {
            return new SimpleDateFormat(datePattern(separator), Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses a date as getDateFromString(date, separator) at the given time of day. */
    public static Date getDateFromString(String date, String separator, String time) {
        String pattern = datePattern(separator);
        try {
            return new SimpleDateFormat(pattern + " h:mm a", Locale.ENGLISH).parse(date + " " + time);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(pattern + " H:mm", Locale.ENGLISH).parse(date + " " + time);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /**
     * The day as "dd/MM/yyyy". Despite the name the day comes first, so that the text reads back
     * through getDateFromString(text, "/") and getDateForSQL(text, "/") like every other date on
     * screen.
     */
    public static String getDateStringMMDDYYYY(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(date);
    }

    /** A day-first date with the given separator as a server date "yyyy-MM-dd". */
    public static String getDateForSQL(String date, String separator) {
        Date d = getDateFromString(date, separator);
        if (d == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(d);
    }

    /** Weekday number of the date, Monday = 0 ... Sunday = 6. */
    public static int getDayNo(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** Weekday number of a full weekday name (English or the device language), -1 if unknown. */
    public static int getDayNo(String weekdayName) {
        Locale[] locales = {Locale.ENGLISH, Locale.getDefault()};
        for (Locale locale : locales) {
            String[] names = DateFormatSymbols.getInstance(locale).getWeekdays();
            for (int dayOfWeek = Calendar.SUNDAY; dayOfWeek <= Calendar.SATURDAY; dayOfWeek++) {
                if (names[dayOfWeek].equalsIgnoreCase(weekdayName.trim())) {
                    return (dayOfWeek + 5) % 7;
                }
            }
        }
        return -1;
    }

    /** The date of the named weekday in the current week (Monday to Sunday). */
    public static Date getDateFromWeekdayName(String weekdayName) {
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.DAY_OF_MONTH, getDayNo(weekdayName) - getDayNo(today));
        return calendar.getTime();
    }

    /** The first day of the current month as "d/M/yyyy". */
    public static String getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("d/M/yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    /** The last day of the current month as "d/M/yyyy". */
    public static String getLastDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("d/M/yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    /** Marks text rounded to a whole number; text that is no number comes back unchanged. */
    public static String getRoundedValue(String value) {
        try {
            return String.valueOf(Math.round(Double.parseDouble(value)));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** Hour of day (0-23) and minute as "hh:mm a". */
    public static String getTimeString(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(calendar.getTime());
    }

    /** True when the moment lies before now. */
    public static boolean isDatePassed(Date date) {
        return date.getTime() < System.currentTimeMillis();
    }

    /** True when that day (month 0-based, as a DatePicker gives it) at that time lies before now. */
    public static boolean isDatePassed(int year, int monthOfYear, int dayOfMonth, String time) {
        return isDatePassed(getDateFromString(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year, "/", time));
    }

    /** True when the day-first "/" date at that hour and minute lies before now. */
    public static boolean isTimePassed(String date, int hourOfDay, int minute) {
        return isDatePassed(getDateFromString(date, "/", getTimeString(hourOfDay, minute)));
    }

    /** True when both texts name the same day. */
    public static boolean isDateStringSame(String first, String second, String separator) {
        Date firstDate = getDateFromString(first, separator);
        Date secondDate = getDateFromString(second, separator);
        if (firstDate == null || secondDate == null) {
            return first.equalsIgnoreCase(second);
        }
        return getDateStringMMDDYYYY(firstDate).equals(getDateStringMMDDYYYY(secondDate));
    }

    /**
     * True when an item created at {@code createdDate} is newer than the last one seen. Both are
     * server date-times in the same year-first form, so their text order is their time order.
     */
    public static boolean shouldIncrement(String lastDate, String createdDate) {
        return createdDate.compareTo(lastDate) > 0;
    }
}
