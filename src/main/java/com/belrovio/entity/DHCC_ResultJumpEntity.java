/*
 * Wraps one route description of the same type that the mine page config uses. It is null when the
 * answer carries no jump.
 */
package com.belrovio.entity;

import com.belrovio.entity.common.DHCC_RouteInfoBean;

/**
 * The data of an answer that tells the app to go to a page.
 */
public class DHCC_ResultJumpEntity extends DHCC_BaseEntity {

    private DHCC_RouteInfoBean jump_config;

    public DHCC_RouteInfoBean getJump_config() {
        return jump_config;
    }
}
