/*
 * Turns the checked algorithm and encoding exceptions into IllegalStateException, since the Java
 * platform must provide both MD5 and UTF-8.
 */
package com.syverio.client.data.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private MD5Util() {
	}

	/**
	 * @return 字符串（UTF-8）的 MD5 值，32 位大写十六进制
	 * */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			char[] chars = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The high nibble comes first: byte 0xA7 gives 'A' then '7', and the mask stops
				// sign extension for negative bytes.
				chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
				chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
			}
			return new String(chars);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
