package com.norriria.android.phone.common.fresco.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * A drawee view whose image can be pinched to zoom (1x to 4x) and dragged while zoomed; the
 * zoomable controller keeps the transform that onDraw applies.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {
    private final PinchZoomController zoomableController;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomableController = new PinchZoomController(context);
        zoomableController.setListener(new ZoomableController.Listener() {
            @Override
            public void onTransformChanged(Matrix transform) {
                invalidate();
            }
        });
    }

    public ZoomableController getZoomableController() {
        return zoomableController;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        zoomableController.setViewBounds(bounds);
        zoomableController.setImageBounds(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomableController.onTouchEvent(event)) {
            if (zoomableController.getScaleFactor() > 1.0f) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        // The down is claimed even when no listener or click handler wants it, so a pinch can
        // start; super still sees it, so tap-to-retry keeps working.
        return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private static class PinchZoomController implements ZoomableController {
        private static final float MAX_SCALE = 4.0f;
        private final Matrix transform = new Matrix();
        private final ScaleGestureDetector detector;
        private final RectF viewBounds = new RectF();
        private final RectF imageBounds = new RectF();
        private Listener listener;
        private boolean enabled = true;
        private float scale = 1.0f;
        private float lastX;
        private float lastY;

        PinchZoomController(Context context) {
            detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                    float factor = target / scale;
                    scale = target;
                    transform.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                    limit();
                    return true;
                }
            });
        }

        /** Keeps the zoomed image over the whole view (no empty border). */
        private void limit() {
            if (scale <= 1.0f) {
                transform.reset();
                scale = 1.0f;
            } else {
                RectF r = new RectF(imageBounds);
                transform.mapRect(r);
                float dx = r.left > viewBounds.left ? viewBounds.left - r.left : r.right < viewBounds.right ? viewBounds.right - r.right : 0;
                float dy = r.top > viewBounds.top ? viewBounds.top - r.top : r.bottom < viewBounds.bottom ? viewBounds.bottom - r.bottom : 0;
                transform.postTranslate(dx, dy);
            }
            if (listener != null) {
                listener.onTransformChanged(transform);
            }
        }

        @Override
        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public Matrix getTransform() {
            return transform;
        }

        @Override
        public void setViewBounds(RectF bounds) {
            viewBounds.set(bounds);
        }

        @Override
        public void setImageBounds(RectF bounds) {
            imageBounds.set(bounds);
        }

        @Override
        public float getScaleFactor() {
            return scale;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (!enabled) {
                scale = 1.0f;
                limit();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!enabled) {
                return false;
            }
            detector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                    && !detector.isInProgress() && scale > 1.0f) {
                transform.postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                limit();
            }
            return scale > 1.0f || detector.isInProgress();
        }
    }
}
