package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent IM (not served here): group profiles, with each group's member count.
 */
public class V2TIMGroupManager {

    V2TIMGroupManager() {
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (im.loginUser == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String groupID : groupIDList) {
            // Unknown groups open here; Tencent IM gives them an error result.
            results.add(new V2TIMGroupInfoResult(new V2TIMGroupInfo(im.members(groupID).size())));
        }
        V2TIMManager.MAIN.post(() -> callback.onSuccess(results));
    }
}
