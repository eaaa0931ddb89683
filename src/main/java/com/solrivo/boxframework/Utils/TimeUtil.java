/*
 * Builds formatters on every call in the default locale, so each text reflects the current time
 * and language.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Texts for the status bar. In 12-hour mode the time carries no AM/PM marker, the status bar shows
 * that as an image (isAM).
 */
public class TimeUtil {

    public static String getCurDataInfo() {
        // Year-month-day followed by the short weekday name.
        return new SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault()).format(new Date());
    }

    public static String getCurTimeInfo(Context context) {
        // "hh" runs 01 to 12, so 13:05 shows as "01:05" and isAM then returns false.
        String pattern = is24HourFormat(context) ? "HH:mm" : "hh:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static boolean isAM() {
        // Reads a fresh Calendar on every call.
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM;
    }
}
