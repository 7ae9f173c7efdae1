/*
 * Reads a login response XML with a pull parser and builds a User from it. The loop walks parser
 * events until the end of the document. A login start tag creates the User, and later status,
 * userName and token tags fill its fields.
 */
package com.jl.parsexml;

import com.jl.entity.User;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * Pull解析登录获取用户信息XML
 *
 */
public class LoginParser {
	public User pullParseLogin(InputStream in) throws Exception {
		System.out.println("start parse login");
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlpullparser = factory.newPullParser();
		xmlpullparser.setInput(in, "UTF-8");
		User user = null;
		int eventType = xmlpullparser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// A second login element replaces the earlier User, so the last one wins.
				if ("login".equals(xmlpullparser.getName())) {
					user = new User();
					System.out.println("login");
				}
				// Field tags seen before any login element are ignored because no User exists yet.
				if (user != null) {
					if ("status".equals(xmlpullparser.getName())) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the next() call below moves past it.
						user.setStatus(xmlpullparser.nextText());
						break;
					}
					if ("userName".equals(xmlpullparser.getName())) {
						user.setUserName(xmlpullparser.nextText());
						break;
					}
					if ("token".equals(xmlpullparser.getName())) {
						user.setToken(xmlpullparser.nextText());
						break;
					}
				}
				break;
			case XmlPullParser.END_TAG:
				xmlpullparser.getName().equals("login");
				break;
			}
			eventType = xmlpullparser.next();
		}
		// Null when the document has no login element.
		return user;
	}
}
