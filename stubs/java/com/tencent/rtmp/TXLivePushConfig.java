package com.tencent.rtmp;

/**
 * Stand-in for Tencent LiteAV (not served here): a pusher's settings; the defaults serve.
 */
public class TXLivePushConfig {
}
