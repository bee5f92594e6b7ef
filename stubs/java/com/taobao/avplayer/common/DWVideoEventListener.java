package com.taobao.avplayer.common;

import com.taobao.avplayer.DWVideoScreenType;

/**
 * Stand-in for the video SDK's video event listener.
 */
public interface DWVideoEventListener {

    void onVideoPrepared(Object mp);

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause(boolean isUserPause);

    void onVideoComplete();

    void onVideoClose();

    void onVideoScreenChanged(DWVideoScreenType videoScreenType);

    void onVideoProgressChanged(int percentTime, int totalDuration, int bufferPercentage);

    void onVideoInfo(Object mp, long what, long extra, long buffer, Object bc);

    void onVideoError(Object mp, int what, int extra);

    void onVideoSeekTo(int msec);
}
