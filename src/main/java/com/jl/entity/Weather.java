/*
 * Plain holder of weather values, all kept as strings exactly as set. Temperatures and codes
 * therefore need parsing before any arithmetic or numeric comparison.
 */
package com.jl.entity;

/**
 * 天气：当前天气或某一天的预报。
 */
public class Weather {
	/**
	 * 当前温度
	 */
	private String curretTemp;
	private String weatherDesc;
	/**
	 * Held apart from the description, so a screen can choose an icon and a text independently.
	 */
	private String weatherCode;
	/**
	 * 星期
	 */
	private String date;
	/**
	 * Maximum and minimum are text like the current temperature; parse both before comparing them.
	 */
	private String maxTemp;
	private String minTemp;
	/**
	 * 天气图标地址
	 */
	private String urlImage;

	public String getCurretTemp() {
		return curretTemp;
	}

	public void setCurretTemp(String curretTemp) {
		this.curretTemp = curretTemp;
	}

	public String getWeatherDesc() {
		return weatherDesc;
	}

	public void setWeatherDesc(String weatherDesc) {
		this.weatherDesc = weatherDesc;
	}

	public String getWeatherCode() {
		return weatherCode;
	}

	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(String maxTemp) {
		this.maxTemp = maxTemp;
	}

	public String getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(String minTemp) {
		this.minTemp = minTemp;
	}

	public String getUrlImage() {
		return urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
}
