package com.norriria.mobile.commonui.piechart;

/**
 * One touch sample: where and when (uptime ms).
 */
public class HistoryModel {
    public float x;
    public float y;
    public long time;

    public HistoryModel(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
