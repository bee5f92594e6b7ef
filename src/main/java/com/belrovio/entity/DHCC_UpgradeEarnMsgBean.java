package com.belrovio.entity;

import java.io.Serializable;

/**
 * A goods item's upgrade-earnings message (what the user would earn after an upgrade); it travels
 * with the item in parcels, so it is Serializable.
 */
public class DHCC_UpgradeEarnMsgBean implements Serializable {

    private String go;
    private String money;
    private String msg;
}
