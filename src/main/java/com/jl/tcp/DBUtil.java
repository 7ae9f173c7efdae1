package com.jl.tcp;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * JDBC工具：只保留InvertorService用到的关闭连接
 */
public class DBUtil {

	public static void closeConnection(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
