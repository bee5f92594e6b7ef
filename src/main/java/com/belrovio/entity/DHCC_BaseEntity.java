/*
 * Holds the envelope fields every response shares; subclasses add their own data fields, and the
 * setters on code and message let a caller fill an entity by hand.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * Base of every server response: the envelope's code and message as the callbacks parse them
 * (rsp_code, rsp_msg), a plain value in data (rsp_data), and the raw bytes of a body that is not
 * JSON.
 */
public class DHCC_BaseEntity implements Serializable {

    private int rsp_code;
    /**
     * Getter only: set just by deserialisation, and 0 when absent.
     */
    private int rsp_status;
    private String rsp_msg;
    private String rsp_data;
    /**
     * transient, so Java serialisation skips it and a deserialised copy has it null.
     */
    private transient byte[] imgByteArray;

    public int getRsp_code() {
        return rsp_code;
    }

    public void setRsp_code(int rsp_code) {
        this.rsp_code = rsp_code;
    }

    public int getRsp_status() {
        return rsp_status;
    }

    public String getRsp_msg() {
        return rsp_msg;
    }

    public void setRsp_msg(String rsp_msg) {
        this.rsp_msg = rsp_msg;
    }

    public String getRsp_data() {
        return rsp_data;
    }

    public byte[] getImgByteArray() {
        return imgByteArray;
    }

    public void setImgByteArray(byte[] imgByteArray) {
        this.imgByteArray = imgByteArray;
    }
}
