/*
 * Pairs the app id with the slot ids. The slot type, DHCC_AdIdListBean, is shared with the other
 * provider's id entity.
 */
package com.belrovio.entity;

/**
 * Tencent's ad ids: the app (media) id and the id of each slot.
 */
public class DHCC_TencentAdIdEntity extends DHCC_BaseEntity {
    private String media_id;
    private DHCC_AdIdListBean list;

    public String getMedia_id() {
        return media_id;
    }

    public DHCC_AdIdListBean getList() {
        return list;
    }
}
