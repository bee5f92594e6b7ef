/*
 * Shared Base64 encoder and decoder over android.util.Base64. Encoding produces a single line, and
 * decoding also accepts input that contains line breaks.
 */
package com.belrovio.util;

import android.util.Base64;

/**
 * Base64 of byte arrays, without line breaks.
 */
public class DHCC_Base64 {

    private static final DHCC_Base64 INSTANCE = new DHCC_Base64();

    public static DHCC_Base64 getInstance() {
        return INSTANCE;
    }

    public byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public byte[] decode(byte[] data) {
        // Malformed input makes android.util.Base64 throw IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }
}
