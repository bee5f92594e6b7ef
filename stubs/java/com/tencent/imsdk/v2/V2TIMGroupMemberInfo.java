package com.tencent.imsdk.v2;

/**
 * Stand-in for Tencent IM (not served here): the sender of a group message.
 */
public class V2TIMGroupMemberInfo {
}
