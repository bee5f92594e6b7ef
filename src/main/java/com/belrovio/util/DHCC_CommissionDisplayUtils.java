/*
 * Joins the text of commission display items and parses their hex colors, falling back to dark
 * gray.
 */
package com.belrovio.util;

import com.belrovio.entity.DHCC_CommissionDisplayBean;

import java.util.List;

public final class DHCC_CommissionDisplayUtils {
    private static final int defaultColor = 0xFF333333;

    public static String concatText(List<DHCC_CommissionDisplayBean> list) {
        StringBuilder builder = new StringBuilder();
        if (list == null) {
            return builder.toString();
        }
        for (DHCC_CommissionDisplayBean bean : list) {
            // Null lists, items and texts are skipped, so the result is empty rather than null.
            if (bean != null && bean.getText() != null) {
                builder.append(bean.getText());
            }
        }
        return builder.toString();
    }

    public static boolean hasText(List<DHCC_CommissionDisplayBean> list) {
        return !concatText(list).trim().isEmpty();
    }

    public static int parseHexColor(String value) {
        // Accepts only "#" followed by 6 or 8 hex digits; anything else, including names such as
        // "red", falls back to 0xFF333333.
        if (value == null || !value.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) {
            return defaultColor;
        }

        long parsed = Long.parseLong(value.substring(1), 16);
        if (value.length() == 7) {
            // Six digits get full opacity, so "#336699" becomes 0xFF336699. Eight digits are used
            // as written, so the first pair is the alpha.
            parsed |= 0xFF000000L;
        }
        return (int) parsed;
    }
}
