/*
 * Plain value object for one online inverter row. DBManager copies the Sn, LastTime and Mode
 * columns into and out of it, and every field stays null until set.
 */
package com.jl.entity;

/**
 * 在线电站下的一台逆变器（invertor表）。
 */
public class Invertor {
	/**
	 * 逆变器SN
	 */
	private String sn;
	/**
	 * 最后更新时间，Unix秒
	 */
	private String lastUpdateTime;
	/**
	 * 型号（ModeParmas的mode）
	 */
	private String mode;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
