package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marks where a code was found: the rect comes in preview-frame coordinates and is scaled onto
 * this view with the camera resolution; the scan box is hidden while the mark shows.
 */
public class CameraLocateView extends View {
    private final Paint paint = new Paint();
    private View boxView;
    private Point cameraResolution;
    private Rect rect;

    public CameraLocateView(Context context) {
        this(context, null);
    }

    public CameraLocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setBoxView(View boxView) {
        this.boxView = boxView;
    }

    public void setCameraResolution(Point cameraResolution) {
        this.cameraResolution = cameraResolution;
    }

    public void setRects(Rect rect) {
        this.rect = rect == null ? null : new Rect(rect);
        if (boxView != null) {
            boxView.setVisibility(rect == null ? VISIBLE : INVISIBLE);
        }
        setVisibility(rect == null ? INVISIBLE : VISIBLE);
        invalidate();
    }

    /** The rect scaled from the (landscape) preview frame onto this (portrait) view. */
    RectF getMappedRect() {
        if (rect == null || cameraResolution == null || cameraResolution.x == 0 || cameraResolution.y == 0) {
            return null;
        }
        float sx = getWidth() / (float) cameraResolution.y;
        float sy = getHeight() / (float) cameraResolution.x;
        return new RectF((cameraResolution.y - rect.bottom) * sx, rect.left * sy,
                (cameraResolution.y - rect.top) * sx, rect.right * sy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = getMappedRect();
        if (r != null) {
            canvas.drawRect(r, paint);
        }
    }
}
