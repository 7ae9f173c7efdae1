/*
 * Fetches one station's current data from the Data method of the server API and parses the XML
 * reply into a PowerStationInfo. Each call sends one GET on a new client, which is shut down
 * before returning.
 */
package com.jl.httpclient;

import com.jl.entity.PowerStationInfo;
import com.jl.parsexml.PowerStationInfoDataParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PowerStationInfoDataHttp {

	
	private static String enc(String value) throws UnsupportedEncodingException
	{
		// A null value becomes the text "null" through String.valueOf before UTF-8 encoding.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public PowerStationInfo getPowerStationInfoByUsernameAndStationidAndToken(String username,String id,String token) throws Exception
	{
		PowerStationInfo  powerStationInfo=null;
		String httpUrl="http://www.station-server.example:10000/serverapi/?method=Data&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token);
		// Prints a label followed by the URL, with the encoded token replaced by ***.
		System.out.println("电站信息数据"+httpUrl.replace("&&token="+enc(token),"&&token=***"));
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// Unlike the chart calls, no time zone is passed here; null is returned on any non-200
			// status.
			powerStationInfo=new PowerStationInfoDataParser().pullParsePowerStationInfoData( new ByteArrayInputStream(strResult.getBytes()));
		}
		httpClient.getConnectionManager().shutdown();
		return powerStationInfo;
	}
	
}
