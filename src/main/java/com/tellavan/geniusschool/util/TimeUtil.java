/*
 * Static date helpers that build a relative-age phrase from an epoch value, today's date as a
 * year-month-day string, and SimpleDateFormat-based parsing and timezone conversion. Each call
 * creates its own SimpleDateFormat, so no formatter is shared between threads. Parse failures are
 * printed and leave the date null.
 */
package com.tellavan.geniusschool.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * DAY_MILLIS is 86,400,000, which fits in an int, and the comparisons with the long diff
     * promote these constants to long.
     */
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public static String getTimeAgo(long time) {
        // For example, 1,700,000,000 is below the threshold, so it is taken as seconds and becomes
        // 1,700,000,000,000 ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // A future time and non-positive input both return just now instead of a negative age.
        if (time > now || time <= 0) {
            return "just now";
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }

    public static String getNow(){

        // Uses the device's default timezone and locale.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1, and there is no zero padding, so month index
        // 2 and day 5 print as year-3-5.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return year +"-"+ (month+1) +"-"+ day;
    }

    public static Date getDateUTC(String format, String dateText) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        // The text is always read as UTC whatever the device timezone, and the method returns null
        // when parsing fails.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = dateFormat.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String convertDateTimezone(String formatFrom, String formatTo, String date, String FromTimeZone, String ToTimeZone){

        SimpleDateFormat dateFormatFrom = new SimpleDateFormat(formatFrom);

        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so a misspelled zone
        // is converted as GMT without any error.
        dateFormatFrom.setTimeZone(TimeZone.getTimeZone(FromTimeZone));
        Date dateFrom = null;
        try {
            dateFrom = dateFormatFrom.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TimeZone mTimeZoneTo = TimeZone.getTimeZone(ToTimeZone);
        SimpleDateFormat sdf = new SimpleDateFormat(formatTo);
        sdf.setTimeZone(mTimeZoneTo);
        // If parsing failed above, dateFrom is still null and format throws NullPointerException
        // instead of returning a string.
        return sdf.format(dateFrom);
    }


}
