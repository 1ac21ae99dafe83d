/*
 * Callback given the previous sector and the new selection index.
 */
package com.norriria.mobile.commonui.piechart.listener;

import com.norriria.mobile.commonui.piechart.PieChartSector;

public interface OnSectorChangeListener {
	void onChange(PieChartSector lastSector, int selectionIndex);
}
