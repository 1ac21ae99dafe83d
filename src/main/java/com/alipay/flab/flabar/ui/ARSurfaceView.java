/*
 * A GLSurfaceView subclass that records where the latest touch landed before handing the event to
 * the default GLSurfaceView handling. Callers can register an OnViewClick listener, which receives
 * ClickEvent objects carrying a view and a point.
 */
package com.alipay.flab.flabar.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norriria.android.hotspot.Hack;

public class ARSurfaceView extends GLSurfaceView {

    private OnViewClick onViewClick;

    private boolean eventTrackEnabled;
    /**
     * Last touch position in view-local pixels, overwritten by every touch event whatever its
     * action, so it holds the most recent down, move or up.
     */
    private float eventX;
    private float eventY;

    public ARSurfaceView(Context context) {
        super(context);
        Class<Hack> c = Hack.class;
    }

    public ARSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Class<Hack> c = Hack.class;
    }

    public void enableEventTrack(boolean open) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY read the first pointer, and the values are stored before delegating so
        // they are set whatever the superclass returns.
        eventX = event.getX();
        eventY = event.getY();
        return super.onTouchEvent(event);
    }

    /**
     * Immutable carrier of the view and point passed to OnViewClick.onClick.
     */
    public static class ClickEvent {
        public final float x;
        public final float y;
        public final View view;

        public ClickEvent(View view, float x, float y) {
            this.x = x;
            this.y = y;
            this.view = view;
            Class<Hack> c = Hack.class;
        }
    }

    public void setOnViewClick(OnViewClick viewClick) {
        onViewClick = viewClick;
    }

    public interface OnViewClick {
        void onClick(ClickEvent event);
    }
}
