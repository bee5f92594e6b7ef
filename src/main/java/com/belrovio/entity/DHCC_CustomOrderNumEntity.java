/*
 * Each field's digit matches the order state in the class comment, so getOrder_num2 returns the
 * to-receive count.
 */
package com.belrovio.entity;

/**
 * The user's custom-shop order counts: to pay (0), to send (1), to receive (2) and after-sale (3).
 */
public class DHCC_CustomOrderNumEntity extends DHCC_BaseEntity {

    /**
     * The counts are strings, not numbers. A badge or total must parse them and decide how to show
     * a null.
     */
    private String order_num0;
    private String order_num1;
    private String order_num2;
    private String order_num3;

    public String getOrder_num0() {
        return order_num0;
    }

    public String getOrder_num1() {
        return order_num1;
    }

    public String getOrder_num2() {
        return order_num2;
    }

    public String getOrder_num3() {
        return order_num3;
    }
}
