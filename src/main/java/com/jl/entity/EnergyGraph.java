package com.jl.entity;

/**
 * 发电量图的一个数据点。time is already formatted ("HH:mm", "dd", "MM" or "yyyy").
 */
public class EnergyGraph {
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 功率或发电量
	 */
	private double power;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getPower() {
		return power;
	}

	public void setPower(double power) {
		this.power = power;
	}
}
