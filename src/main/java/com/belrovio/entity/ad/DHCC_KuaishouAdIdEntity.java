/*
 * Has the same shape as the other provider's id entity and shares DHCC_AdIdListBean for the slot
 * ids. Both values are null until filled.
 */
package com.belrovio.entity.ad;

import com.belrovio.entity.DHCC_AdIdListBean;
import com.belrovio.entity.DHCC_BaseEntity;

/**
 * Kuaishou's ad ids: the app (media) id and the id of each slot.
 */
public class DHCC_KuaishouAdIdEntity extends DHCC_BaseEntity {
    private String media_id;
    private DHCC_AdIdListBean list;

    public String getMedia_id() {
        return media_id;
    }

    public DHCC_AdIdListBean getList() {
        return list;
    }
}
