/*
 * Encodes and decodes Base64 with the A–Z, a–z, 0–9, +, / alphabet and '=' padding, without a
 * platform codec. The codes table maps each byte value to its 6-bit digit, or to -1 if the
 * character is not a digit. decode skips every character above 255 or mapped to -1, including '='
 * and whitespace, so input padding is optional.
 */
package org.cocos2dx.plugin;

public class Base64Util {
	private static char[] alphabet = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			+ "abcdefghijklmnopqrstuvwxyz" + "0123456789+/=").toCharArray();
	private static byte[] codes = new byte[256];
	static {
		for (int i = 0; i < 256; i++) {
			codes[i] = -1;
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			codes[i] = (byte) (i - 'A');
		}
		for (int i = 'a'; i <= 'z'; i++) {
			codes[i] = (byte) (26 + i - 'a');
		}
		for (int i = '0'; i <= '9'; i++) {
			codes[i] = (byte) (52 + i - '0');
		}
		codes['+'] = 62;
		codes['/'] = 63;
	}

	public static byte[] decode(String s) {
		int len = s.length();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 255 || codes[s.charAt(i)] < 0) {
				--len;
				continue;
			}
		}
		// Output size from the count of valid digits: 6 digits give 1*3 = 3, plus 1 for remainder
		// 2, so 4 bytes. 7 digits give 3+2 = 5 bytes; a remainder of 1 adds nothing.
		int size = (len / 4) * 3;
		if ((len % 4) == 3) {
			size += 2;
		}
		if ((len % 4) == 2) {
			size += 1;
		}

		int outBuffIds = 0;
		byte[] buffer = new byte[size];

		int buffer2 = 0;
		int buffer2Index = 0;
		// Each digit shifts 6 bits into the accumulator. Once 8 or more bits are pending, the top
		// byte is emitted and 8 is subtracted from the pending bit count.
		for (int ic = 0; ic < s.length(); ic++) {
			int code = s.charAt(ic) > 255 ? -1 : codes[s.charAt(ic)];
			if (code >= 0) {
				buffer2Index += 6;
				buffer2 = (buffer2 << 6) | code;
				if (buffer2Index >= 8) {
					buffer2Index -= 8;
					
					buffer[outBuffIds] = (byte) ((buffer2 >> buffer2Index) & 0xff);
					
					++outBuffIds;
				}
			}
		}

		// An empty array is returned if the number of emitted bytes differs from the computed
		// size.
		if(outBuffIds != buffer.length){
			buffer = new byte[0];
		}
		return buffer;
	}

	public static String encode(byte[] bytes) {
		return encode(bytes, bytes.length);
	}

	public static String encode(byte[] bytes, int len) {
		// Four characters per started group of three bytes: len 4 gives (6/3)*4 = 8 characters.
		char[] chars = new char[(len + 2) / 3 * 4];
		int index = 0;
		for (int i = 0; i < len; i += 3) {
			boolean trip = false;
			boolean quad = false;
			int val = (0xFF & bytes[i]);
			val <<= 8;
			if ((i + 1) < len) {
				val |= (0xFF & bytes[i + 1]);
				trip = true;
			}
			val <<= 8;
			if ((i + 2) < len) {
				val |= (0xFF & bytes[i + 2]);
				quad = true;
			}
			// Index 64 is '='. One trailing byte yields two '=' characters, and two trailing bytes
			// yield one.
			chars[index + 3] = alphabet[(quad ? (val & 0x3F) : 64)];
			val >>= 6;
			chars[index + 2] = alphabet[(trip ? (val & 0x3F) : 64)];
			val >>= 6;
			chars[index + 1] = alphabet[val & 0x3F];
			val >>= 6;
			chars[index + 0] = alphabet[val & 0x3F];
			index += 4;
		}
		return new String(chars);
	}
}
