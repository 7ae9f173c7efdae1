/*
 * Closes a JDBC connection, printing any SQLException instead of throwing it.
 */
package com.jl.tcp;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * JDBC工具：关闭InvertorService用的连接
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
