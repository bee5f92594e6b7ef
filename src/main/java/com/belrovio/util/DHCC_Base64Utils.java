/*
 * Text wrappers over DHCC_Base64. encode takes the text's UTF-8 bytes and returns one-line Base64;
 * decode returns raw bytes, not a string.
 */
package com.belrovio.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of texts.
 */
public class DHCC_Base64Utils {

    public static String encode(String text) {
        return new String(DHCC_Base64.getInstance().encode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    public static byte[] decode(String text) {
        return DHCC_Base64.getInstance().decode(text.getBytes(StandardCharsets.UTF_8));
    }
}
