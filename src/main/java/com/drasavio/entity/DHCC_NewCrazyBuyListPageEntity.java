/*
 * Response wrapper holding one page of ranking rows under the JSON key list.
 */
package com.drasavio.entity;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.List;

/**
 * A page of a ranking as the server sends it.
 */
public class DHCC_NewCrazyBuyListPageEntity extends DHCC_BaseEntity {

    /**
     * Stays null when the answer has no list key.
     */
    private List<DHCC_NewCrazyBuyListEntity> list;

    public List<DHCC_NewCrazyBuyListEntity> getList() {
        return list;
    }
}
