/*
 * Plain username and password holder filled by DBManager's queryuser; both fields stay null when
 * the source table is empty.
 */
package com.jl.entity;

/**
 * 记住的用户（rememberuser表）或上次登录的用户（saveuser表）。username为null表示没有记录。
 */
public class RememberUser {
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
