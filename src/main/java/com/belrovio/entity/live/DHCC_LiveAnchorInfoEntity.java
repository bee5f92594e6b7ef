/*
 * A response on the common base entity holding one follow flag, which defaults to false.
 */
package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

/**
 * An anchor as the user sees it: whether the user follows them.
 */
public class DHCC_LiveAnchorInfoEntity extends DHCC_BaseEntity {
    private boolean is_follow;

    public boolean isIs_follow() {
        return is_follow;
    }
}
