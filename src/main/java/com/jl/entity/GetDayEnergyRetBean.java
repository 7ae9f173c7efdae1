/*
 * Carries one day's energy result: the day total as a float and a list of EnergyGraph points that
 * is null until set.
 */
package com.jl.entity;

import java.util.List;

public class GetDayEnergyRetBean {
	private float eToday;
	private List<EnergyGraph> entitys = null;

	public float geteToday() {
		return eToday;
	}

	public void seteToday(float eToday) {
		this.eToday = eToday;
	}

	public List<EnergyGraph> getEntitys() {
		return entitys;
	}

	public void setEntitys(List<EnergyGraph> entitys) {
		this.entitys = entitys;
	}
}
