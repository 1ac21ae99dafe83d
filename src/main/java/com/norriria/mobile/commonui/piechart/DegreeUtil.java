package com.norriria.mobile.commonui.piechart;

/**
 * Angles of the pie chart in degrees, clockwise from the positive x axis (screen y grows down).
 */
public class DegreeUtil {
    /** The same angle in [0, 360). */
    public static float adjust360(float degree) {
        float d = degree % 360f;
        return d < 0 ? d + 360f : d;
    }

    /** The same angle in [-180, 180). */
    public static float adjust180(float degree) {
        float d = adjust360(degree);
        return d >= 180f ? d - 360f : d;
    }

    /** The angle of point seen from center, in [0, 360). */
    public static float getEventAngle(Point point, Point center) {
        double rad = Math.atan2(point.getY() - center.getY(), point.getX() - center.getX());
        return adjust360((float) Math.toDegrees(rad));
    }
}
