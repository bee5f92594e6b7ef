/*
 * The switch is text, not a boolean. Test it by string equality with "1", and treat null as not
 * set.
 */
package com.belrovio.entity;

/**
 * Taobao cash gift (淘礼金) config: the switch ("1" = on) and the native page link.
 */
public class DHCC_TaoLiJinCfgEntity extends DHCC_BaseEntity {
    private String tao_cash_gift_switch;
    private String native_url;

    public String getTao_cash_gift_switch() {
        return tao_cash_gift_switch;
    }

    public String getNative_url() {
        return native_url;
    }
}
