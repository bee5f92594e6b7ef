/*
 * Response wrapper whose single field holds one page of shops under the JSON key data.
 */
package com.drasavio.entity;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_ShopItemEntity;

import java.util.List;

/**
 * A page of custom shops; the server's list arrives as data.
 */
public class DHCC_ShopListEntity extends DHCC_BaseEntity {

    /**
     * Stays null when the answer has no data key, so callers must check it before iterating.
     */
    private List<DHCC_ShopItemEntity> data;

    public List<DHCC_ShopItemEntity> getData() {
        return data;
    }
}
