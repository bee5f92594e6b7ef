/*
 * Static helpers that turn dates, distances, counts, phone numbers and numeric strings into
 * display text, parse strings into numbers with a fallback instead of an exception, and check or
 * clean user input. The methods are independent; the only shared member is numberPrefixPattern,
 * used by isPositiveNumber. The parse helpers differ on edge cases: some return 0 and print the
 * stack trace, others return a caller-supplied default and log through LogUtils, and only some
 * trim whitespace first.
 */
package com.belrovio.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.util.PatternsCompat;

import com.galderel.baselib.LogUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DHCC_StringUtils {


    /**
     * A new SimpleDateFormat is built on each call, so no formatter state is shared; output uses
     * the device's default time zone.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    public static String formatDateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Deletes every run from a '<' through the nearest following '>', so "<b>Hi</b> there" becomes
     * "Hi there"; entities such as &amp; stay as they are.
     */
    public static String stripHtml(String content) {
        String html = content;
        Pattern p_script = Pattern.compile("<[.[^>]]*>");
        Matcher m_script = p_script.matcher(html);
        html = m_script.replaceAll("");
        return html;
    }

    /**
     * Reads the input as whole metres. Up to three characters it appends "m" ("850" gives "850m");
     * longer values drop the last three digits as kilometres and keep at most two decimal digits,
     * ignoring the units digit.
     */
    public static String formatDistance(String distance) {
        if (TextUtils.isEmpty(distance)) {
            return "";
        }
        String d1 = "";
        if (distance.length() > 3) {
            d1 = distance.substring(0, distance.length() - 3);

            String tail1 = String.valueOf(distance.charAt(distance.length() - 3));
            String tail2 = String.valueOf(distance.charAt(distance.length() - 2));
            String tail = "";
            // The tens digit overrides the hundreds rule: "12345" gives "12.34km", "12300" gives
            // "12.3km", "12045" gives "12.04km" and "12005" gives "12km".
            if (!tail1.equals("0")) {
                tail += "." + tail1;
            }

            if (!tail2.equals("0")) {
                tail = "." + tail1 + tail2;
            }

            d1 = d1 + tail + "km";
        } else {
            d1 = distance + "m";
        }
        return d1;
    }


    /**
     * Grouping is turned off, so 1234567 prints without thousands separators, while the decimal
     * separator still follows the default locale.
     */
    public static String formatNumber(double number) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(number);
    }


    /**
     * Only 11-character input is masked, the middle four digits becoming asterisks: "12345678901"
     * gives "123****8901". Other lengths, or eleven characters that are not all digits, come back
     * unchanged.
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() == 11) {
            String pattern = "(\\d{3})\\d{4}(\\d{4})";
            return phone.replaceAll(pattern, "$1****$2");
        } else {
            return phone;
        }
    }


    /**
     * Concatenates every ASCII letter and digit in order and drops everything else, so "a-b 1!"
     * gives "ab1".
     */
    public static String filterAlphanumeric(String str) {
        String expression = "[0-9A-Za-z]";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(str);

        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            sb.append(matcher.group(0));
        }

        return sb.toString();
    }


    /**
     * Shortens text until its width measured with the TextView's paint fits width. The first step
     * drops one character and appends "..."; each loop pass then removes four characters, the dots
     * plus one more, and re-appends the dots, so "abcdef" goes to "abcde...", then "abcd...".
     * Empty or null text returns "".
     */
    public static String ellipsizeText(float width, TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            Paint pFont = tv.getPaint();
            if (pFont.measureText(text) > width) {
                text = text.substring(0, text.length() - 1) + "...";
            }

            for (float realBodyW = pFont.measureText(text); realBodyW > width; realBodyW = pFont.measureText(text)) {
                text = text.substring(0, text.length() - 4) + "...";
            }
        } else {
            text = "";
        }

        return text;
    }


    @Deprecated
    public static String toStringOrEmpty(Object obj) {
        return obj != null ? obj.toString() : "";
    }


    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Anchored at the start: an optional sign, then digits with an optional fraction, or a
     * fraction beginning with a dot such as ".5"; text after the number is not checked.
     */
    public static final Pattern numberPrefixPattern =
            Pattern.compile("^[+-]?(?:\\d+(?:\\.\\d*)?|\\.\\d+)");


    /**
     * Strips outer whitespace and every comma, then reads only the leading number: "1,200元" reads
     * as 1200 and returns true, while "-3", "0.00", "abc" and null return false.
     */
    public static boolean isPositiveNumber(String text) {
        if (text == null) {
            return false;
        }
        Matcher matcher = numberPrefixPattern.matcher(text.trim().replace(",", ""));
        return matcher.find() && new BigDecimal(matcher.group()).signum() > 0;
    }


    /**
     * Zero maps to an empty string, so a stored 0 shows as a blank field; any other value,
     * negatives included, becomes its decimal text.
     */
    public static String longToString(long value) {
        return value != 0L ? (value + "") : "";
    }


    /**
     * The whole string must match the platform e-mail pattern; an address embedded in other text
     * returns false.
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return PatternsCompat.EMAIL_ADDRESS.matcher(email).matches();
    }


    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }


    /**
     * Returns 0 for null, blank, non-numeric or out-of-range input, so a failure looks the same as
     * "0"; nothing is trimmed, so " 7" also yields 0.
     */
    public static int parseIntSafe(String str) {
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    public static long parseLongSafe(String str) {
        long value = 0;
        try {
            value = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    public static int randomInt(int rangeMin, int rangeMax) {
        Random random = new Random();
        // rangeMin must not exceed rangeMax or nextInt throws. For 5..10: nextInt(6) gives
        // 0..5, +5 gives 5..10.
        int randomNum = random.nextInt(rangeMax - rangeMin + 1) + rangeMin;
        return randomNum;
    }

    private static final String NUMERAL_UNIT = "万";


    /**
     * "123456" gives "12.3万" and "120000" gives "12万": the last four digits are dropped and only
     * the first of them survives as one decimal, without rounding. Empty input returns "0"; four
     * or fewer characters come back unchanged.
     */
    public static String formatWan(String strValue) {
        if (TextUtils.isEmpty(strValue)) return "0";
        // 超过4位且不含“万”时，转换为以万为单位并保留一位小数
        if (!strValue.contains(NUMERAL_UNIT) && strValue.length() > 4) {
            String d1 = strValue.substring(0, strValue.length() - 4);
            String tail1 = String.valueOf(strValue.charAt(strValue.length() - 4));
            String tail = "";
            if (!tail1.equals("0")) {
                tail += "." + tail1;
            }
            strValue = d1 + tail + NUMERAL_UNIT;
        }
        return strValue;
    }


    /**
     * A null TextView is logged and ignored; null or empty content shows def instead.
     */
    public static void setTextOrDefault(TextView textView, CharSequence content, CharSequence def) {
        if (textView == null) {
            LogUtils.d(("TextView is null"));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            textView.setText(def);
        } else {
            textView.setText(content);
        }
    }


    public static float parseFloatOrDefault(String str, float def) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            LogUtils.d((e.toString()));

            return def;
        }
    }


    /**
     * Unlike parseIntSafe, whitespace is trimmed first, so " 7 " gives 7; empty or unparsable
     * input gives def.
     */
    public static int parseIntOrDefault(String str, int def) {
        if (TextUtils.isEmpty(str))
            return def;

        try {
            return Integer.valueOf(str.toString().trim());
        } catch (Exception e) {
            LogUtils.d(e.toString());
            return def;
        }
    }


    /**
     * Nothing is trimmed here, so " 7" falls back to def.
     */
    public static long parseLongOrDefault(String str, long def) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            LogUtils.d(e.toString());
            return def;
        }
    }


    /**
     * Trims before parsing and returns 0 on empty or unparsable input; exponent forms such as
     * "1e3" are accepted.
     */
    public static double parseDoubleSafe(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        double value = 0;
        try {
            value = Double.parseDouble(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Keeps ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5, so "Hi, 你好!" gives
     * "Hi你好".
     */
    public static String removeSpecialChars(String input) {
        String regex = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 匹配除字母、数字和中文以外的特殊字符
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        String result = matcher.replaceAll(""); // 去除特殊字符
        return result.trim();
    }
}
