/*
 * Sends a Logout request for a username and token to the server API and prints the reply body;
 * nothing is parsed or returned.
 */
package com.jl.httpclient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LogoutHttp {

	private static String enc(String value) throws UnsupportedEncodingException
	{
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public void logoutByUsernameAndPwd(String username,String token) throws Exception
	{
		// This URL is not printed, so the token appears in no log here; only a 200 body is
		// printed.
		String httpUrl="http://www.station-server.example:10000/serverapi/?method=Logout&&username="+enc(username)+"&&token="+enc(token)+"&&key=YOUR_API_KEY";
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		// A non-200 status is neither reported nor thrown; the method just returns.
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
		}
		httpClient.getConnectionManager().shutdown();
	}
	
}
