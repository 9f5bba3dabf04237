/*
 * Encrypts and decrypts bytes with AES in ECB mode with PKCS5 padding, using a 16-byte key derived
 * from a string. Each public method funnels into encryptDecypt, which builds the key and a fresh
 * Cipher on every call; strings are turned into bytes with the platform default charset.
 */
package com.syverio.client.data.utils;

import java.io.IOException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    
    private static final int AES_KEY_LENGTH = 128;
    private static final String AES = "AES";
    private static final String AES_SPECIFIC = "AES/ECB/PKCS5Padding";
    
    public static byte[] encrypt(String data, String key) throws Exception{
        return encryptDecypt(data.getBytes(), key, Cipher.ENCRYPT_MODE);
    }
    
    /**
     * Returns null instead of throwing when encryption fails, so callers must check for null.
     */
    public static byte[] encryptNoException(byte[] data, String key){
        byte[] encryptedData = null;
        try {
            encryptedData = encryptDecypt(data, key, Cipher.ENCRYPT_MODE);
        } catch (Exception e) {
        }
        return encryptedData;
    }
    
    public static byte[] encrypt(byte[] data, String key) throws Exception{
        return encryptDecypt(data, key, Cipher.ENCRYPT_MODE);
    }
    
    public static byte[] decrypt(String encryptedData, String key) throws IOException, Exception{
        // A null input returns null here, unlike the other entry points.
        if(encryptedData == null) return null;
        return encryptDecypt(encryptedData.getBytes(), key, Cipher.DECRYPT_MODE);
    }
    
    public static byte[] decrypt(byte[] encryptedData, String key) throws Exception{
        return encryptDecypt(encryptedData, key, Cipher.DECRYPT_MODE);
    }
    

    private static byte[] encryptDecypt(byte[] data, String key, int mode) throws Exception{
        SecretKey secretKey = getSecretKeySpec(key);
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), AES);
        // A new Cipher per call keeps the methods free of shared cipher state.
        Cipher cipher = Cipher.getInstance(AES_SPECIFIC);
        cipher.init(mode, secretKeySpec);
        return cipher.doFinal(data);
    }

    /**
     * 由密钥字符串生成AES密钥，不足16字节补0，超出部分截断
     *
     * @param key 密钥字符串
     * @return 返回AES的密钥
     */
    private static SecretKeySpec getSecretKeySpec(String key) {
        // AES_KEY_LENGTH / 8 gives 16 bytes; e.g. key "abc" yields its 3 bytes followed by 13 zero
        // bytes, and a 20-byte key keeps only its first 16.
        byte[] encodeFormat = new byte[AES_KEY_LENGTH / 8];
        Arrays.fill(encodeFormat, (byte) 0);
        byte[] passWord = key.getBytes();
        final int length = passWord.length < encodeFormat.length? passWord.length: encodeFormat.length;
        System.arraycopy(passWord, 0, encodeFormat, 0, length);
        return new SecretKeySpec(encodeFormat, AES);
    }
}
