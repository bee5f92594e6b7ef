/*
 * An int, so a missing value reads as 0, which is neither of the listed types.
 */
package com.belrovio.entity.ad;

import com.belrovio.entity.DHCC_BaseEntity;

/**
 * The provider a slot prefers: media type 1 Tencent, 3 Kuaishou.
 */
public class DHCC_AdShowTypeEntity extends DHCC_BaseEntity {
    private int media_type;

    public int getMedia_type() {
        return media_type;
    }
}
