/*
 * Holds a total plus the list of points behind it; the total is set separately, not computed from
 * the points.
 */
package com.jl.entity;

import java.util.List;

/**
 * 月、年、总发电量：总量加上每个数据点。
 */
public class EnergyMYT {
	/**
	 * 总发电量 kWh
	 */
	private double total;
	private List<EnergyGraph> egList;

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public List<EnergyGraph> getEgList() {
		return egList;
	}

	public void setEgList(List<EnergyGraph> egList) {
		this.egList = egList;
	}
}
