package com.galderel.moduleksad;

/**
 * Part of the Kuaishou ad stand-in (see DHCC_KuaishouAdManager): one loaded native ad, with its
 * slot id.
 */
public class KsAdWrapper {

    public final String posId;

    public KsAdWrapper(String posId) {
        this.posId = posId;
    }
}
