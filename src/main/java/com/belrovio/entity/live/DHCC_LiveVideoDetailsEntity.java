/*
 * A video's details answer. vod_info holds what plays (address, cover, name), original_vod_info
 * holds the recording's pixel size, and goods_list holds the goods shown under it. Each goods item
 * is the same GoodsInfoBean the live goods list uses.
 */
package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.List;

/**
 * A video or live playback: what plays, the size of the original recording, and its goods.
 */
public class DHCC_LiveVideoDetailsEntity extends DHCC_BaseEntity {
    private VodInfoBean vod_info;
    private OriginalVodInfo original_vod_info;
    /**
     * Each element is the shared GoodsInfoBean, so the goods adapter can show these rows
     * unchanged.
     */
    private List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> goods_list;

    public VodInfoBean getVod_info() {
        return vod_info;
    }

    public OriginalVodInfo getOriginal_vod_info() {
        return original_vod_info;
    }

    public List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> getGoods_list() {
        return goods_list;
    }

    public static class VodInfoBean {
        private String url;
        private String cover_image;
        private String name;

        public String getUrl() {
            return url;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getName() {
            return name;
        }
    }

    /** The recording's size in pixels; 0 when unknown. */
    public static class OriginalVodInfo {
        /**
         * Both dimensions default to 0. A caller working out an aspect ratio, such as 720 by 1280
         * giving 0.5625, should check for 0 before dividing.
         */
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
