package org.chart;

import android.content.Context;

/**
 * Builds the line chart of a month's daily data use that the flow screens show.
 */
public class FlowChartBuilder {

	/**
	 * @param month  the month the days belong to, shown in the labels
	 * @param yMax   the lowest top of the value axis; larger values raise it
	 * @param values the use of day 1, 2, ... of the month
	 */
	public static FlowChartView build(Context context, int month, double yMax, double[] values) {
		double top = yMax;
		for (double v : values) {
			if (v > top) {
				top = v;
			}
		}
		return new FlowChartView(context, month, top, values);
	}
}
