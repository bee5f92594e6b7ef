/*
 * Gives three read-only strings. money is text, so show or parse it with care. go holds where the
 * upgrade is done, returned as stored.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * What the user would earn on the goods at the next level: the amount, its message and where the
 * upgrade is done.
 */
public class DHCC_UpgradeEarnMsgBean implements Serializable {

    private String go;
    private String money;
    private String msg;

    public String getGo() {
        return go;
    }

    public String getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }
}
