/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex.
 */
package com.jy.sptcc.utils;

import java.security.MessageDigest;

public class Md5Encrypt {

	/**
	 * MD5摘要
	 * 
	 * @param str 字符串(UTF-8)
	 * @return 32位小写十六进制
	 */
	public static String md5(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				// Each masked byte, 0–255, prints as two digits, e.g. 10 as "0a" and -1 as "ff".
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null str, returns "" after printing the stack trace.
			return "";
		}
	}
}
