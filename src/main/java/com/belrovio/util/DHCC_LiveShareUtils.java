/*
 * Builds a web link for a live room, playback or video from the h5 host, the type and the
 * URI-encoded ids, with a null id sent as empty. It then shares that link with a title chosen by
 * type through the native share manager's system share sheet.
 */
package com.belrovio.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_NativeShareManager;
import com.belrovio.manager.DHCC_ShareMedia;

/**
 * Shares a live room (type 1), a live's playback (2) or a video (3) as a link to its web page,
 * through the system's share sheet.
 */
public class DHCC_LiveShareUtils {

    public static void share(Context context, int type, String roomNid, String fileId, Activity activity) {
        String link = DHCC_HostManager.getInstance().getHost("h5", true) + "h5/live?type=" + type
                + "&room_nid=" + Uri.encode(DHCC_StringUtils.nullToEmpty(roomNid))
                + "&file_id=" + Uri.encode(DHCC_StringUtils.nullToEmpty(fileId));
        // Any type other than 1 or 2 gets the video title.
        String title = type == 1 ? "快来看直播" : type == 2 ? "直播回放" : "精彩视频";
        DHCC_NativeShareManager.shareLink(activity, DHCC_ShareMedia.SYSTEM_OS, title, "", link, "", false, null);
    }
}
