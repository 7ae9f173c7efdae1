/*
 * Fetches chart data from the server API: a per-inverter history chart from the HisGraph method,
 * and month, year and total station energy from the Graph method on a second host. Each method
 * opens a new client, sends one GET, parses a 200 body with the matching parser and shuts the
 * client down, returning null otherwise. timeZone is used only by the parsers. Only the HisGraph
 * request prints its URL, with the token masked; the other three print only the response body.
 */
package com.jl.httpclient;

import com.jl.entity.EnergyGraph;
import com.jl.entity.EnergyMYT;
import com.jl.parsexml.EnergyGraphParser;
import com.jl.parsexml.InvertorGraphParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class InvertorHttp {

	private static String enc(String value) throws UnsupportedEncodingException
	{
		// A null value is sent as the text "null" because String.valueOf is applied before
		// encoding.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	//InvertorGraphParser
	public List<EnergyGraph> getInvertorGraphDataByUsernameAndStationidAndTokenAndDateAndTypeAndSn(String username,String id,String token,String nowdate,String type,String sn,String timeZone) throws Exception
	{
		List<EnergyGraph> list = null;
		// sn is encoded into the inverter parameter and appended after type; for sn "A 1" the
		// query ends with "&&inverter=A+1".
		String httpUrl="http://www.station-server.example:10000/serverapi/?method=HisGraph&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&datetime="+enc(nowdate)+"&&type="+enc(type)+"&&inverter="+enc(sn);
		System.out.println(httpUrl.replace("&&token="+enc(token),"&&token=***"));
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// A 200 body goes to InvertorGraphParser; the list stays null on any other status.
			list=new InvertorGraphParser().pullParseInvertorGraph( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		httpClient.getConnectionManager().shutdown();
		return list;
	}
	
	public EnergyMYT getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone) throws Exception
	{
		EnergyMYT energy = null;
		// This method and the next two target a different host than the HisGraph call, with the
		// same Graph parameters as the EnergyHttp methods.
		String httpUrl="http://www.second-server.example:10000/serverapi/?method=Graph&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&datetime="+enc(nowdate)+"&&type="+enc(type);
		
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// The month reply is parsed by EnergyGraphParser, the same parser EnergyHttp uses for
			// its month call.
			energy=new EnergyGraphParser().pullParseEnergyGraphMonth( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		httpClient.getConnectionManager().shutdown();
		return energy;
	}
	
	public EnergyMYT getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone) throws Exception
	{
		EnergyMYT energy = null;
		String httpUrl="http://www.second-server.example:10000/serverapi/?method=Graph&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&datetime="+enc(nowdate)+"&&type="+enc(type);
		
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// Year variant; only the parser method differs from the month call above.
			energy=new EnergyGraphParser().pullParseEnergyGraphYear( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		httpClient.getConnectionManager().shutdown();
		return energy;
	}
	
	public EnergyMYT getTotalEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone) throws Exception
	{
		EnergyMYT energy = null;
		String httpUrl="http://www.second-server.example:10000/serverapi/?method=Graph&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&datetime="+enc(nowdate)+"&&type="+enc(type);
		
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// Total variant, parsed by pullParseEnergyGraphTotal into an EnergyMYT.
			energy=new EnergyGraphParser().pullParseEnergyGraphTotal( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		// The connection manager is shut down so each call's client is discarded after use.
		httpClient.getConnectionManager().shutdown();
		return energy;
	}
}
