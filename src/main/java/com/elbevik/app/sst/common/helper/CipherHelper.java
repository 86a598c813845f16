/*
 * Encrypts data with AES in ECB mode with PKCS5 padding, using a key derived from the app_key
 * string resource when no key is given, and exposes a 62-character alphanumeric table for building
 * random strings.
 */
package com.elbevik.app.sst.common.helper;

import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.R;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 视频播放地址的校验参数：随机串的字符表，以及用密钥加密（AES），未给密钥时用应用的 app_key
 */
public class CipherHelper {

    public static final char[] keyChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * @param key 密钥，为空时取 app_key 的 MD5
     * @return 密文，加密失败时为空数组
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            // A null key becomes the 16-byte MD5 of app_key, so AES-128 is used.
            if (key == null) {
                key = MessageDigest.getInstance("MD5")
                        .digest(AppContextLike.instance.getString(R.string.app_key).getBytes("UTF-8"));
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any failure, such as a key that is not 16, 24 or 32 bytes long, yields an empty
            // array.
            return new byte[0];
        }
    }
}
