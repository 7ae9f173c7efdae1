/*
 * Converts a hex string to an int through BigInteger, mapping the value 65535 (hex FFFF) to 0.
 */
package com.jl.commontcp.util;

import java.math.BigInteger;

/**
 * @Description:工具类，将16进制字符串转换为10进制整数，值为65535时返回0
 */
public class HexToInteger {

	public int getData(String str) {
		String dataA = new BigInteger(str, 16).toString();
		if ("65535".equals(dataA)) {
			return 0;
		} else {
			return Integer.parseInt(dataA);
		}
	}
	
}
