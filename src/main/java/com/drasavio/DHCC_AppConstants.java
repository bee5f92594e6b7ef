package com.drasavio;

import com.belrovio.util.DHCC_StringUtils;

/**
 * The app's display rules.
 */
public class DHCC_AppConstants {

    /**
     * The commission (返利) shows only when it is a price above 0.
     */
    public static boolean shouldShowFanPrice(String fanPrice) {
        return DHCC_StringUtils.parseFloatOrDefault(fanPrice, 0f) > 0;
    }
}
