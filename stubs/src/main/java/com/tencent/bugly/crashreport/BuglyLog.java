// Stand-in for the Bugly log cache (com.tencent.bugly.crashreport.BuglyLog), written for this project: it only keeps the size.
package com.tencent.bugly.crashreport;

public class BuglyLog {
	static int cacheSize;

	public static void setCache(int size) {
		cacheSize = size;
	}
}
