package com.taobao.avplayer;

/**
 * Stand-in for the video SDK's lifecycle listener.
 */
public interface DWLifecycleListener {

    void onLifecycleChanged(DWLifecycleType type);
}
