package com.tencent.imsdk.v2;

/**
 * Stand-in for Tencent IM (not served here): a group's profile. The live rooms' groups are
 * audio-video chat rooms that anyone may join.
 */
public class V2TIMGroupInfo {
    public static final int V2TIM_GROUP_ADD_ANY = 2;

    private final int memberCount;

    V2TIMGroupInfo(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Fixed here; Tencent IM gives the group's own type.
     */
    public String getGroupType() {
        return "AVChatRoom";
    }

    public int getGroupAddOpt() {
        return V2TIM_GROUP_ADD_ANY;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
