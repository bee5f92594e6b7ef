package com.belrovio.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrovio.entity.DHCC_CommodityShareEntity;

/**
 * Opens the pages the base library's actions lead to. The app has no web screen of its own, so a
 * web page opens in the phone's browser.
 */
public class DHCC_CbPageManager {

    public static void openWebPage(Context context, String url, String title) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openWebPageWithOption(Context context, String url, String title, boolean option) {
        openWebPage(context, url, title);
    }

    public static void openJdPage(Context context, String url) {
        openWebPage(context, url, "京东");
    }

    /**
     * Shares the goods link through the system's share sheet, with the goods' title, text and
     * picture.
     */
    public static void openShareActivity(Context context, DHCC_CommodityShareEntity shareEntity) {
        DHCC_NativeShareManager.shareLink(context, DHCC_ShareMedia.SYSTEM_OS, shareEntity.getTitle(), shareEntity.getDes(),
                shareEntity.getShare_url(), shareEntity.getImg(), false, null);
    }
}
