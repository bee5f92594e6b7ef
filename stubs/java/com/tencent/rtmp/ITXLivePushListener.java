package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for Tencent LiteAV (not served here): hears a pusher's events.
 */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
