/*
 * Turns a millisecond timestamp into text. format builds a UTC calendar with calendarFor, asks
 * formatterFor for a DateFormat matching the requested format constant, and formats the calendar's
 * instant with it. Most constants reuse the formatters of PopupFieldFormat.DateFormat; only the
 * two plain time constants build JDK time formatters.
 */
package com.esri.arcgisruntime.internal.q;

import com.esri.arcgisruntime.internal.jni.ai;
import com.esri.arcgisruntime.mapping.popup.PopupFieldFormat;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatter {

    public static String format(long millis, ai formatType) {
        Calendar calendar = calendarFor(millis);
        DateFormat formatter = formatterFor(formatType);
        // getTime yields only the instant, so the zone and locale in the output come from the
        // chosen formatter, not from the calendar's UTC setting.
        return formatter.format(calendar.getTime());
    }

    public static Calendar calendarFor(long millis) {
        // The calendar is fixed to UTC and English whatever the device settings are; millis counts
        // from the Unix epoch, so 0 is the epoch itself and 3600000 is one hour after it.
        Calendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);
        gregorianCalendar.setTimeInMillis(millis);
        return gregorianCalendar;
    }

    /**
     * Maps each format constant to a DateFormat; every case returns directly, so none falls
     * through to the next.
     */
    private static DateFormat formatterFor(ai formatType) {
        switch (formatType) {
            case LONGDATE:
                return PopupFieldFormat.DateFormat.LONG_DATE.getFormatter();
            case SHORTDATE:
                return PopupFieldFormat.DateFormat.SHORT_DATE.getFormatter();
            // Both plain time cases use DateFormat.getTimeInstance with the default locale and
            // default time zone, so their output follows the device's settings.
            case LONGTIME:
                return DateFormat.getTimeInstance(DateFormat.LONG);
            case SHORTTIME:
                return DateFormat.getTimeInstance(DateFormat.SHORT);
            case SHORTDATELE:
                return PopupFieldFormat.DateFormat.SHORT_DATE_LE.getFormatter();
            case LONGMONTHYEAR:
                return PopupFieldFormat.DateFormat.LONG_MONTH_YEAR.getFormatter();
            case SHORTMONTHYEAR:
                return PopupFieldFormat.DateFormat.SHORT_MONTH_YEAR.getFormatter();
            case LONGMONTHDAYYEAR:
                return PopupFieldFormat.DateFormat.LONG_MONTH_DAY_YEAR.getFormatter();
            case YEAR:
                return PopupFieldFormat.DateFormat.YEAR.getFormatter();
            case SHORTDATELONGTIME:
                return PopupFieldFormat.DateFormat.SHORT_DATE_LONG_TIME.getFormatter();
            case SHORTDATELONGTIME24:
                return PopupFieldFormat.DateFormat.SHORT_DATE_LONG_TIME_24.getFormatter();
            case SHORTDATESHORTTIME:
                return PopupFieldFormat.DateFormat.SHORT_DATE_SHORT_TIME.getFormatter();
            case SHORTDATESHORTTIME24:
                return PopupFieldFormat.DateFormat.SHORT_DATE_SHORT_TIME_24.getFormatter();
            case SHORTDATELELONGTIME:
                return PopupFieldFormat.DateFormat.SHORT_DATE_LE_LONG_TIME.getFormatter();
            case SHORTDATELELONGTIME24:
                return PopupFieldFormat.DateFormat.SHORT_DATE_LE_LONG_TIME_24.getFormatter();
            case SHORTDATELESHORTTIME:
                return PopupFieldFormat.DateFormat.SHORT_DATE_LE_SHORT_TIME.getFormatter();
            case SHORTDATELESHORTTIME24:
                return PopupFieldFormat.DateFormat.SHORT_DATE_LE_SHORT_TIME_24.getFormatter();
            case DAYSHORTMONTHYEAR:
                return PopupFieldFormat.DateFormat.DAY_SHORT_MONTH_YEAR.getFormatter();
            // Constants without a case reach this branch, which hands null back to format after
            // the call.
            default:
                n.a("CoreDateTimeFormat", formatType, "DateFormat");
                return null;
        }
    }
}
