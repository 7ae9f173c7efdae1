package com.jl.util;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Util {
	private static final MD5Util instance = new MD5Util();

	public static MD5Util getInstance() {
		return instance;
	}

	/**
	 * 32 lower-case hex digits of the MD5 of the UTF-8 bytes of str.
	 */
	public String getMd5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
