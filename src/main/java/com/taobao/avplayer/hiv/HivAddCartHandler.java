/*
 * Starts the add-to-cart flow for a video item and handles link navigation for the player.
 * addToCart opens AddCartProxyActivity for the item. When the video is in state 1 it pauses
 * playback and arms a one-shot local broadcast receiver that resumes playback once the add-cart
 * broadcast arrives. It then reports a promotion record through sendTaokeRecord when the content
 * carries taoke info. openUri hands a trimmed URI to Nav, built from the global application, and
 * allows escape when the options ask for it.
 */
package com.taobao.avplayer.hiv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.nav.Nav;
import com.taobao.avplayer.AddCartProxyActivity;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.TaokeRequestCallback;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.util.DWGlobalConfig;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;
import com.taobao.avplayer.playercontrol.hiv.DWHivActionListener;
import com.taobao.weex.WXSDKInstance;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class HivAddCartHandler implements DWHivActionListener {
    private Map<String, WxPopHolder> popHolders;
    private static final String wxPopTag = "ICT_POP_WX";
    private int popCount = 0;
    private BroadcastReceiver addCartReceiver;

    @Override
    public void addToCart(final DWContext context, Map<String, String> data, ContentDetailData bean) {
        if (context != null && context.getActivity() != null) {
            Activity activity = context.getActivity();
            String id = data.get("itemId");
            Intent intent = new Intent(activity, AddCartProxyActivity.class);
            intent.putExtra("itemId", id);
            intent.putExtra("bizName", "video");
            activity.startActivity(intent);
            // Both video state checks run before pauseVideo. A resume receiver is registered only
            // in the same state that triggers the pause below; one still waiting from an earlier
            // add-cart page that was left without adding is dropped first.
            if (context.getVideo() != null && context.getVideo().getVideoState() == 1) {
                if (addCartReceiver != null) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(addCartReceiver);
                }
                // The receiver is kept in addCartReceiver so the next call can unregister it. It
                // is registered with LocalBroadcastManager for the addCart action only, so only
                // broadcasts sent through the same local manager reach it.
                LocalBroadcastManager.getInstance(activity).registerReceiver(addCartReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context receiverContext, Intent intent) {
                        // Unregistering before resuming makes the receiver fire once: a second
                        // addCart broadcast will not resume the video again.
                        LocalBroadcastManager.getInstance(receiverContext).unregisterReceiver(this);
                        if (context.getVideo() != null) {
                            context.getVideo().playVideo();
                        }

                    }
                }, new IntentFilter("com.taobao.avplayer.DWEventAdapter.addCart"));
            }

            // Passing 0 for both animations makes the proxy activity appear with no transition.
            activity.overridePendingTransition(0, 0);
            if (context.getVideo() != null && context.getVideo().getVideoState() == 1) {
                context.getVideo().pauseVideo();
            }

            if (bean.taokeInfo != null) {
                sendTaokeRecord(context, id, bean);
            }
        }

    }

    @Override
    public void openUri(String uri, @Nullable Map<String, Boolean> options) {
        if (!TextUtils.isEmpty(uri) && DWGlobalConfig.application != null) {
            if (options == null) {
                Nav.from(DWGlobalConfig.application).toUri(uri.trim());
            } else {
                if (Boolean.TRUE.equals(options.get("allow_escape"))) {
                    Nav.from(DWGlobalConfig.application).allowEscape().toUri(uri.trim());
                } else {
                    Nav.from(DWGlobalConfig.application).toUri(uri.trim());
                }

            }
        }
    }

    /**
     * Builds the request parameters from the content data and the device utdid, then sends them
     * through the context. A null feedId is sent as an empty contentId. Both callback methods are
     * empty, so the result of the request is not acted on here.
     */
    public static void sendTaokeRecord(DWContext context, String itemId, ContentDetailData data) {
        if (data.taokeInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.put("itemId", itemId);
            map.put("accountId", data.userId);
            map.put("utdid", UTDevice.getUtdid(context.getActivity()));
            map.put("platform", "phone");
            String feedId = data.feedId;
            map.put("contentId", feedId == null ? "" : feedId);
            map.put("sourceType", data.taokeInfo.sourceType);
            map.put("bizType", data.taokeInfo.bizType);
            map.put("sourceId", data.taokeInfo.sourceId);
            context.sendTaokeRequest(map, new TaokeRequestCallback() {
                @Override
                public void onSuccess(DWResponse response) {
                }

                @Override
                public void onError(DWResponse response) {
                }
            });
        }
    }


    /**
     * Pairs a Weex instance with its view; the private constructor leaves creation to the
     * enclosing handler.
     */
    public class WxPopHolder {
        public WXSDKInstance instance;
        public View view;

        private WxPopHolder() {
        }
    }
}
