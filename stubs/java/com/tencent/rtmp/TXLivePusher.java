package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent LiteAV's pusher (not served here): the camera previews in its view (front
 * or back, by name) and a push to an rtmp:// address makes its stream live for the players of
 * this process, until the push stops. Events come on the main thread.
 */
public class TXLivePusher {

    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    /** startPusher's answer for an address that is no rtmp:// stream. */
    public static final int PUSH_ERR_INVALID_ADDRESS = -5;

    /** The live streams of this process, by name, with the pusher of each. */
    static final Map<String, TXLivePusher> streams = new HashMap<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TXCloudVideoView preview;
    private boolean frontCamera = true;
    private String stream;
    private ITXLivePushListener listener;

    public TXLivePusher(Context context) {
    }

    /** The stream an rtmp:// address names (its last path part), or null. */
    static String streamOf(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            return null;
        }
        String path = url.split("\\?")[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        return path.indexOf('/', 7) < 0 || name.isEmpty() ? null : name;
    }

    /**
     * Settings are ignored in this stub.
     */
    public void setConfig(TXLivePushConfig config) {
    }

    /**
     * No filter is applied and true is always returned, unlike LiteAV, which applies the beauty
     * levels to the camera picture.
     */
    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        return true;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /**
     * Only the camera's name is shown in the view, not its picture, and no camera is opened.
     */
    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
        view.render(frontCamera ? "前置摄像头" : "后置摄像头");
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        if (preview != null) {
            preview.render(frontCamera ? "前置摄像头" : "后置摄像头");
        }
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        if (preview != null && clearLastFrame) {
            preview.render(null);
        }
        preview = null;
    }

    /** 0, or PUSH_ERR_INVALID_ADDRESS. */
    public int startPusher(String url) {
        String name = streamOf(url);
        if (name == null) {
            return PUSH_ERR_INVALID_ADDRESS;
        }
        stream = name;
        synchronized (streams) {
            streams.put(name, this);
        }
        MAIN.post(() -> {
            if (listener != null) {
                listener.onPushEvent(PUSH_EVT_PUSH_BEGIN, new Bundle());
            }
        });
        return 0;
    }

    /** The stream ends: its players lose it. */
    public void stopPusher() {
        if (stream == null) {
            return;
        }
        synchronized (streams) {
            streams.remove(stream);
        }
        TXLivePlayer.streamEnded(stream);
        stream = null;
    }
}
