/*
 * Computes MD5 digests and renders them as uppercase hexadecimal. hashString encodes the text with
 * the platform default charset and digests it. Each of the 16 digest bytes then becomes two
 * characters, which gives a 32-character string.
 */
package com.norsadex.remind.util;

import java.security.MessageDigest;

/**
 * 字符串MD5摘要工具类
 */
public class Md5Utils {
	public static String hashString(String message) {
		return hexDigest(message.getBytes());
	}

	private static String hexDigest(byte[] input) {
		return toHexString(md5Digest(input));
	}

	public static byte[] md5Digest(byte[] input) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input);
			return messageDigest.digest();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String toHexString(byte[] input) {
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		char[] result = new char[input.length * 2];
		int index = 0;

		for (byte b : input) {
			int value = b;
			// Masking with 255 undoes sign extension: byte -1 becomes 255 and prints "FF" instead
			// of producing a negative index.
			value = value & 255;
			result[index++] = hexDigits[(value >>> 4) & 15];
			result[index++] = hexDigits[value & 15];
		}

		return new String(result);
	}
}
