/*
 * Callback for a sector long click, with its origin degree and selection index.
 */
package com.norriria.mobile.commonui.piechart.listener;

import com.norriria.mobile.commonui.piechart.PieChartSector;

public interface OnSectorLongClickListener {
	void onLongClick(PieChartSector sector, float originDegree, int selectionIndex);
}
