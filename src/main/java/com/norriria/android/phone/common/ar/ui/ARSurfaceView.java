/*
 * SurfaceView that can report taps together with the point touched. onTouchEvent stores the
 * coordinates of every touch event before the base class handles it. So when the base class fires
 * the click, eventX and eventY hold the latest event's point, and enableEventTrack's listener
 * wraps that point in a ClickEvent for the OnViewClick callback.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class ARSurfaceView extends SurfaceView {
    private boolean eventTrackEnabled;
    private OnViewClick onViewClick;
    private float eventX, eventY;

    public ARSurfaceView(Context context) {
        super(context);
    }

    public ARSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ARSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableEventTrack(boolean enabled) {
        if (enabled) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClick != null) {
                        onViewClick.onClick(new ClickEvent(v, eventX, eventY));
                    }
                }
            });
        } else {
            // Turning tracking off drops the listener and also clears clickable, which
            // setOnClickListener set when tracking was enabled.
            setOnClickListener(null);
            setClickable(false);
        }
    }

    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent event) {
        return super.onFilterTouchEventForSecurity(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        eventX = event.getX();
        eventY = event.getY();
        return super.onTouchEvent(event);
    }

    public void setOnViewClick(OnViewClick onViewClick) {
        this.onViewClick = onViewClick;
    }

    public interface OnViewClick {
        void onClick(ClickEvent event);
    }

    /**
     * x and y are in pixels, relative to this view's top-left corner.
     */
    public static class ClickEvent {
        public final View view;
        public final float x;
        public final float y;

        public ClickEvent(View view, float x, float y) {
            this.view = view;
            this.x = x;
            this.y = y;
        }
    }
}
