/*
 * Computes a file's MD5 by streaming it in 8 KB blocks and writes the 16 digest bytes as 32 hex
 * characters.
 */
package com.syverio.client.api.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为小写十六进制字符串
 */
public class MD5Util {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * 文件的md5，文件不存在或无法读取时返回null
	 */
	public static String md5(File file) {
		// Directories and missing paths fail isFile, so they give null without anything being
		// opened.
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			return toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			XGLog.e("md5 of file failed", e);
		} catch (IOException e) {
			XGLog.e("md5 of file failed, file=" + file, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					XGLog.e("error in close stream", e);
				}
			}
		}
		return null;
	}

	private static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// Masking after the shift drops sign extension: byte 0xAB is -85, -85 >> 4 is -6, and
			// -6 & 0x0f is 10, giving 'a'; the low half then gives 'b'.
			chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
		}
		return new String(chars);
	}
}
