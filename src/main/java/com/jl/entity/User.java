package com.jl.entity;

import com.jl.api.http.retbean.BaseRetbean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 登录返回的用户信息，也是数据库userinfo表中的当前用户。
 * Read by simple-xml (HttpApi.login) and by LoginParser from &lt;login&gt;&lt;status/&gt;&lt;userName/&gt;&lt;token/&gt;.
 */
@Root(strict = false)
public class User extends BaseRetbean {
	/**
	 * 登录状态，"true"表示登录成功
	 */
	@Element(name = "status", required = false)
	private String status;
	/**
	 * 用户名
	 */
	@Element(name = "userName", required = false)
	private String userName;
	/**
	 * 令牌
	 */
	@Element(name = "token", required = false)
	private String token;

	/**
	 * True only for the text "true" (any case).
	 */
	public boolean getStatus() {
		return Boolean.parseBoolean(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
