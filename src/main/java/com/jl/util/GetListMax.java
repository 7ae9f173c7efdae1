package com.jl.util;

import com.jl.entity.EnergyGraph;
import com.jl.entity.InvertorBean;
import com.jl.entity.PowerStationInfoGraph;

import java.util.List;

/**
 * 求曲线数据的最大值（Y轴上限用）。Each method returns the largest value of the list, 0 for an empty list.
 */
public class GetListMax {

	public double CalculationMax(List<PowerStationInfoGraph> list) {
		double max = 0;
		for (PowerStationInfoGraph g : list)
			max = Math.max(max, g.getPower());
		return max;
	}

	public double CalculationMaxEnergy(List<EnergyGraph> list) {
		double max = 0;
		for (EnergyGraph g : list)
			max = Math.max(max, g.getPower());
		return max;
	}

	// Offline history: every field is numeric text. The Pac curves are plotted in kW, so the Pac
	// maxima are returned in kW too.
	private interface Field {
		String of(InvertorBean b);
	}

	private static double max(List<InvertorBean> list, Field field) {
		double max = 0;
		for (InvertorBean b : list)
			max = Math.max(max, Double.parseDouble(field.of(b)));
		return max;
	}

	public double CalculationMaxOffLineTemp(List<InvertorBean> list) {
		return max(list, b -> b.getTemperature());
	}

	public double CalculationMaxOffLineEtotal(List<InvertorBean> list) {
		return max(list, b -> b.geteTotal());
	}

	public double CalculationMaxOffLineVpv1(List<InvertorBean> list) {
		return max(list, b -> b.getvPv1());
	}

	public double CalculationMaxOffLineiPv1(List<InvertorBean> list) {
		return max(list, b -> b.getiPv1());
	}

	public double CalculationMaxOffLineVac1(List<InvertorBean> list) {
		return max(list, b -> b.getVac1());
	}

	public double CalculationMaxOffLineIac1(List<InvertorBean> list) {
		return max(list, b -> b.getIac1());
	}

	public double CalculationMaxOffLinePac1(List<InvertorBean> list) {
		return max(list, b -> b.getPac1()) / 1000;
	}

	public double CalculationMaxOffLineFac(List<InvertorBean> list) {
		return max(list, b -> b.getFac());
	}

	public double CalculationMaxOffLinevPv2(List<InvertorBean> list) {
		return max(list, b -> b.getvPv2());
	}

	public double CalculationMaxOffLineiPv2(List<InvertorBean> list) {
		return max(list, b -> b.getiPv2());
	}

	public double CalculationMaxOffLinevPv3(List<InvertorBean> list) {
		return max(list, b -> b.getvPv3());
	}

	public double CalculationMaxOffLineiPv3(List<InvertorBean> list) {
		return max(list, b -> b.getiPv3());
	}

	public double CalculationMaxOffLineVac2(List<InvertorBean> list) {
		return max(list, b -> b.getVac2());
	}

	public double CalculationMaxOffLineIac2(List<InvertorBean> list) {
		return max(list, b -> b.getIac2());
	}

	public double CalculationMaxOffLinePac2(List<InvertorBean> list) {
		return max(list, b -> b.getPac2()) / 1000;
	}

	public double CalculationMaxOffLineVac3(List<InvertorBean> list) {
		return max(list, b -> b.getVac3());
	}

	public double CalculationMaxOffLineIac3(List<InvertorBean> list) {
		return max(list, b -> b.getIac3());
	}

	public double CalculationMaxOffLinePac3(List<InvertorBean> list) {
		return max(list, b -> b.getPac3()) / 1000;
	}
}
