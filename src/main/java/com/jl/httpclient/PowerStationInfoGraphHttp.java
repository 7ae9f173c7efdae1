/*
 * Fetches a station's chart points from the Graph method of the server API and parses them into
 * PowerStationInfoGraph entries. Each call uses its own client, sends one GET, and shuts the
 * client down before returning.
 */
package com.jl.httpclient;

import com.jl.entity.PowerStationInfoGraph;
import com.jl.parsexml.PowerStationInfoGraphDataParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PowerStationInfoGraphHttp {

	
	private static String enc(String value) throws UnsupportedEncodingException
	{
		// Encodes one value as UTF-8 form data, so "a b" is sent as "a+b" and a null value as
		// "null".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public List<PowerStationInfoGraph> getPowerStationInfoGraphByUsernameAndStationidAndTokenAndnowdate(String username,String id,String token,String nowdate,String timeZone) throws Exception
	{
		List<PowerStationInfoGraph> list = null;
		// type is fixed at 1 here, unlike EnergyHttp, where the caller supplies it.
		String httpUrl="http://www.station-server.example:10000/serverapi/?method=Graph&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&datetime="+enc(nowdate)+"&&type=1";
		System.out.println("电站信息图标"+httpUrl.replace("&&token="+enc(token),"&&token=***"));
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// timeZone goes only to the parser; the list stays null when the status is not 200.
			list=new PowerStationInfoGraphDataParser().pullParsePowerStationInfoGraphData( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		httpClient.getConnectionManager().shutdown();
		return list;
	}
	
}
