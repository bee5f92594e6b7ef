/*
 * Date helpers that format and parse with the device's default locale. They create a new
 * SimpleDateFormat on each call, so calls from different threads never share one formatter.
 */
package com.belrovio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates.
 */
public class DHCC_DateUtils {

    /**
     * Today as yyyyMMdd.
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * Milliseconds from now until the time, read with the pattern: negative once it has passed.
     */
    public static long getTimeDiffFromNow(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            // An unparsable time gives 0, the same result as a time equal to now.
            return 0;
        }
    }
}
