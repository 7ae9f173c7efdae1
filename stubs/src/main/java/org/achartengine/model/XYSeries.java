// Stand-in for the chart library (AChartEngine), written for this project.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** One series of (x, y) points, kept sorted by x. */
public class XYSeries {
	/** Only a legend would show it, and none is drawn. */
	private final String mTitle;
	private final List<Double> mX = new ArrayList<Double>();
	private final List<Double> mY = new ArrayList<Double>();

	public XYSeries(String title) {
		mTitle = title;
	}

	/** Inserts the point after any points with the same or a smaller x. */
	public void add(double x, double y) {
		int i = mX.size();
		while (i > 0 && mX.get(i - 1) > x) {
			i--;
		}
		mX.add(i, x);
		mY.add(i, y);
	}

	public void clear() {
		mX.clear();
		mY.clear();
	}

	public int getItemCount() {
		return mX.size();
	}

	public double getX(int index) {
		return mX.get(index);
	}

	public double getY(int index) {
		return mY.get(index);
	}
}
