/*
 * Produces the requested number of SecureRandom bytes, returning an empty array instead of
 * throwing.
 */
package com.huawei.encrypt.util;

import java.security.SecureRandom;

/**
 * 加密工具类
 *
 */
public class EncryptUtil {
    public static byte[] generateRandomBytes(final int length) {
        byte[] aucValue = null;

        try {
            SecureRandom secureRandom = new SecureRandom();
            aucValue = new byte[length];
            secureRandom.nextBytes(aucValue);
        } catch (Exception e) { // 捕获了无论哪个的异常
            LogUtil.logErrorWithMasking("EncryptUtil", "generate secure random error" + e.getMessage(), true);
            // A negative length such as -1 throws NegativeArraySizeException and ends up here, so
            // callers get an array of length 0, never null.
            aucValue = new byte[0];
        }
        return aucValue;
    }
}
