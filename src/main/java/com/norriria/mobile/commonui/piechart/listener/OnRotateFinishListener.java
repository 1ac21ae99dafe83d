/*
 * Callback given the nearest sector, a rotation in degrees and a selection index.
 */
package com.norriria.mobile.commonui.piechart.listener;

import com.norriria.mobile.commonui.piechart.PieChartSector;

public interface OnRotateFinishListener {
	void onFinish(PieChartSector nearest, float rotateDegree, int selectionIndex);
}
