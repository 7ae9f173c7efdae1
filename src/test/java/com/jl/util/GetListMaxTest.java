/*
 * Checks the helpers that find the top of a chart's Y axis. These are the largest power of a
 * station or energy curve, the largest value of each column of offline inverter rows, and the top
 * the Chart helper sets for month, year and total bar charts. Empty input gives 0.
 */
package com.jl.util;

import static org.junit.Assert.*;

import com.jl.entity.EnergyGraph;
import com.jl.entity.InvertorBean;
import com.jl.entity.PowerStationInfoGraph;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The Y-axis tops of the charts: the largest value of a curve, 0 for none, the offline AC power in kW. */
public class GetListMaxTest {

	@Test
	public void largestValueOfEachCurve() {
		GetListMax max = new GetListMax();
		List<PowerStationInfoGraph> station = new ArrayList<PowerStationInfoGraph>();
		List<EnergyGraph> energy = new ArrayList<EnergyGraph>();
		// The same three powers go into both lists, the energy ones times 1000; the largest is the
		// middle one, so the result is not just the first or last item.
		for (double p : new double[] { 0.35, 2.5, 2.1 }) {
			PowerStationInfoGraph g = new PowerStationInfoGraph();
			g.setPower(p);
			station.add(g);
			EnergyGraph e = new EnergyGraph();
			e.setPower(p * 1000);
			energy.add(e);
		}
		// Neither method rescales: 2.5 and 2500 come back as stored.
		assertEquals(2.5, max.CalculationMax(station), 0);
		assertEquals(2500, max.CalculationMaxEnergy(energy), 0);
		assertEquals(0, max.CalculationMax(Collections.<PowerStationInfoGraph>emptyList()), 0);
		assertEquals(0, max.CalculationMaxEnergy(Collections.<EnergyGraph>emptyList()), 0);

		// offline history rows carry numeric text; each method reads its own column
		List<InvertorBean> rows = new ArrayList<InvertorBean>();
		// Rows 1, 2, 1 put the largest row in the middle; the prefix i turns a column into e.g.
		// "11.00" or "21.00", so each column's maximum starts with 2.
		for (int i : new int[] { 1, 2, 1 }) {
			InvertorBean b = new InvertorBean();
			b.temperature = i + "1.00";
			b.eTotal = i + "2.00";
			b.vPv1 = i + "3.00";
			b.iPv1 = i + "4.00";
			b.vac1 = i + "5.00";
			b.iac1 = i + "6.00";
			b.pac1 = i + "700.00";
			b.fac = i + "8.00";
			b.vPv2 = i + "9.00";
			b.iPv2 = i + "10.00";
			b.vPv3 = i + "11.00";
			b.iPv3 = i + "12.00";
			b.vac2 = i + "13.00";
			b.iac2 = i + "14.00";
			b.pac2 = i + "1500.00";
			b.vac3 = i + "16.00";
			b.iac3 = i + "17.00";
			b.pac3 = i + "1800.00";
			rows.add(b);
		}
		// AC power columns come back in kW: "2700.00" gives 2.7, "21500.00" gives 21.5 and
		// "21800.00" gives 21.8; every other column is its plain number.
		assertEquals(Arrays.asList(21.0, 22.0, 23.0, 24.0, 25.0, 26.0, 2.7, 28.0, 29.0, 210.0, 211.0, 212.0, 213.0, 214.0, 21.5,
				216.0, 217.0, 21.8),
				Arrays.asList(max.CalculationMaxOffLineTemp(rows), max.CalculationMaxOffLineEtotal(rows),
						max.CalculationMaxOffLineVpv1(rows), max.CalculationMaxOffLineiPv1(rows), max.CalculationMaxOffLineVac1(rows),
						max.CalculationMaxOffLineIac1(rows), max.CalculationMaxOffLinePac1(rows), max.CalculationMaxOffLineFac(rows),
						max.CalculationMaxOffLinevPv2(rows), max.CalculationMaxOffLineiPv2(rows), max.CalculationMaxOffLinevPv3(rows),
						max.CalculationMaxOffLineiPv3(rows), max.CalculationMaxOffLineVac2(rows), max.CalculationMaxOffLineIac2(rows),
						max.CalculationMaxOffLinePac2(rows), max.CalculationMaxOffLineVac3(rows), max.CalculationMaxOffLineIac3(rows),
						max.CalculationMaxOffLinePac3(rows)));
		assertEquals(0, max.CalculationMaxOffLineEtotal(Collections.<InvertorBean>emptyList()), 0);
	}

	@Test
	public void barChartTopsInMWhUnderACommaLocale() {
		List<EnergyGraph> energy = new ArrayList<EnergyGraph>();
		for (int day = 1; day <= 2; day++) {
			EnergyGraph e = new EnergyGraph();
			e.setTime("" + day);
			// Days 1 and 2 carry 750 and 1500; the largest, 1500, is 1.5 MWh.
			e.setPower(day * 750);
			energy.add(e);
		}
		Locale locale = Locale.getDefault();
		// The German default locale writes decimals with a comma; each of the three bar charts
		// must still set a Y top of 1.8 for a largest bar of 1.5 MWh.
		Locale.setDefault(Locale.GERMANY);
		try {
			for (int kind = 0; kind < 3; kind++) {
				XYMultipleSeriesRenderer r = new XYMultipleSeriesRenderer();
				Chart chart = new Chart(new XYMultipleSeriesDataset(), r);
				if (kind == 0) chart.initMonthBarChart(energy);
				if (kind == 1) chart.initYearBarChart(energy);
				if (kind == 2) chart.initTotalBarChart(energy);
				assertEquals(1.8, r.getYAxisMax(), 0);
			}
		} finally {
			// Restored in finally so that a failing assertion does not leave later tests in the
			// German locale.
			Locale.setDefault(locale);
		}
	}
}
