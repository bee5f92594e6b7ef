/*
 * Gives four read-only strings for a shop card. The id is text and is null until filled, like
 * every other field.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * A shop of the custom-shop list: its name, logo and a line about it.
 */
public class DHCC_ShopItemEntity implements Serializable {

    private String shop_id;
    private String shop_name;
    private String shop_logo;
    private String shop_desc;

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_desc() {
        return shop_desc;
    }
}
