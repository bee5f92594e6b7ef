/*
 * Gives three read-only strings. isVideo is text, so test it by string equality with "1"; a null
 * or other value gives no such match. The URLs may be null even when a video is flagged.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * A goods item's video as the server sends it: the video, its cover image, and is_video "1" when
 * there is a video to show.
 */
public class DHCC_VideoInfoBean implements Serializable {
    private String videoUrl;
    private String imgUrl;
    private String isVideo;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsVideo() {
        return isVideo;
    }
}
