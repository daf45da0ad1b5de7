/*
 * Encrypts text to Base64 and decrypts it back with a symmetric cipher whose algorithm name comes
 * from EncryptType. Both directions build their Cipher through getCipher, which derives a 24-byte
 * key from the given or default key string. The same key string must therefore be used for both
 * directions.
 */
package com.belnofen.handbag.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存数据的加解密 (DESede, 密文为 Base64 文本)
 */
public class EncryptsUtil {

    public enum EncryptType {
        DESede
    }

    /**
     * key 传 null 时使用的默认密钥 (24 字节)
     */
    private static final String DEFAULT_KEY = "belnofenHandbagLocalKey1";

    private static final String CHARSET = "UTF-8";

    public static String encrypt(String text, String key, EncryptType type) throws UnsupportedEncodingException {
        if (text == null) {
            return null;
        }
        try {
            // The UTF-8 bytes are encrypted and then encoded without line breaks, matching the
            // NO_WRAP decode in decrypt.
            byte[] data = getCipher(Cipher.ENCRYPT_MODE, key, type).doFinal(text.getBytes(CHARSET));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Cipher failures surface here as an unchecked exception, unlike decrypt, which
            // returns null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 密文损坏或密钥不符时返回 null
     */
    public static String decrypt(String text, String key, EncryptType type) throws UnsupportedEncodingException {
        if (text == null) {
            return null;
        }
        try {
            byte[] data = getCipher(Cipher.DECRYPT_MODE, key, type).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, CHARSET);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher getCipher(int mode, String key, EncryptType type) throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] keyBytes = new byte[24];
        byte[] src = (key == null ? DEFAULT_KEY : key).getBytes(CHARSET);
        // Key bytes are cut or zero-padded to 24: a 30-byte key keeps its first 24 bytes, and a
        // 10-byte key gets 14 zero bytes appended.
        System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, keyBytes.length));
        // The transformation joins the enum name with ECB mode and PKCS5 padding. Ciphertext grows
        // to the next multiple of 8 bytes: 10 UTF-8 bytes become 16, and 16 become 24.
        Cipher cipher = Cipher.getInstance(type.name() + "/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, type.name()));
        return cipher;
    }
}
