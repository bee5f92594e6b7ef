/*
 * Checks whether an item can use TaoLiJin and, if it can, fetches a configuration URL for the
 * caller. requestGoodsInfo looks up the item first, then passes control to loadConfig. loadConfig
 * reports success with the native URL only when the server switch equals "1". fetchGoodsInfo picks
 * between the two paths. Every outcome reaches the caller asynchronously through one
 * OnGetGoodsInfoListener, and no state is kept between calls.
 */
package com.belrovio.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.entity.DHCC_TaoLiJinCfgEntity;
import com.belrovio.entity.DHCC_TaoLiJinEntity;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

/**
 * 淘礼金配置及商品信息查询
 */
public class DHCC_TaoLiJinManager {

    /**
     * Chains two network requests, the item lookup and then the config lookup, so the listener
     * hears back only after both finish or after the first one fails; a null listener is allowed
     * and just drops the result.
     */
    public final void requestGoodsInfo(final Context mContext, String itemId, final OnGetGoodsInfoListener listener) {
        DHCC_NetManager.getInstance().getApi().getTaoLiJinInfo(itemId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_TaoLiJinEntity>(mContext) {

                    // Unlike the handler in loadConfig, this does not call super.showErrorToast,
                    // so a failed item lookup is reported only through listener.onFailure.
                    @Override
                    public void showErrorToast(int code, String msg) {

                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onReady(DHCC_TaoLiJinEntity entity) {
                        // The base-class onReady runs before the status check, so it sees every
                        // response, including rejected ones.
                        super.onReady(entity);

                        // A status of "3" ends the flow with onFailure, and the config request is
                        // never sent; TextUtils.equals treats a null status as not equal, so null
                        // continues to loadConfig.
                        if (TextUtils.equals(entity.getStatus(), "3")) {
                            if (listener != null) {
                                listener.onFailure();
                            }
                            return;
                        }

                        // Forwards the config outcome unchanged: onError becomes onFailure, and
                        // onSuccess passes its URL straight through.
                        loadConfig(mContext, new OnTLJCfgListener() {
                            @Override
                            public void onError() {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }

                            @Override
                            public void onSuccess(String url) {
                                if (listener != null) {
                                    listener.onSuccess(url);
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Calls back exactly once per request: onError for a network error or a switch other than "1",
     * onSuccess with the native URL otherwise. For example, a switch of "0" or null gives onError.
     */
    public final void loadConfig(final Context mContext, final OnTLJCfgListener callback) {
        DHCC_NetManager.getInstance().getApi().getTaoLiJinConfig("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_TaoLiJinCfgEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        // The base error handling runs first, then the callback is told, so any
                        // toast the base class shows comes before the caller reacts.
                        super.showErrorToast(code, msg);
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onReady(DHCC_TaoLiJinCfgEntity baseEntity) {
                        super.onReady(baseEntity);

                        String tao_cash_gift_switch = baseEntity.getTao_cash_gift_switch();
                        // The comparison is null-safe, so a response with no switch value counts
                        // as switched off.
                        if (TextUtils.equals(tao_cash_gift_switch, "1")) {
                            //开启
                            if (callback != null) {
                                // The native URL is passed on unchecked, so callers must handle an
                                // empty or null URL themselves.
                                callback.onSuccess(baseEntity.getNative_url());
                            }
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                    }
                });
    }

    /**
     * With isTLJ the item lookup is skipped and itemId is unused. Both branches end in loadConfig,
     * so the listener gets either onFailure or onSuccess with the config URL.
     */
    public void fetchGoodsInfo(Context mContext, String itemId, boolean isTLJ, OnGetGoodsInfoListener listener) {
        if (isTLJ) {
            //淘礼金时走原生查询
            loadConfig(mContext, new OnTLJCfgListener() {
                @Override
                public void onError() {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }

                @Override
                public void onSuccess(String url) {
                    if (listener != null) {
                        listener.onSuccess(url);
                    }
                }
            });

        } else {
            // This path can fail earlier than the isTLJ path, because an item with status "3"
            // never reaches loadConfig.
            requestGoodsInfo(mContext, itemId, listener);
        }

    }

    /**
     * Each loadConfig call invokes exactly one of these two methods.
     */
    public interface OnTLJCfgListener {
        void onError();

        void onSuccess(String url);
    }


    /**
     * Receives the final outcome of requestGoodsInfo or fetchGoodsInfo, with the URL taken from
     * the config response.
     */
    public interface OnGetGoodsInfoListener {
        void onFailure();

        void onSuccess(String url);
    }


}
