/*
 * Only the constructor differs: listType and sortType pass to DHCC_NewCrazyBuyListAdapter
 * unchanged, along with a null data list.
 */
package com.drasavio.ui.homePage.adapter;

import android.content.Context;

/**
 * The ranked list made empty, for a list helper to fill: listType and sortType as in
 * DHCC_NewCrazyBuyListAdapter. The context and the flag are taken as the callers pass them; the
 * rows take their context from their list.
 */
public class DHCC_NewCrazyBuyListAdapter2 extends DHCC_NewCrazyBuyListAdapter {

    public DHCC_NewCrazyBuyListAdapter2(Context context, int listType, String sortType, boolean showRank) {
        super(null, listType, sortType);
    }
}
