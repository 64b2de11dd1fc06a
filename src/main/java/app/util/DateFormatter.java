/*
 * Converts between epoch-second strings and formatted dates, using a new SimpleDateFormat on each
 * call and the device's default time zone.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Server timestamps (epoch seconds as text) and the "yyyy-MM-dd HH:mm:ss" dates of the filters.
 */
public class DateFormatter {
    public static String formatTimestamp(String epochSeconds) {
        // Seconds times 1000 gives the milliseconds that Date expects; non-numeric text throws
        // NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(epochSeconds) * 1000));
    }

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Epoch seconds of a "yyyy-MM-dd HH:mm:ss" date; unpadded fields such as "2024-3-5" parse too.
     */
    public static String toTimestamp(String date) {
        // Integer division drops the milliseconds, which are 0 for a parsed date anyway.
        return String.valueOf(toCalendar(date).getTimeInMillis() / 1000);
    }

    public static Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        } catch (ParseException e) {
            // The ParseException becomes an unchecked exception that carries the text that failed.
            throw new IllegalArgumentException(date, e);
        }
        return calendar;
    }

    /**
     * The current year.
     */
    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
