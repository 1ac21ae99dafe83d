package com.norriria.mobile.commonui.piechart;

import android.graphics.Canvas;

/**
 * One animation of the pie chart, drawn frame by frame: process draws a frame and returns its
 * status (0 not started, 1 running, 2 done).
 */
public abstract class AnimationModel {
    protected int inner_precess_status = 2;

    public abstract int process(Canvas canvas);
}
