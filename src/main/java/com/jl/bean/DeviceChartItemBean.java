/*
 * Holds one chart entry: a parameter string paired with a map of display names, both set by the
 * constructor and replaceable through setters.
 */
package com.jl.bean;

import java.util.Map;

public class DeviceChartItemBean {
	private Map<String,String> showNameMap ;
	private String param ;
	public Map<String, String> getShowNameMap() {
		return showNameMap;
	}
	public void setShowNameMap(Map<String, String> showNameMap) {
		this.showNameMap = showNameMap;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	/**
	 * Keeps the given map reference as is, so later changes made by the caller to that map show up
	 * here.
	 */
	public DeviceChartItemBean(Map<String, String> showNameMap, String param) {
		super();
		this.showNameMap = showNameMap;
		this.param = param;
	}
	
}
