// Stand-in for the chart library (AChartEngine), written for this project.
package org.achartengine.chart;

/** Marker drawn at each point of a line series. */
public enum PointStyle {
	POINT
}
