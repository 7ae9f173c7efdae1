// Stand-in for the chart library (AChartEngine), written for this project. Bars are drawn by GraphicalView.
package org.achartengine.chart;

public class BarChart {
	/** DEFAULT puts the bars of several series side by side, STACKED draws them over each other. */
	public enum Type {
		DEFAULT, STACKED
	}
}
