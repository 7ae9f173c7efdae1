/*
 * Receives one power station from an XML response, filled by Simple XML through the @Element
 * annotations. The XML names differ from the field names, such as ActualPower for currentPower and
 * street for address. Every element is optional, so a missing one leaves its double at 0.0 and its
 * string at null. The accessors pass values through unchanged, except getCurrentPower, which
 * scales the stored figure.
 */
package com.jl.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple XML skip XML elements that have no matching field instead of failing
 * the whole read.
 */
@Root(strict = false)
public class PowerStation {
	/**
	 * 采集器sn
	 */
	@Element(required = false)
	private String gateWaySn;
	/**
	 * 今天发电多少度电
	 */
	@Element(name = "etoday", required = false)
	private double eToday;
	/**
	 * 累计发电量
	 */
	@Element(name = "etotal", required = false)
	private double eTotal;
	/**
	 * 当前发电功率值
	 */
	@Element(name = "ActualPower", required = false)
	private double currentPower;
	/**
	 * 更新时间
	 */
	@Element(name = "LastTime", required = false)
	private String lastUpdateTime;
	/**
	 * 电站地址（街道）
	 */
	@Element(name = "street", required = false)
	private String address;
	/**
	 * 电站所在城市
	 */
	@Element(name = "city", required = false)
	private String city;
	/**
	 * 电站所在国家
	 */
	@Element(name = "country", required = false)
	private String country;
	/**
	 * 电站名称
	 */
	@Element(name = "name", required = false)
	private String powerStationName;
	/**
	 * 货币单位
	 */
	@Element(name = "unit", required = false)
	private String moneyType;
	/**
	 * 图片名称
	 */
	@Element(name = "pic", required = false)
	private String picUrl;
	/**
	 * 电站ID
	 */
	@Element(name = "stationID", required = false)
	private String powerStationId;
	/**
	 * Filled from the timezone element and kept as raw text; nothing here turns it into a time
	 * zone object.
	 */
	@Element(name = "timezone", required = false)
	private String timeArea;
	/**
	 * The capitalised field name matches the element; setTotalIncome assigns it without this.
	 * because its lower-case parameter does not shadow it.
	 */
	@Element(name = "TotalIncome", required = false)
	private double TotalIncome;
	/**
	 * Simple XML's reflective reading creates the object through a no-argument constructor before
	 * setting fields, so keep this one if other constructors are added.
	 */
	public PowerStation() {
	}

	public String getPowerStationName() {
		return powerStationName;
	}

	/**
	 * 电站名称
	 */
	public void setPowerStationName(String powerStationName) {
		this.powerStationName = powerStationName;
	}

	/**
	 * 电站地址
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 电站地址
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 今天发电多少度电
	 */
	public double geteToday() {
		return eToday;
	}

	/**
	 * 今天发电多少度电
	 */
	public void seteToday(double eToday) {
		this.eToday = eToday;
	}

	/**
	 * 当前发电功率值（除以1000）
	 */
	public double getCurrentPower() {
		// setCurrentPower stores its argument undivided, so setCurrentPower(2500.0) followed by
		// getCurrentPower() gives 2.5; a value read from ActualPower is scaled the same way.
		return currentPower / 1000.0;
	}

	/**
	 * 当前发电功率值
	 */
	public void setCurrentPower(double currentPower) {
		this.currentPower = currentPower;
	}

	/**
	 * 更新时间
	 */
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * 更新时间
	 */
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * 电站ID
	 */
	public String getPowerStationId() {
		// Kept as text, while InvertorBean.powserStationId is an Integer, so matching the two
		// needs a conversion.
		return powerStationId;
	}

	/**
	 * 电站ID
	 */
	public void setPowerStationId(String powerStationId) {
		this.powerStationId = powerStationId;
	}

	public String getTimeArea() {
		return timeArea;
	}

	public void setTimeArea(String timeArea) {
		this.timeArea = timeArea;
	}

	/**
	 * 采集器sn
	 */
	public String getGateWaySn() {
		return gateWaySn;
	}

	/**
	 * 采集器sn
	 */
	public void setGateWaySn(String gateWaySn) {
		this.gateWaySn = gateWaySn;
	}

	/**
	 * 图片名称
	 */
	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * 图片名称
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public double geteTotal() {
		return eTotal;
	}

	public void seteTotal(double eTotal) {
		this.eTotal = eTotal;
	}

	public double getTotalIncome() {
		return TotalIncome;
	}

	public void setTotalIncome(double totalIncome) {
		TotalIncome = totalIncome;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * 货币单位
	 */
	public String getMoneyType() {
		return moneyType;
	}

	/**
	 * 货币单位
	 */
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
}
