/*
 * The status is text, so compare it by string equality. It is null when no status was filled.
 */
package com.belrovio.entity;

/**
 * Taobao cash gift (淘礼金) state of an item; status "3" means none can be had.
 */
public class DHCC_TaoLiJinEntity extends DHCC_BaseEntity {
    private String status;

    public String getStatus() {
        return status;
    }
}
