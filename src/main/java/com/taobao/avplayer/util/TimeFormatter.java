/*
 * Formats play times as mm:ss, or as hh:mm:ss once an hour is reached, using one shared
 * StringBuilder and Formatter that each call clears first. Also returns today's date as a yyyyMMdd
 * integer.
 */
package com.taobao.avplayer.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {
    protected static StringBuilder builder = new StringBuilder();
    protected static Formatter formatter = new Formatter(builder, Locale.getDefault());

    /**
     * Drops the sub-second part, then splits the rest. For example, 3725000 ms gives 3725 s, sec
     * 5, min 2 and hour 1, so "01:02:05"; 59999 ms gives "00:59". Hours are not wrapped at 24.
     */
    public static String formatMillis(int millis){
        int seconds = millis/1000;

        int sec = seconds%60;
        int min = (seconds/60)%60;
        int hour = seconds/3600;

        // The Formatter appends to the shared builder, so clearing it first keeps earlier results
        // out of this one.
        builder.setLength(0);
        if (hour > 0) {
            return formatter.format("%02d:%02d:%02d", hour,min,sec).toString();
        }
        return formatter.format("%02d:%02d", min, sec).toString();
    }

    public static String formatSeconds(int seconds){
        int sec = seconds%60;
        int min = (seconds/60)%60;
        int hour = seconds/3600;

        builder.setLength(0);
        if (hour > 0) {
            return formatter.format("%02d:%02d:%02d", hour,min,sec).toString();
        }
        return formatter.format("%02d:%02d", min, sec).toString();
    }

    /**
     * Returns the current date in the default time zone as a yyyyMMdd integer, or the fallback
     * 1970101 if formatting or parsing throws.
     */
    public static int getTodayDate() {
        int res = 1970101;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            res = Integer.valueOf(sdf.format(new Date(System.currentTimeMillis())));
        } catch (Exception e) {
            res = 1970101;
        }
        return res;
    }
}
