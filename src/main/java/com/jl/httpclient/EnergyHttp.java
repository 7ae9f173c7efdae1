/*
 * Requests station energy chart data from the Graph method of the server API and parses the XML
 * reply at day, month, year or total granularity. All four methods build the same URL from
 * username, station id, token, date and type. Each one logs that URL with the token masked, sends
 * one GET on a new client, and hands a 200 body to a different EnergyGraphParser method. timeZone
 * never enters the URL and only goes to the parser. The result stays null when the status is not
 * 200, and the client is shut down before returning.
 */
package com.jl.httpclient;

import com.jl.entity.EnergyMYT;
import com.jl.entity.GetDayEnergyRetBean;
import com.jl.parsexml.EnergyGraphParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class EnergyHttp {

	private static String enc(String value) throws UnsupportedEncodingException
	{
		// Percent-encodes one query value as UTF-8; a null value becomes the text "null" through
		// String.valueOf.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public GetDayEnergyRetBean getDayEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone) throws Exception
	{
		GetDayEnergyRetBean retBean = null;
		// The type argument is sent unchanged and does not pick the parser; which of the four
		// methods is called fixes the parser.
		String httpUrl="http://www.station-server.example:10000/serverapi/?method=Graph&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&datetime="+enc(nowdate)+"&&type="+enc(type);
		// The mask matches on the encoded token, the same text placed in the URL; for token "a/b"
		// it replaces "&&token=a%2Fb" with "&&token=***".
		System.out.println(httpUrl.replace("&&token="+enc(token),"&&token=***"));
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		// Any status other than 200 skips parsing and leaves retBean null, so callers must check
		// for null.
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// The decoded body is turned back into bytes to feed the stream-based parser.
			retBean=new EnergyGraphParser().pullParseEnergyGraphDay( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		// Each call builds and discards its own client, so no connection state is shared between
		// calls.
		httpClient.getConnectionManager().shutdown();
		return retBean;
	}
	
	public EnergyMYT getMonthEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone) throws Exception
	{
		EnergyMYT energy = null;
		String httpUrl="http://www.station-server.example:10000/serverapi/?method=Graph&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&datetime="+enc(nowdate)+"&&type="+enc(type);
		System.out.println(httpUrl.replace("&&token="+enc(token),"&&token=***"));
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// This is the same request as the day method; only the parser call differs, and it
			// returns an EnergyMYT.
			energy=new EnergyGraphParser().pullParseEnergyGraphMonth( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		httpClient.getConnectionManager().shutdown();
		return energy;
	}
	
	public EnergyMYT getYearEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone) throws Exception
	{
		EnergyMYT energy = null;
		String httpUrl="http://www.station-server.example:10000/serverapi/?method=Graph&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&datetime="+enc(nowdate)+"&&type="+enc(type);
		System.out.println(httpUrl.replace("&&token="+enc(token),"&&token=***"));
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// Year variant with an identical URL, parsed by pullParseEnergyGraphYear.
			energy=new EnergyGraphParser().pullParseEnergyGraphYear( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		httpClient.getConnectionManager().shutdown();
		return energy;
	}
	
	public EnergyMYT getTotalEnergyByUsernameAndStationidAndTokenAndDateAndType(String username,String id,String token,String nowdate,String type,String timeZone) throws Exception
	{
		EnergyMYT energy = null;
		String httpUrl="http://www.station-server.example:10000/serverapi/?method=Graph&&key=YOUR_API_KEY&&username="+enc(username)+"&&stationid="+enc(id)+"&&token="+enc(token)+"&&datetime="+enc(nowdate)+"&&type="+enc(type);
		System.out.println(httpUrl.replace("&&token="+enc(token),"&&token=***"));
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);//发出HttpGet请求
		if(httpResponse.getStatusLine().getStatusCode()==200){
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			System.out.println(strResult);
			// Total variant with an identical URL, parsed by pullParseEnergyGraphTotal.
			energy=new EnergyGraphParser().pullParseEnergyGraphTotal( new ByteArrayInputStream(strResult.getBytes()),timeZone);
		}
		httpClient.getConnectionManager().shutdown();
		return energy;
	}
}
