package com.tencent.rtmp;

/**
 * Stand-in for Tencent LiteAV (not served here): a player's settings; the defaults serve.
 */
public class TXLivePlayConfig {
}
