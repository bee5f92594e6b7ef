/*
 * Static entry points that turn actions into navigation. Web and JD calls end in a view intent
 * handled by the browser, the goods share becomes the system share sheet, and the live pages open
 * through DRouter paths with every argument sent as a string extra.
 */
package com.belrovio.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.entity.DHCC_CommodityShareEntity;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.didi.drouter.api.DRouter;
import com.google.gson.Gson;

/**
 * Opens the pages the base library's actions lead to. The app has no web screen of its own, so a
 * web page opens in the phone's browser.
 */
public class DHCC_CbPageManager {

    public static void openWebPage(Context context, String url, String title) {
        // NEW_TASK lets a context that is not a screen, such as the application, start the
        // browser.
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
        // shareEntity must not be null, because its getters are called directly.
        DHCC_NativeShareManager.shareLink(context, DHCC_ShareMedia.SYSTEM_OS, shareEntity.getTitle(), shareEntity.getDes(),
                shareEntity.getShare_url(), shareEntity.getImg(), false, null);
    }

    /**
     * Route paths that the target pages register with DRouter. A page must use the identical
     * string, or start() has nothing to open.
     */
    public static final String LIVE_GOODS_ADD_PAGE = "/android/LiveGoodsAddPage";
    public static final String LIVE_GOODS_DETAIL_PAGE = "/android/LiveGoodsDetailPage";
    public static final String ANCHOR_HOME_PAGE = "/android/AnchorHomePage";

    /**
     * The page where the anchor picks goods for the room (type 1: the live room).
     */
    public static void openLiveGoodsAddPage(Context context, int type) {
        // Sent as a string, so type 1 arrives as "1" and the page has to parse it back.
        DRouter.build(LIVE_GOODS_ADD_PAGE).putExtra("type", String.valueOf(type)).start(context);
    }

    /**
     * A live goods item's details (sourceType 1 a video, 2 a live room or its playback); the goods
     * go along as JSON.
     */
    public static void startLiveGoodsDetail(Context context, String anchorId, String goodsId, int sourceType, int goodsType,
                                            DHCC_LiveGoodsTypeListEntity.GoodsInfoBean goods) {
        // Every value travels as a string; for example sourceType 2 is sent as "2". The goods go
        // as Gson JSON, so null goods are sent as "null".
        DRouter.build(LIVE_GOODS_DETAIL_PAGE).putExtra("anchor_id", anchorId).putExtra("goods_id", goodsId)
                .putExtra("source_type", String.valueOf(sourceType)).putExtra("goods_type", String.valueOf(goodsType))
                .putExtra("goods_info", new Gson().toJson(goods)).start(context);
    }

    public static void startAnchorHomePage(String anchorId, String anchorName) {
        // Starts from the application instance, so this can be called without a screen.
        DRouter.build(ANCHOR_HOME_PAGE).putExtra("anchor_id", anchorId).putExtra("anchor_name", anchorName)
                .start(DHCC_BaseApplication.getInstance());
    }
}
