package com.taobao.avplayer;

import com.taobao.avplayer.common.DWVideoEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK's video view: a plain play/pause state machine that tells its
 * listeners. States: 0 not started, 1 playing, 2 paused.
 */
public class DWVideo {

    private final List<DWVideoEventListener> listeners = new ArrayList<>();
    private int state = 0;

    public void registerVideoEventListener(DWVideoEventListener listener) {
        listeners.add(listener);
    }

    public int getVideoState() {
        return state;
    }

    public void playVideo() {
        state = 1;
        for (DWVideoEventListener l : new ArrayList<>(listeners)) {
            l.onVideoPlay();
        }
    }

    public void pauseVideo() {
        state = 2;
        for (DWVideoEventListener l : new ArrayList<>(listeners)) {
            l.onVideoPause(false);
        }
    }
}
