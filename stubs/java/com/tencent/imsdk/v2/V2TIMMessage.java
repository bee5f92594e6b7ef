package com.tencent.imsdk.v2;

/**
 * Stand-in for Tencent IM (not served here): a message that was sent.
 */
public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_NORMAL = 2;
}
