package com.norriria.mobile.commonui.piechart;

import java.util.ArrayList;
import java.util.List;

/**
 * Sectors held in a list; adjustDegree turns their shares into degrees that add up to 360.
 */
public class PieChartAdapterImpl implements PieChartAdapter {
    private final List<PieChartSector> sectors = new ArrayList<PieChartSector>();

    public void addData(PieChartSector sector) {
        if (sector != null) {
            sectors.add(sector);
        }
    }

    public void clear() {
        sectors.clear();
    }

    /** Scales every sector by 360 / (sum of shares); an all-zero chart is left as it is. */
    public void adjustDegree() {
        float sum = 0;
        for (PieChartSector s : sectors) {
            sum += Math.max(0, s.getDegree());
        }
        if (sum <= 0) {
            return;
        }
        for (PieChartSector s : sectors) {
            s.setDegree(Math.max(0, s.getDegree()) * 360f / sum);
        }
    }

    @Override
    public PieChartSector getItem(int index) {
        return index >= 0 && index < sectors.size() ? sectors.get(index) : null;
    }

    @Override
    public int count() {
        return sectors.size();
    }
}
