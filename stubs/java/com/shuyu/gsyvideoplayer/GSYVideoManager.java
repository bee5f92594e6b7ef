package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer (not served here): keeps the one player that is playing, so
 * starting another stops it and the app can pause, stop or release it from anywhere.
 */
public class GSYVideoManager {

    private static GSYVideoManager instance;
    private StandardGSYVideoPlayer current;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Called by a player that starts; the one playing before it is stopped. */
    public void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public boolean isPlaying() {
        return current != null && current.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
    }

    public void stop() {
        if (current != null) {
            current.release();
        }
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.current != null) {
            // Only returns the player to its cover state, as there is no decoder; the library's
            // releaseAllVideos also frees the media player.
            manager.current.release();
            manager.current = null;
        }
    }

    public static void onPause() {
        GSYVideoManager manager = instance();
        if (manager.current != null) {
            manager.current.onVideoPause();
        }
    }
}
