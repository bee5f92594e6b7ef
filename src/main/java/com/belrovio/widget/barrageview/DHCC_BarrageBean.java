/*
 * Holds one avatar and text pair that cannot change; both values are fixed at construction and
 * read through a() and b().
 */
package com.belrovio.widget.barrageview;

/**
 * One message of DHCC_BarrageView: who (avatar) and what.
 */
public class DHCC_BarrageBean {
    private final String avatarUrl;
    /**
     * A CharSequence, so the message may carry styled spans rather than plain text only.
     */
    private final CharSequence text;

    public DHCC_BarrageBean(String avatarUrl, CharSequence text) {
        this.avatarUrl = avatarUrl;
        this.text = text;
    }

    /** The avatar's URL. */
    public String a() {
        return avatarUrl;
    }

    /** The message. */
    public CharSequence b() {
        return text;
    }
}
