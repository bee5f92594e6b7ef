package com.taobao.avplayer.interactivelifecycle.hiv.request;

/**
 * Stand-in for the video SDK's content detail: who posted the video, its feed and its Taoke
 * (affiliate) source.
 */
public class ContentDetailData {

    public String userId;
    public String feedId;
    public TaokeInfo taokeInfo;

    public static class TaokeInfo {
        public String sourceType;
        public String bizType;
        public String sourceId;
    }
}
