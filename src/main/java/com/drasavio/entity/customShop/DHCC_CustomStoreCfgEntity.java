/*
 * Response model of DHCC_NetApi.getCustomStoreCfg, reduced to one status int.
 */
package com.drasavio.entity.customShop;

import com.belrovio.entity.DHCC_BaseEntity;

/**
 * The user's custom-store settings; boutique_status 2 means the store is open.
 */
public class DHCC_CustomStoreCfgEntity extends DHCC_BaseEntity {

    /**
     * Reads 0 when the key is missing, and 0 is not 2, so such a store counts as not open.
     */
    private int boutique_status;

    public int getBoutique_status() {
        return boutique_status;
    }
}
