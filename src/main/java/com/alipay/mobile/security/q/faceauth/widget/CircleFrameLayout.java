package com.alipay.mobile.security.q.faceauth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that shows its children (the camera preview) inside a circle. A canvas that can't clip
 * is reported to the listener as error 1014 (camera view unusable).
 */
public class CircleFrameLayout extends FrameLayout {
    private final Path mClipPath = new Path();
    private WidgetListener mWidgetListener;

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setWidgetListener(WidgetListener widgetListener) {
        this.mWidgetListener = widgetListener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mClipPath.reset();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        int save = canvas.save();
        try {
            canvas.clipPath(mClipPath);
        } catch (UnsupportedOperationException e) {
            if (mWidgetListener != null) {
                mWidgetListener.notifyError(CameraSurfaceView.ERROR_CAMERA_UNCONNECT);
            }
        }
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
