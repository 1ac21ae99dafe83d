/*
 * Callback handed a maximum section value and the chart adapter when rendering finishes.
 */
package com.norriria.mobile.commonui.piechart.listener;

import com.norriria.mobile.commonui.piechart.PieChartAdapter;

public interface OnRenderFinishListener {
	void onRenderFinish(float maxSectionValue, PieChartAdapter adapter);
}
