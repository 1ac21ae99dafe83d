package com.norriria.mobile.commonui.piechart;

/**
 * One sector: its id, its size (a share until the adapter turns it into degrees) and its colour.
 */
public class PieChartSector {
    private String id;
    private float degree;
    private int color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
