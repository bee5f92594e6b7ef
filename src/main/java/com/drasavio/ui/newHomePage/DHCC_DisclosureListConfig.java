package com.drasavio.ui.newHomePage;

import com.belrovio.manager.DHCC_ElderManager;

/**
 * Chooses between the waterfall and the plain list layout for the goods adapter.
 */
public final class DHCC_DisclosureListConfig {

    /**
     * Because this is false, getDefaultDisplayMode yields LIST.
     */
    public static final boolean waterfallDefault = false;

    public static boolean isWaterfallPreferred() {
        return waterfallDefault;
    }

    public static DHCC_NewGoodsListAdapter.DisplayMode getDefaultDisplayMode() {
        return resolveDisplayMode(isWaterfallPreferred());
    }

    /**
     * Only the exact string "1" selects waterfall; null or any other value gives LIST.
     */
    public static DHCC_NewGoodsListAdapter.DisplayMode getDisplayModeFor(String style) {
        boolean waterfall = "1".equals(style);
        return resolveDisplayMode(waterfall);
    }

    // Elder mode always uses the plain list layout
    public static DHCC_NewGoodsListAdapter.DisplayMode resolveDisplayMode(boolean waterfall) {
        // Waterfall needs both the request and elder mode being off.
        if (waterfall && !DHCC_ElderManager.isElderMode()) {
            return DHCC_NewGoodsListAdapter.DisplayMode.WATERFALL;
        }
        return DHCC_NewGoodsListAdapter.DisplayMode.LIST;
    }
}
