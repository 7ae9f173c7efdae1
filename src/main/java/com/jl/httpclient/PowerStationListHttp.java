/*
 * Fetches the list of stations for a username and token from the Powerstationslist method of the
 * server API and parses the XML reply into PowerStation objects. Each call sends one GET on a
 * client that is shut down before returning.
 */
package com.jl.httpclient;

import com.jl.entity.PowerStation;
import com.jl.parsexml.PowerStationsListParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 电站列表
 *
 */
public class PowerStationListHttp {

	
	private static String enc(String value) throws UnsupportedEncodingException
	{
		// A null value is sent as the text "null" through String.valueOf.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public List<PowerStation> getPowerStationListByUsernameAndToken(String username,String token) throws Exception
	{
		List<PowerStation> pslList = null;
		// This URL is never printed, so the token does not reach the console.
		String httpUrlpsl="http://www.station-server.example:10000/serverapi/?method=Powerstationslist&&username="+enc(username)+"&&token="+enc(token)+"&&key=YOUR_API_KEY";
		HttpGet httpRequest = new HttpGet(httpUrlpsl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			pslList=new PowerStationsListParser().pullParsePowerStationsList( new ByteArrayInputStream(strResult.getBytes()));
		}
		// The size is printed only when parsing ran; a non-200 reply leaves the list null and
		// prints nothing here.
		if(pslList!=null){
			System.out.println(pslList.size()+"http");
		}
		httpClient.getConnectionManager().shutdown();
		return pslList;
	}
	
}
