/*
 * Callback onSelcted receives the selected sector, its origin degree and selection index.
 */
package com.norriria.mobile.commonui.piechart.listener;

import com.norriria.mobile.commonui.piechart.PieChartSector;

public interface OnSectorSelectedListener {
	void onSelcted(PieChartSector sector, float originDegree, int selectionIndex);
}
