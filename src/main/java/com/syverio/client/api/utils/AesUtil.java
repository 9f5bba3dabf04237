/*
 * Encrypts and decrypts strings and files with one AES key derived from a text password; strings
 * go through UTF-8 and Base64, and files are decrypted whole in memory.
 */
package com.syverio.client.api.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：AES/ECB/PKCS5Padding，密钥取字符串的前16字节（不足补0），
 * 字符串密文为Base64文本
 */
public class AesUtil {

    private static final String AES = "AES";
    private static final String AES_SPECIFIC = "AES/ECB/PKCS5Padding";
    private static final int AES_KEY_BYTES = 16;
    private static final String CHARSET = "UTF-8";

    public static String encrypt(String content, String key) throws Exception {
        byte[] encrypted = doCipher(content.getBytes(CHARSET), key, Cipher.ENCRYPT_MODE);
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String content, String key) throws Exception {
        byte[] decrypted = doCipher(Base64.decode(content, Base64.DEFAULT), key, Cipher.DECRYPT_MODE);
        return new String(decrypted, CHARSET);
    }

    /**
     * 解密文件srcPath，写入dstPath
     */
    public static void decryptFile(String key, String srcPath, String dstPath) throws Exception {
        // The output file is opened only after decryption succeeds, so a wrong key or damaged
        // input throws before dstPath is created or truncated.
        byte[] decrypted = doCipher(readAll(srcPath), key, Cipher.DECRYPT_MODE);
        FileOutputStream out = new FileOutputStream(dstPath);
        try {
            out.write(decrypted);
            out.flush();
        } finally {
            out.close();
        }
    }

    private static byte[] doCipher(byte[] data, String key, int mode) throws Exception {
        // A new Cipher for each call keeps concurrent calls from sharing cipher state.
        Cipher cipher = Cipher.getInstance(AES_SPECIFIC);
        cipher.init(mode, getKeySpec(key));
        return cipher.doFinal(data);
    }

    private static SecretKeySpec getKeySpec(String key) throws Exception {
        byte[] keyBytes = new byte[AES_KEY_BYTES];
        byte[] password = key.getBytes(CHARSET);
        // The key's UTF-8 bytes fill the 16-byte array from the front: "abc" fills bytes 0 to 2
        // and leaves the other 13 as zero, while a 20-byte password keeps only its first 16 bytes.
        System.arraycopy(password, 0, keyBytes, 0, Math.min(password.length, AES_KEY_BYTES));
        return new SecretKeySpec(keyBytes, AES);
    }

    private static byte[] readAll(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1, so the whole file ends up in memory.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
