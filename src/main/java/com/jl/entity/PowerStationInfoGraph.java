/*
 * Pairs a time string with a power double; setTime assigns the capitalised Time field without
 * this. because its lower-case parameter does not shadow it.
 */
package com.jl.entity;

/**
 * 电站实时功率图数据点
 */
public class PowerStationInfoGraph {
	/**
	 * 时间
	 */
	private String Time;

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	/**
	 * 功率
	 */
	private double power;

	public double getPower() {
		return power;
	}

	public void setPower(double power) {
		this.power = power;
	}
}
