// Stand-in for the EasyFloat floating-window library (no registry serves it), members the bank-statement widgets
// call only. A float is the builder's layout, inflated, added as a panel window over the given activity (through
// the activity's WindowManager, so no overlay permission is needed) and then handed to OnInvokeView; floats are kept
// by tag, and dismissAppFloat(tag) removes the window and tells the callbacks. Dragging is not offered.
package com.lzf.easyfloat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnAppFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public class EasyFloat {
    private static final String DEFAULT_TAG = "default";

    /** Shown floats by tag. */
    private static final Map<String, Shown> FLOATS = new HashMap<String, Shown>();

    private static class Shown {
        Activity activity;
        View view;
        WindowManager manager;
        WindowManager.LayoutParams params;
        Builder builder;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The float shown under tag (null tag: the default one), or null. */
    public static View getAppFloatView(String tag) {
        Shown shown = FLOATS.get(tag == null ? DEFAULT_TAG : tag);
        return shown == null ? null : shown.view;
    }

    public static boolean isShow(String tag) {
        return getAppFloatView(tag) != null;
    }

    /** Removes the float shown under tag, running its exit animator first when it has one. */
    public static void dismissAppFloat(String tag) {
        final Shown shown = FLOATS.remove(tag == null ? DEFAULT_TAG : tag);
        if (shown == null) {
            return;
        }
        Animator exit = shown.builder.animator == null ? null
                : shown.builder.animator.exitAnim(shown.view, shown.params, shown.manager, shown.builder.sidePattern);
        if (exit == null) {
            remove(shown);
            return;
        }
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove(shown);
            }
        });
        exit.start();
    }

    private static void remove(Shown shown) {
        try {
            shown.manager.removeViewImmediate(shown.view);
        } catch (RuntimeException e) {
            // the window went with its activity
        }
        if (shown.builder.callbacks != null) {
            shown.builder.callbacks.dismiss();
        }
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private OnInvokeView invokeView;
        private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private OnAppFloatAnimator animator;
        private String tag;
        private int x;
        private int y;
        private boolean dragEnable = true;
        private OnFloatCallbacks callbacks;
        private int gravity = Gravity.TOP | Gravity.START;
        private boolean widthMatch;
        private boolean heightMatch;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setAppFloatAnimator(OnAppFloatAnimator animator) {
            this.animator = animator;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setGravity(int gravity) {
            return setGravity(gravity, 0, 0);
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.x = offsetX;
            this.y = offsetY;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        /** Shows the float; a float already shown under the same tag stays and this one is refused. */
        public void show() {
            String key = tag == null ? DEFAULT_TAG : tag;
            if (activity == null || activity.isFinishing()) {
                if (callbacks != null) {
                    callbacks.createdResult(false, "no activity to show the float on", null);
                }
                return;
            }
            Shown old = FLOATS.get(key);
            if (old != null && (old.activity.isFinishing() || old.activity.isDestroyed())) {
                // its activity is gone, and the window with it
                FLOATS.remove(key);
            }
            if (FLOATS.containsKey(key)) {
                if (callbacks != null) {
                    callbacks.createdResult(false, "a float is already shown under tag " + key, null);
                }
                return;
            }
            View view = LayoutInflater.from(activity).inflate(layoutId, null, false);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            params.gravity = gravity;
            params.x = x;
            params.y = y;
            WindowManager manager = activity.getWindowManager();
            // added first, so the layout gets its window params before the caller binds it
            manager.addView(view, params);
            Shown shown = new Shown();
            shown.activity = activity;
            shown.view = view;
            shown.manager = manager;
            shown.params = params;
            shown.builder = this;
            FLOATS.put(key, shown);
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            if (callbacks != null) {
                callbacks.createdResult(true, null, view);
                callbacks.show(view);
            }
            Animator enter = animator == null ? null : animator.enterAnim(view, params, manager, sidePattern);
            if (enter != null) {
                enter.start();
            }
        }
    }
}
