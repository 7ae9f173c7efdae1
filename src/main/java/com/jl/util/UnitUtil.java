/*
 * Picks kWh, MWh or GWh by the size of an energy value given in kWh. It returns the value with two
 * decimals, with the value and the unit in separate text sizes.
 */
package com.jl.util;

import android.text.SpannableStringBuilder;

public class UnitUtil {
	/**
	 * 根据单位返回电量
	 * 
	 * @param energy
	 *            数值
	 * @param valueSize
	 *            值的大小
	 * @param unitSize
	 *            单位的大小
	 * @return
	 */
	public static SpannableStringBuilder convertEnergy(float energy,
			int valueSize, int unitSize) {
		if (Math.abs(energy) < 1000) {
			return SpannableUtil
					.getValueWithUnit(FormatUtil.format(energy, "#0.00"), "kWh",
							valueSize, unitSize);
		} else if (Math.abs(energy) >= 1000 && Math.abs(energy) < 1000000) {
			// The thresholds test the absolute value, so -2500 becomes "-2.50" MWh; 1234567 goes
			// to the GWh branch as 1.234567 and rounds to 1.23.
			return SpannableUtil.getValueWithUnit(FormatUtil.format(
					BigDecimalUtil.divide(energy, 1000f, 2), "#0.00"), "MWh",
					valueSize, unitSize);
		} else {
			return SpannableUtil.getValueWithUnit(FormatUtil.format(
					BigDecimalUtil.divide(energy, 1000000f, 2), "#0.00"), "GWh",
					valueSize, unitSize);
		}

	}
}
