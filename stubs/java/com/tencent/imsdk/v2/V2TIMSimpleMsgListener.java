package com.tencent.imsdk.v2;

/**
 * Stand-in for Tencent IM (not served here): hears the messages sent to the groups of the user
 * who added it.
 */
public abstract class V2TIMSimpleMsgListener {

    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
    }
}
