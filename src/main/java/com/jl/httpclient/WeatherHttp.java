/*
 * Fetches weather for a city and country with a blocking HTTP GET through Apache HttpClient. The
 * body is read as UTF-8 and passed to WeatherParser, whose list is returned. A new client is built
 * per call and its connection manager is shut down afterwards. Because execute blocks, callers
 * must run this off the main thread.
 */
package com.jl.httpclient;

import com.jl.entity.Weather;
import com.jl.parsexml.WeatherParser;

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
 * 
 * 网络接口获取电站所在城市的天气
 *
 */
public class WeatherHttp {

	private static String enc(String value) throws UnsupportedEncodingException
	{
		// Percent-encodes the value as UTF-8, so the comma joining city and country is sent as
		// %2C.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Current conditions first, then one entry per forecast day (today and the next two days).
	 * Returns null when the service does not answer 200.
	 */
	public List<Weather> weatherByCityAndCountry(String city,String country) throws Exception
	{
		List<Weather> list = null;
		String httpUrl="http://www.weather-service.example:10000/free/v1/weather.ashx?q="+enc(city+","+country)+"&format=xml&num_of_days=3&key=YOUR_WEATHER_API_KEY";
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			// The body is decoded as UTF-8 and then turned back into UTF-8 bytes, because the
			// parser reads a stream.
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			list=new WeatherParser().pullParseWeather(new ByteArrayInputStream(strResult.getBytes("UTF-8")));
		}
		httpClient.getConnectionManager().shutdown();
		return list;
	}
	
}
