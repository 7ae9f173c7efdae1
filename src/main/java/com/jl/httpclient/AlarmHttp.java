/*
 * Fetches a station's alarm list from the Error method of the server API and turns the XML reply
 * into Alarm objects. Each call sends one GET on a new client and shuts that client down before
 * returning.
 */
package com.jl.httpclient;

import com.jl.entity.Alarm;
import com.jl.parsexml.AlarmParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AlarmHttp {

	private static String enc(String value) throws UnsupportedEncodingException
	{
		// String.valueOf turns a null argument into the text "null", so it is sent rather than
		// failing; for example "a b&c" is encoded as "a+b%26c".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public List<Alarm> getAlarmByUsernameAndIdAndToken(String username,String id,String token,String timeZone) throws Exception
	{
		List<Alarm> list = null;
		// Only page 1 with perPage 200 is requested, so this call never asks for later pages.
		String httpUrl="http://www.station-server.example:10000/serverapi/?method=Error&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&page=1&&perPage=200";
		System.out.println(httpUrl.replace("&&token="+enc(token),"&&token=***"));
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			list=new AlarmParser().pullParseAlarm( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		httpClient.getConnectionManager().shutdown();
		return list;
	}
	
}
