/*
 * Response wrapper whose single field holds one page of goods under the JSON key data.
 */
package com.drasavio.entity;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_MyShopItemEntity;

import java.util.List;

/**
 * A page of custom-shop goods; the server's list arrives as data.
 */
public class DHCC_MyShopEntity extends DHCC_BaseEntity {

    /**
     * Stays null when the answer has no data key, so callers must check it before iterating.
     */
    private List<DHCC_MyShopItemEntity> data;

    public List<DHCC_MyShopItemEntity> getData() {
        return data;
    }
}
