/*
 * Callback for a sector click, with its origin degree and selection index.
 */
package com.norriria.mobile.commonui.piechart.listener;

import com.norriria.mobile.commonui.piechart.PieChartSector;

public interface OnSectorClickListener {
	void onClick(PieChartSector sector, float originDegree, int selectionIndex);
}
