/*
 * Logs a user in through a remote HTTP login API and returns the parsed user. The request URL
 * carries the URL-encoded username and an MD5 digest of the password. A 200 response body goes to
 * LoginParser, which builds the User.
 */
package com.jl.httpclient;

import com.jl.entity.User;
import com.jl.parsexml.LoginParser;
import com.jl.util.MD5Util;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 网络接口调用登录获取用户信息
 *
 */
public class LoginHttp {
	public User loginByUsernameAndPwd(String username, String password) throws Exception {
		User user = null;
		// The username is URL-encoded so reserved characters survive the query string; the
		// password is sent only as its MD5 string.
		String httpUrllogin = "http://www.portal.example:10000/serverapi/?method=Login&&username=" + URLEncoder.encode(username, "UTF-8")
				+ "&&password=" + MD5Util.getInstance().getMd5String(password) + "&&key=API_KEY&&client=iPhone";
		HttpGet httpRequest = new HttpGet(httpUrllogin);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// Any status other than 200 skips parsing, so the method returns null.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			user = new LoginParser().pullParseLogin(new ByteArrayInputStream(strResult.getBytes()));
		}
		// Shutting down the connection manager releases this call's connections, since each call
		// builds its own client.
		httpclient.getConnectionManager().shutdown();
		return user;
	}
}
