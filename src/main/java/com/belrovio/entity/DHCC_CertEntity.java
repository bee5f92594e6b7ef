/*
 * Reads the pinning list as sent, with getters only; the JSON key "switch" is mapped to switchX.
 */
package com.belrovio.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Certificate pinning config: the switch (1 = pin) and each domain's SHA-256 pin.
 */
public class DHCC_CertEntity implements Serializable {

    /**
     * switch is a Java keyword, so the field is named switchX and the Gson annotation maps the key
     * to it.
     */
    @SerializedName("switch")
    private int switchX;
    /**
     * Null when the key is absent.
     */
    private List<ListBean> list;

    public int getSwitchX() {
        return switchX;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String domain;
        private String hash;

        public String getDomain() {
            return domain;
        }

        public String getHash() {
            return hash;
        }
    }
}
