/*
 * Chooses whether item spacing goes above or below each item.
 */
package com.belrovio.widget.itemdecoration;

/**
 * item分割线上分割和下分割
 */
public enum DHCC_ItemDecorationTBType {
    TOP(0), BOTTOM(1);

    int type;

    DHCC_ItemDecorationTBType(int t) {
        this.type = t;
    }
}
