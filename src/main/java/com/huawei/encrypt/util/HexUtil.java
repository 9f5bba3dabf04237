/*
 * Converts between byte arrays and hex strings. bytesToHex writes two lowercase digits per byte,
 * and hexToBytes reads two digits per byte in either case. Both return an empty result rather than
 * null for null or empty input, and hexToBytes also does so for a bad digit.
 */
package com.huawei.encrypt.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 16进制转换工具类
 *
 */
public final class HexUtil {
    public static String bytesToHex(byte[] paramArray) {
        StringBuilder hexString = new StringBuilder();

        if (paramArray == null || paramArray.length == 0) {
            return "";
        }
        for (int i = 0; i < paramArray.length; i++) {
            // Masking with 0xFF gives a value from 0 to 255, so byte -1 becomes "ff" with no sign
            // extension. Byte 5 gives "5", which is padded below to "05".
            String hex = Integer.toHexString(paramArray[i] & 0xFF);
            if (hex.length() == 1) {
                // 为了确保是两位16进制，比如可能出来就一位16进制的
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static byte[] hexToBytes(String data) {
        byte[] bytesReturn;

        if (TextUtils.isEmpty(data)) {
            return new byte[0];
        }

        // 把string转大写
        String temp = data.toUpperCase(Locale.ENGLISH);

        // 字节组需要的长度为string的一半
        bytesReturn = new byte[temp.length() / 2];
        byte[] sourceBytes;
        try {
            sourceBytes = temp.getBytes("UTF-8");

            // The length was halved with integer division, so "abc" yields one byte and its
            // trailing "c" is never read.
            for (int i = 0; i < bytesReturn.length; i++) {
                // 每两个16进制字符分别解码为高4位和低4位
                byte byteHigh = (Byte.decode("0x" + new String(new byte[] {sourceBytes[2 * i]}, "UTF-8")));
                // For "A3", 'A' decodes to 10 and is shifted to 0xA0, and '3' decodes to 3. Their
                // bits don't overlap, so XOR acts as OR and gives 0xA3, stored as -93.
                byteHigh = (byte) (byteHigh << 4);
                byte byteLow = Byte.decode("0x" + new String(new byte[] {sourceBytes[2 * i + 1]}, "UTF-8"));

                // 16进制的一个字节有两位，需要拼出来，如a3存到字节就是 10100011
                byte byteSum = (byte) (byteHigh ^ byteLow);
                bytesReturn[i] = (byte) (byteSum & 0xFF);
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) { // 捕获了无论哪个的异常
            LogUtil.logErrorWithMasking("HexUtil",
                    "hex string 2 byte array exception : " + e.getMessage(), true);
            bytesReturn = new byte[0];
        }
        return bytesReturn;
    }
}
