package com.elbevik.app.library.support.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signatures: SHA-1 digests and HMAC-SHA1.
 */
public class EncryptUtils {

    /**
     * SHA-1 of the text as lower-case hex.
     */
    public static String digest(String text) {
        return Md5Util.hex("SHA-1", text);
    }

    /**
     * HMAC-SHA1 of the data under the key, in Base64.
     */
    public static String hmacSha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
