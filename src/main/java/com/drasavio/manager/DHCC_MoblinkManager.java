/*
 * Turns a MobLink scene bean into a page route.
 */
package com.drasavio.manager;

import android.content.Context;

import com.belrovio.moblink.DHCC_MoblinkBean;
import com.google.gson.Gson;

/**
 * Opens the page that a MobLink scene names.
 */
public class DHCC_MoblinkManager {

    /**
     * The screen routed at "/android/" + page; the whole bean goes as its extra data and the title
     * as its page name.
     */
    public static void routePage(Context context, DHCC_MoblinkBean bean) {
        // A new Gson instance serializes the whole bean on each call, so the page receives every
        // field, not only the page and the title.
        DHCC_PageManager.routeToPage(context, String.valueOf(bean.getType()), bean.getPage(), new Gson().toJson(bean), bean.getTitle());
    }
}
