package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent LiteAV's player (not served here): it plays a stream that a pusher of this
 * process has live, naming it in its view. Events come on the main thread: loading, then playing,
 * or disconnected when the stream is not live or stops.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private static final List<TXLivePlayer> playing = new ArrayList<>();

    private TXCloudVideoView view;
    private ITXLivePlayListener listener;
    private String stream;

    public TXLivePlayer(Context context) {
    }

    static void streamEnded(String stream) {
        List<TXLivePlayer> players = new ArrayList<>();
        synchronized (playing) {
            for (TXLivePlayer player : playing) {
                if (stream.equals(player.stream)) {
                    players.add(player);
                }
            }
        }
        for (TXLivePlayer player : players) {
            player.event(PLAY_ERR_NET_DISCONNECT);
        }
    }

    /**
     * Settings are ignored in this stub.
     */
    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    /**
     * onNetStatus is never called in this stub, unlike LiteAV, which reports the network status to
     * the listener again and again while playing.
     */
    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0, or -1 for an address that is no rtmp:// stream. */
    public int startLivePlay(String url, int type) {
        String name = TXLivePusher.streamOf(url);
        if (name == null) {
            return -1;
        }
        stream = name;
        synchronized (playing) {
            playing.add(this);
        }
        event(PLAY_EVT_PLAY_LOADING);
        boolean live;
        synchronized (TXLivePusher.streams) {
            live = TXLivePusher.streams.containsKey(name);
        }
        event(live ? PLAY_EVT_PLAY_BEGIN : PLAY_ERR_NET_DISCONNECT);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        synchronized (playing) {
            playing.remove(this);
        }
        stream = null;
        if (view != null && clearLastFrame) {
            view.render(null);
        }
        return 0;
    }

    private void event(int event) {
        String name = stream;
        TXLivePusher.MAIN.post(() -> {
            if (name == null || !name.equals(stream)) {
                return;
            }
            if (view != null) {
                view.render(event == PLAY_EVT_PLAY_BEGIN ? name : null);
            }
            if (listener != null) {
                // The bundle is always empty here, where LiteAV's carries the event's description.
                listener.onPlayEvent(event, new Bundle());
            }
        });
    }
}
