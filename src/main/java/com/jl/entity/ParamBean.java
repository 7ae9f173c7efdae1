/*
 * Bundles display figures with the InvertorBean they go with. The numbers default to 0.0, and
 * moneyType and invertor default to null until set; nothing is computed or checked here.
 */
package com.jl.entity;

/**
 * 首页滑动图片式实时显示数据
 */
public class ParamBean {
	/**
	 * CO2排放量
	 */
	private double co2;
	/**
	 * 发电收益
	 */
	private double income;
	/**
	 * 总容量
	 */
	private double rongLiang;
	/**
	 * 货币单位
	 */
	private String moneyType;
	private double timeSpace;
	/**
	 * 逆变器实时数据
	 */
	private InvertorBean invertor;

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

	public double getRongLiang() {
		return rongLiang;
	}

	public void setRongLiang(double rongLiang) {
		this.rongLiang = rongLiang;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public double getCo2() {
		return co2;
	}

	public void setCo2(double co2) {
		this.co2 = co2;
	}

	public double getTimeSpace() {
		return timeSpace;
	}

	public void setTimeSpace(double timeSpace) {
		this.timeSpace = timeSpace;
	}

	/**
	 * Returns the same InvertorBean that was set, not a copy, so later changes to that object show
	 * through.
	 */
	public InvertorBean getInvertor() {
		return invertor;
	}

	public void setInvertor(InvertorBean invertor) {
		this.invertor = invertor;
	}
}
