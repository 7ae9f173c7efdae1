/*
 * Three fluent builders for outgoing HTTP requests: one collects headers, one fills a loopj
 * RequestParams, and one gathers name-value pairs into a UTF-8 form entity. Each add returns the
 * builder for chaining, and create hands back the result. encodeUrl is the shared step that
 * percent-encodes a value wherever a builder calls it.
 */
package com.jl.util;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * Http请求辅助类<br/>
 *
 */
public class HttpUtil {

	/**
	 * HttpHeaders构建类<br/>
	 * 用于构建stream流请求的HttpHeader<br/>
	 *
	 */
	public static class HttpHeadersBuilder{
		
		/**
		 * Headers are kept in insertion order, and repeated keys are all kept.
		 */
		private List<Header> mList = new ArrayList<Header>();
		
		/**
		 * 添加字符串到HttpHeaders
		 * @param key:键值
		 * @param value:对应的字符串内容
		 * @return
		 */
		public HttpHeadersBuilder add(String key, String value){
			// The value is percent-encoded so that non-ASCII text fits in a header; the key is
			// added as given.
			mList.add(new BasicHeader(key, encodeUrl(value)));
			return this;
		}
		
		/**
		 * 添加Float类型到HttpHeaders
		 * @param key:键值
		 * @param value:对应的Flaot内容
		 * @return
		 */
		public HttpHeadersBuilder add(String key, Float value){
			// A null Float becomes the text "null" through String.valueOf(Object).
			String v = String.valueOf(value);
			mList.add(new BasicHeader(key, encodeUrl(v)));
			return this;
		}
		
		/**
		 * 添加int类型到HttpHeaders
		 * @param key:键值
		 * @param value:对应的int
		 * @return
		 */
		public HttpHeadersBuilder add(String key, int value){
			String v = String.valueOf(value);
			mList.add(new BasicHeader(key, encodeUrl(v)));
			return this;
		}
		
		/**
		 * 添加long类型到HttpHeaders
		 * @param key:键值
		 * @param value:对应的long
		 * @return
		 */
		public HttpHeadersBuilder add(String key, long value){
			String v = String.valueOf(value);
			mList.add(new BasicHeader(key, encodeUrl(v)));
			return this;
		}
		
		/**
		 * 生成请求头<br/>
		 * 生成构造的Header对象
		 * @return
		 */
		public Header[] create(){
			// Each call copies the list into a new array, so the builder can keep adding
			// afterwards.
			Header[] headers = new Header[mList.size()];
			return mList.toArray(headers);
		}
	}
	
	/**
	 * HttpPostParams构建类
	 * 加强版的NameValuePair
	 */
	public static class HttpParamsBuild{
		private RequestParams params = new RequestParams();
		
		/**
		 * 添加String到NameValuePair
		 * @param key 键值
		 * @param value 对应字符串内容
		 * @return
		 */
		public HttpParamsBuild add(String key, String value){
			// String values are percent-encoded before they reach RequestParams; addNoDecode is
			// for values that are already encoded.
			params.add(key, encodeUrl(value));
			return this;
		}
		
		/**
		 * 添加String到NameValuePair,不做UrlEncoder编码
		 * @param key 键值
		 * @param value 对应字符串内容
		 * @return
		 */
		public HttpParamsBuild addNoDecode(String key, String value){
			params.add(key, value);
			return this;
		}
		
		/**
		 * 添加boolean类型到NameValuePair
		 * @param key 键值
		 * @param value 对应字符串内容
		 * @return
		 */
		public HttpParamsBuild add(String key, boolean value){
			params.add(key, String.valueOf(value));
			return this;
		}
		
		/**
		 * 添加整型数据到NameValuePair
		 * @param key 键值
		 * @param value 对应字符串内容
		 * @return
		 */
		public HttpParamsBuild add(String key, int value){
			String v = String.valueOf(value);
			params.add(key, v);
			return this;
		}
		
		public HttpParamsBuild add(String key, float value){
			String v = String.valueOf(value);
			params.add(key, v);
			return this;
		}
		
		public HttpParamsBuild add(String key, double value){
			String v = String.valueOf(value);
			params.add(key, v);
			return this;
		}
		
		public HttpParamsBuild add(String key, long value){
			String v = String.valueOf(value);
			params.add(key, v);
			return this;
		}
		
		public HttpParamsBuild add(String key, File file) throws FileNotFoundException{
			// put attaches the file itself rather than text; the declared FileNotFoundException
			// comes from RequestParams.put.
			params.put(key, file);
			return this;
		}
		
		/**
		 * 生成一个请求参数
		 * @return
		 */
		public RequestParams create(){
			// Returns the builder's own instance, so adds made after create still change it.
			return params;
		}
		
	}
	
	/**
	 * 构造请求的Entity
	 *
	 */
	public static class EntityBuilder{
		private List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpEntity entry;
		public EntityBuilder addBase64(String key, String value) {
			params.add(new BasicNameValuePair(key, value));
			return this;
		}
		public EntityBuilder add(String key, String value) {
			// Unlike the float overload, string and int values are stored without encodeUrl.
			params.add(new BasicNameValuePair(key, value));
			return this;
		}
		
		public EntityBuilder add(String key, int value) {
			params.add(new BasicNameValuePair(key, String.valueOf(value)));
			return this;
		}
		
		public EntityBuilder add(String key, float value) {
			String v= String.valueOf(value);
			params.add(new BasicNameValuePair(key, encodeUrl(v)));
			return this;
		}
		
		public HttpEntity create() {
			HttpEntity entity = null;
			try {
				// On UnsupportedEncodingException the error is reported and null is returned.
				entity = new UrlEncodedFormEntity(params, "utf-8");
			} catch (UnsupportedEncodingException e) {
				ExceptionUtil.handleException(e);
			}
			return entity;
		}
	}
	
	public static String encodeUrl(String url){
		if(url == null){
			return url;
		}
		String s = null;
		try {
			// URLEncoder writes spaces as "+", and swapping them for "%20" turns "a b+c" into
			// "a%20b%2Bc"; a literal plus is untouched because it is already "%2B". Null input
			// comes back null, and an encoding failure also returns null.
			s = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			ExceptionUtil.handleException(e);
		}
		return s;
	}
}
