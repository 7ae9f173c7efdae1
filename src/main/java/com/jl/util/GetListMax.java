/*
 * Finds the largest value of one field across a list of chart points, for the top of a chart's Y
 * axis. Each method starts from 0 and keeps the larger value, so an empty list or all-negative
 * values give 0. The offline variants parse text fields of InvertorBean, and the three Pac
 * variants divide the result by 1000.
 */
package com.jl.util;

import com.jl.entity.EnergyGraph;
import com.jl.entity.InvertorBean;
import com.jl.entity.PowerStationInfoGraph;

import java.util.List;

/**
 * 求曲线数据的最大值（Y轴上限用）。Each method returns the largest value of the list, 0 for an empty list.
 */
public class GetListMax {

	/**
	 * Reads getPower of each point; a null list throws NullPointerException.
	 */
	public double CalculationMax(List<PowerStationInfoGraph> list) {
		double max = 0;
		for (PowerStationInfoGraph g : list)
			max = Math.max(max, g.getPower());
		return max;
	}

	/**
	 * EnergyGraph values are also read through getPower.
	 */
	public double CalculationMaxEnergy(List<EnergyGraph> list) {
		double max = 0;
		for (EnergyGraph g : list)
			max = Math.max(max, g.getPower());
		return max;
	}

	// Offline history: every field is numeric text. The Pac curves are plotted in kW, so the Pac
	// maxima are returned in kW too.

	public double CalculationMaxOffLineTemp(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getTemperature()));
		return max;
	}

	public double CalculationMaxOffLineEtotal(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.geteTotal()));
		return max;
	}

	public double CalculationMaxOffLineVpv1(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getvPv1()));
		return max;
	}

	public double CalculationMaxOffLineiPv1(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getiPv1()));
		return max;
	}

	public double CalculationMaxOffLineVac1(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getVac1()));
		return max;
	}

	public double CalculationMaxOffLineIac1(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getIac1()));
		return max;
	}

	public double CalculationMaxOffLinePac1(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getPac1()));
		// Scaled once after the loop: readings "1800" and "2500" give max 2500, returned as 2.5.
		return max / 1000;
	}

	public double CalculationMaxOffLineFac(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getFac()));
		return max;
	}

	public double CalculationMaxOffLinevPv2(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getvPv2()));
		return max;
	}

	public double CalculationMaxOffLineiPv2(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getiPv2()));
		return max;
	}

	public double CalculationMaxOffLinevPv3(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getvPv3()));
		return max;
	}

	public double CalculationMaxOffLineiPv3(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getiPv3()));
		return max;
	}

	public double CalculationMaxOffLineVac2(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getVac2()));
		return max;
	}

	public double CalculationMaxOffLineIac2(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getIac2()));
		return max;
	}

	public double CalculationMaxOffLinePac2(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getPac2()));
		// Same division by 1000 as CalculationMaxOffLinePac1.
		return max / 1000;
	}

	public double CalculationMaxOffLineVac3(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getVac3()));
		return max;
	}

	public double CalculationMaxOffLineIac3(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getIac3()));
		return max;
	}

	public double CalculationMaxOffLinePac3(List<InvertorBean> list) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(b.getPac3()));
		// Same division by 1000 as CalculationMaxOffLinePac1.
		return max / 1000;
	}
}
