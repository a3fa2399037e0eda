/*
 * Formats today's date and measures the gap between two stored date strings. Each call makes a
 * fresh SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.mimetra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Calendar dates as "yyyy-MM-dd" strings in the device time zone.
 */
public class DateUtil {

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static String today() {
        return format().format(new Date());
    }

    /**
     * Whole days from one date to the other ("2024-01-01" to "2024-01-03" is 2). An empty or
     * unreadable date gives 0.
     */
    public static int daysBetween(String from, String to) {
        if (from == null || to == null || from.length() == 0 || to.length() == 0) {
            return 0;
        }
        try {
            // Negative when to comes before from; for example "2024-01-03" to "2024-01-01" gives
            // -2.
            long millis = format().parse(to).getTime() - format().parse(from).getTime();
            // Rounded, so a day with a daylight-saving shift still counts as one.
            return (int) Math.round(millis / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            DebugLog.error("DateUtil", e.getLocalizedMessage());
            return 0;
        }
    }
}
