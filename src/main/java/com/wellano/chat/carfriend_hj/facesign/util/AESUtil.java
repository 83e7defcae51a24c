/*
 * Encrypts and decrypts text with AES in CBC mode, turning the cipher bytes into Base64 text and
 * back; a new Cipher is made for every call.
 */
package com.wellano.chat.carfriend_hj.facesign.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（CBC、PKCS5 填充，密文为 Base64 文本），密钥和向量由调用者给出。
 * asKey / asKeySecret 是人脸比对服务的密钥：原程序把它们加密存放，其值和解法都不在这份源码里；
 * 这里取自设置（系统属性 face.compare.key、face.compare.secret），decryptDES 原样交出，不解任何东西。
 */
public class AESUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Read once when the class loads, so later changes to these properties are not seen.
     */
    public static String asKey = System.getProperty("face.compare.key", "");
    public static String asKeySecret = System.getProperty("face.compare.secret", "");

    /**
     * 设置里的密钥原样交出
     */
    public static String decryptDES(String value) {
        return value;
    }

    public static String encrypt(String text, String key, String iv) throws Exception {
        // NO_WRAP gives one line of Base64 with no line breaks, which suits a plain-text request
        // body.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key, String iv) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.DEFAULT)), UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes must number 16, 24 or 32 and the IV's exactly 16, or init throws.
        // A 16-character ASCII key gives AES-128.
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"), new IvParameterSpec(iv.getBytes(UTF_8)));
        return cipher;
    }
}
