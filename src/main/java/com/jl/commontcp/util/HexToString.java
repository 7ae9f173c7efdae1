package com.jl.commontcp.util;

import java.io.UnsupportedEncodingException;

/**
 * @Description:工具类，将十六进制字符串(每两位一个字节)转换为ASCII字符串
 */
public class HexToString {

	/**
	 * "31324142" gives "12AB". NUL and space padding at either end is trimmed.
	 */
	public String toStringHex(String s) {
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		try {
			return new String(bytes, "ISO-8859-1").trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
