package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer (not served here): the player's event callback. Its callers only
 * clear it, and the plain stand-in player has no playback events to report.
 */
public interface VideoAllCallBack {
}
