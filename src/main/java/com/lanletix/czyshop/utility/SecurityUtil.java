/*
 * Computes the MD5 digest of the text's UTF-8 bytes as lowercase hex.
 */
package com.lanletix.czyshop.utility;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {

    /**
     * 32 位小写 md5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0–255 makes each byte exactly two hex digits, e.g. 10 → "0a", so the
                // 16 digest bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected; rethrowing it
            // unchecked spares callers a try.
            throw new IllegalStateException(e);
        }
    }
}
