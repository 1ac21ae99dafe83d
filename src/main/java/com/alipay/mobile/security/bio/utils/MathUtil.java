package com.alipay.mobile.security.bio.utils;

import android.graphics.Point;

/**
 * 数学数算，相关功能集合.
 * <p>ex: [angle]</p>
 */
public class MathUtil {
    /**
     * Distance of two points
     */
    public static double distance(Point p1, Point p2) {
        if (p1 == null || p2 == null)
            throw new java.lang.IllegalArgumentException("point can't be null");
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Angle get by three points, Using this formula
     * A.B = |a||b|cos
     */
    public static float angle(Point central, Point p1, Point p2) {
        // Returns the angle at central between the rays to p1 and p2, in degrees from 0 to 180;
        // e.g. central (0,0), p1 (1,0), p2 (0,1) gives 90.
        float formula_fenzi;
        float formula_fenmu1;
        float formula_fenmu2;
        float formula_fenmu;//分母
        float angle;
        formula_fenzi = (float) (p1.x - central.x) * (p2.x - central.x) + (float) (p1.y - central.y) * (p2.y - central
                .y);
        formula_fenmu1 = (float) Math.sqrt(
                (float) (p1.x - central.x) * (p1.x - central.x) + (float) (p1.y - central.y) * (p1.y - central.y));
        formula_fenmu2 = (float) Math.sqrt(
                (float) (p2.x - central.x) * (p2.x - central.x) + (float) (p2.y - central.y) * (p2.y - central.y));
        formula_fenmu = formula_fenmu1 * formula_fenmu2;
        // -1 means p1 or p2 coincides with central, where no angle exists.
        if (formula_fenmu == 0) {
            return -1;
        } else {
            angle = (float) ((float) Math.acos(formula_fenzi / formula_fenmu) / Math.PI * 180);
            return angle;
        }
    }

    /**
     * Foot of the perpendicular from point onto the line through center and degree.
     *
     * @return vertical point, or null if center and degree share the same x
     */
    public static Point getVerticalIntersection(Point center, Point degree, Point point) {
        Point p = null;
        // When center and degree share x, null is returned instead of a point.
        if (center.x - degree.x == 0) {
            return p;
        }
        int x1 = center.x;
        int y1 = center.y;
        int x2 = degree.x;
        int y2 = degree.y;
        int x3 = point.x;
        int y3 = point.y;
        double y2_y1 = y2 - y1;
        double x1_x2 = x1 - x2;
        double x1y2_x2y1 = y1 * x2 - x1 * y2;
        p = new Point();
        // Projects point onto the line; e.g. line (0,0)-(2,2) and point (2,0) gives (1,1). The int
        // cast truncates toward zero.
        p.x = (int) ((x1_x2 * x1_x2 * x3 - y2_y1 * x1_x2 * y3 - y2_y1 * x1y2_x2y1) / (y2_y1
                * y2_y1 + x1_x2 * x1_x2));
        p.y = (int) ((-y2_y1 * x1_x2 * x3 + y2_y1 * y2_y1 * y3 - x1_x2 * x1y2_x2y1) / (y2_y1
                * y2_y1 + x1_x2 * x1_x2));
        return p;
    }

    /**
     * get vertical distance of the point to the line through center and degree */
    public static int getVerticalDistance(Point center, Point degree, Point point) {
        // A vertical line is measured along x; otherwise the slope uses float division.
        if (center.x - degree.x == 0) {
            return Math.abs(point.x - center.x);
        }
        float k = (float) (center.y - degree.y) / (center.x - degree.x);
        float b = center.y - (center.x * k) + (point.x * k) - point.y;
        // The distance is truncated to whole pixels.
        return (int) (Math.abs(b) / Math.sqrt(k * k + 1));
    }
}
