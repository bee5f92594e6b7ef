/*
 * Holds static helpers for rules that several screens share.
 */
package com.drasavio;

import com.belrovio.util.DHCC_StringUtils;

/**
 * The app's shared rules.
 */
public class DHCC_AppConstants {

    /**
     * Whether a price or commission is worth showing: a number above 0.
     */
    public static boolean isValidPrice(String price) {
        // Text that parseFloatOrDefault cannot read falls back to 0f and so fails, as do "0" and
        // negative prices.
        return DHCC_StringUtils.parseFloatOrDefault(price, 0f) > 0f;
    }
}
