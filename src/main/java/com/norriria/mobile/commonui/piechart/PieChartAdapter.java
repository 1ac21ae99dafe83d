package com.norriria.mobile.commonui.piechart;

/**
 * The sectors a pie chart draws, in clockwise order.
 */
public interface PieChartAdapter {
    PieChartSector getItem(int index);

    int count();
}
