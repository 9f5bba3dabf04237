/*
 * Computes an HMAC-SHA1 over raw bytes with a UTF-8 string key and returns the 20-byte result as
 * 40 hex characters.
 */
package com.syverio.client.data.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SHA1Util {

	private static final String HMAC_SHA1 = "HmacSHA1";

	private SHA1Util() {
	}

	/**
	 * 用 key（UTF-8）对消息做 HmacSHA1 签名
	 *
	 * @return 签名的小写十六进制串
	 * */
	public static String HmacSHA1Encrypt(byte[] message, String key) throws Exception {
		Mac mac = Mac.getInstance(HMAC_SHA1);
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
		byte[] bytes = mac.doFinal(message);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Character.forDigit with radix 16 yields lowercase letters, so 0xAB becomes 'a' then
			// 'b'.
			sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
			sb.append(Character.forDigit(b & 0x0f, 16));
		}
		return sb.toString();
	}
}
