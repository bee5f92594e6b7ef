package com.taobao.avplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belrovio.manager.DHCC_HostManager;
import com.taobao.avplayer.common.TaokeRequestCallback;
import com.taobao.avplayer.component.client.DWBackCoverComponent;
import com.taobao.avplayer.core.model.DWResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the video SDK's context: the host activity, its video and the host's back-cover
 * settings (public fields, set by the host). The SDK's server can't be had: its requests go to the
 * backend on this machine (the dhcc.host setting) under api/video/, and answers come back on the
 * main thread.
 */
public class DWContext {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public String mCid;
    public String mScene;
    public boolean mNeedBackCover = true;
    public boolean mShowWXBackCover;
    public String mBackCoverWXUrl;
    public DWVideoScreenType mScreenType = DWVideoScreenType.NORMAL;
    /** A back cover the host has ready, or null. */
    public DWBackCoverComponent mBackCover;

    private final Activity activity;
    private final DWVideo video = new DWVideo();

    public DWContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public DWVideo getVideo() {
        return video;
    }

    public DWVideoScreenType screenType() {
        return mScreenType;
    }

    public boolean getShowWXBackCoverOrNot() {
        return mShowWXBackCover;
    }

    public String getBackCoverWXUrl() {
        return mBackCoverWXUrl;
    }

    public boolean isNeedBackCover() {
        return mNeedBackCover;
    }

    public DWBackCoverComponent getBackCover() {
        return mBackCover;
    }

    public void sendTaokeRequest(Map<String, String> params, TaokeRequestCallback callback) {
        sendRequest("addTaokeRecord", params, callback);
    }

    /**
     * Posts the params as a form to api/video/&lt;call&gt;; success is an answer with code 1.
     */
    public void sendRequest(String call, Map<String, String> params, final TaokeRequestCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String url = DHCC_HostManager.getInstance().getHost("video", false) + "api/video/" + call;
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new DWResponse(-1, String.valueOf(e.getMessage()), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject body = new JSONObject(response.body().string());
                    deliver(new DWResponse(body.optInt("code", -1), body.optString("msg"), body.optJSONObject("data")));
                } catch (Exception e) {
                    deliver(new DWResponse(-1, String.valueOf(e.getMessage()), null));
                } finally {
                    response.close();
                }
            }

            private void deliver(final DWResponse r) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r.errorCode == 1) {
                            callback.onSuccess(r);
                        } else {
                            callback.onError(r);
                        }
                    }
                });
            }
        });
    }
}
