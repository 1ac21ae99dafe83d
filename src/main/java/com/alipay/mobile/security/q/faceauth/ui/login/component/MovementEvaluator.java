package com.alipay.mobile.security.q.faceauth.ui.login.component;

import android.animation.TypeEvaluator;

import com.alipay.mobile.security.q.faceauth.engine.MovementPoint;

/**
 * Linear interpolation between two MovementPoints, returning a new point each frame.
 */
public class MovementEvaluator implements TypeEvaluator {
    /**
     * This function returns the result of linearly interpolating the start and
     * end values, with <code>fraction</code> representing the proportion
     * between the start and end values.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value.
     * @param endValue   The end value.
     * @return A linear interpolation between the start and end values, given the
     * <code>fraction</code> parameter.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        MovementPoint start = (MovementPoint) startValue;
        MovementPoint end = (MovementPoint) endValue;
        MovementPoint point = new MovementPoint();
        // The offset is truncated toward zero before adding start. For example, from (100,200) to
        // (100,500) at 0.333, 99.9 becomes 99, giving y = 299.
        point.x = (int) ((end.x - start.x) * fraction);
        point.y = (int) ((end.y - start.y) * fraction);
        point.x = point.x + start.x;
        point.y = point.y + start.y;
        return point;
    }


}
