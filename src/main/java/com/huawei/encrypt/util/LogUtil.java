/*
 * Writes error-level Android log lines, optionally masking the text first. buildLogMessage chooses
 * between the raw text and maskString. Both public methods skip a null or empty message entirely.
 */
package com.huawei.encrypt.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * 客户端打印日志脱敏
 *
 */
public class LogUtil {
    /**
     * Tested against one character at a time, so it works as a character class. Digits, ASCII
     * letters and the CJK range in the pattern count as maskable; others, such as a space or '-',
     * do not.
     */
    private static final Pattern maskPattern = Pattern.compile("[0-9]*[a-z|A-Z]*[一-龥]*");

    /**
     * 对字符串进行脱敏，对组成字符串的中文字符、英文字符和数字出现的顺序对2取余，余数是1的，则不加*;余数为0的对应的字符使用*进行替代。
     *
     * @param str 需要脱敏的字符串
     * @return 脱敏后的字符串
     */
    private static String maskString(final String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        int strLen = str.length();
        // Any one-character string becomes a single '*', whether or not the character matches.
        if (1 == strLen) {
            return String.valueOf('*');
        }

        StringBuilder maskedString = new StringBuilder(strLen);
        // Counts only matching characters, starting at 1, so the first, third and fifth matches
        // stay and every second one is starred. For example, "ab-12" becomes "a*-1*", because '-'
        // is copied without advancing the count.
        int matchCount = 1;
        for (int i = 0; i < strLen; i++) {
            char currentChar = str.charAt(i);
            if (maskPattern.matcher(String.valueOf(currentChar)).matches()) {
                if (0 == matchCount % 2) {
                    currentChar = '*';
                }
                matchCount++;
            }
            maskedString.append(currentChar);
        }
        return maskedString.toString();
    }

    private static String buildLogMessage(final String logMessage, boolean needsMask) {
        // Null or empty input yields an empty string. 512 is only the builder's starting capacity,
        // not a length limit.
        StringBuilder msgBuilder = new StringBuilder(512);
        if (!TextUtils.isEmpty(logMessage)) {
            if (needsMask) {
                msgBuilder.append(maskString(logMessage));
            } else {
                msgBuilder.append(logMessage);
            }
        }
        return msgBuilder.toString();
    }

    /**
     * 打印error日志
     *
     * @param tag 日志tag
     * @param logMessage 日志内容
     */
    public static void logError(final String tag, final String logMessage) {
        if (!TextUtils.isEmpty(logMessage)) {
            // Never masks the text; logErrorWithMasking with needsMask set to true is the path
            // that masks.
            Log.e(tag, buildLogMessage(logMessage, false));
        }
    }

    /**
     * 打印error日志是否脱敏
     *
     * @param tag 日志tag
     * @param logMessage 日志内容
     * @param needsMask 是否需要进行脱敏
     */
    public static void logErrorWithMasking(final String tag, final String logMessage, boolean needsMask) {
        if (!TextUtils.isEmpty(logMessage)) {
            Log.e(tag, buildLogMessage(logMessage, needsMask));
        }
    }
}
