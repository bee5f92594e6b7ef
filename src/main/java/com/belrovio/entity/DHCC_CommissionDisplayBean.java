/*
 * Pairs a text with its colour; the colour stays a string, so parsing it is up to whoever draws
 * the piece.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * One coloured piece of a commission text.
 */
public class DHCC_CommissionDisplayBean implements Serializable {

    private String text;
    private String color;

    /**
     * No-arg constructor for deserialisation; the other one builds pieces in code.
     */
    public DHCC_CommissionDisplayBean() {
    }

    public DHCC_CommissionDisplayBean(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
