/*
 * Plain holder for a station's live figures and its Invertor list, with no derived values: each
 * getter returns what its setter stored.
 */
package com.jl.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站实时数据
 */
public class PowerStationInfo {
	/**
	 * 当前功率
	 */
	private double currentPower;
	/**
	 * 今日发电量
	 */
	private float eToday;
	/**
	 * 总发电量
	 */
	private double eTotal;
	/**
	 * 收益
	 */
	private double income;
	/**
	 * CO2减排量
	 */
	private double co2;
	/**
	 * 装机容量
	 */
	private double capacity;
	/**
	 * 逆变器集合
	 */
	private List<Invertor> snList = new ArrayList<Invertor>();

	public PowerStationInfo() {
	}

	public double getCurrentPower() {
		return currentPower;
	}

	public void setCurrentPower(double currentPower) {
		this.currentPower = currentPower;
	}

	/**
	 * eToday is a float while the other figures are doubles, so a double needs a cast to be stored
	 * here and keeps only about seven significant digits.
	 */
	public float geteToday() {
		return eToday;
	}

	public void seteToday(float eToday) {
		this.eToday = eToday;
	}

	public double geteTotal() {
		return eTotal;
	}

	public void seteTotal(double eTotal) {
		this.eTotal = eTotal;
	}

	public double getCo2() {
		return co2;
	}

	public void setCo2(double co2) {
		this.co2 = co2;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public double getCapacity() {
		return capacity;
	}

	public void setCapacity(double capacity) {
		this.capacity = capacity;
	}

	/**
	 * Starts as an empty ArrayList, so this returns a list rather than null until setSnList
	 * replaces it; the list object is shared, not copied, both ways.
	 */
	public List<Invertor> getSnList() {
		return snList;
	}

	public void setSnList(List<Invertor> snList) {
		this.snList = snList;
	}
}
