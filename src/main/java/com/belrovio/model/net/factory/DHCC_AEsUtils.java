/*
 * Decrypts server data with AES in CBC mode and turns every failure into a null result instead of
 * an exception.
 */
package com.belrovio.model.net.factory;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's encrypted data: Base64 of AES/CBC/PKCS5Padding with a 16-character key and iv.
 */
public class DHCC_AEsUtils {

    /**
     * The plain text, or null when the data can't be decrypted.
     */
    public static String decrypt(String data, String iv, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and iv are used as their UTF-8 bytes; 16 ASCII characters give 16 bytes. An iv
            // that isn't 16 bytes, or a key that isn't 16, 24 or 32 bytes, throws here and so
            // yields null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
