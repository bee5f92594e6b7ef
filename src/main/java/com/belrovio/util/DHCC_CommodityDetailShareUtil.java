/*
 * Holds the ids of one goods item, given once when the object is built, and fetches that item's
 * share data from the server when asked. getShareInfo sends the platform type, the goods id and
 * the optional ids in one asynchronous request. It then passes either the parsed entity or the
 * error message to the caller's OnShareListener. Each call starts a fresh request, and nothing is
 * kept between calls.
 */
package com.belrovio.util;

import android.content.Context;

import com.belrovio.entity.DHCC_CommodityShareEntity;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

/**
 * Asks the server for the share info of one goods item (the link to share) by its platform.
 */
public class DHCC_CommodityDetailShareUtil {

    private final Context context;
    private final String bizSceneId;
    private final int webType;
    private final String commodityId;
    private final String activityId;
    private final String searchId;
    private final String storeId;
    private final String goodsSign;

    public DHCC_CommodityDetailShareUtil(Context context, String bizSceneId, int webType, String commodityId, String activityId,
                                         String couponUrl, String productName, String picUrl, String searchId, String storeId,
                                         int shareMode, String commission, String goodsSign, String fanPriceShare) {
        this.context = context;
        this.bizSceneId = bizSceneId;
        this.webType = webType;
        this.commodityId = commodityId;
        this.activityId = activityId;
        this.searchId = searchId;
        this.storeId = storeId;
        this.goodsSign = goodsSign;
    }

    /**
     * The caller shows its own progress; showLoading is not used here.
     */
    public void getShareInfo(boolean showLoading, OnShareListener listener) {
        // Only commodityId goes through as given; every other string passes through nullToEmpty.
        // So a missing optional id arrives at the server as an empty value, and the goods id is
        // the one value callers must supply.
        DHCC_NetManager.getInstance().getApi()
                .getGoodsShareInfo(webType, commodityId, DHCC_StringUtils.nullToEmpty(goodsSign), DHCC_StringUtils.nullToEmpty(bizSceneId),
                        DHCC_StringUtils.nullToEmpty(activityId), DHCC_StringUtils.nullToEmpty(searchId), DHCC_StringUtils.nullToEmpty(storeId))
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CommodityShareEntity>(context) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        // The error message is handed on as received, and a null listener throws
                        // here inside the callback rather than when getShareInfo is called.
                        listener.onError(msg);
                    }

                    @Override
                    public void onReady(DHCC_CommodityShareEntity entity) {
                        listener.onSuccess(entity);
                    }
                });
    }

    public interface OnShareListener {
        void onSuccess(DHCC_CommodityShareEntity shareEntity);

        void onError(String message);
    }
}
