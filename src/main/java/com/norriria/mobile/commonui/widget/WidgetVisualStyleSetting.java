/*
 * Keeps one process-wide visual style value and pushes a new value to every view implementing
 * MYLineGroupItemInterface in an activity's window, walking the view tree depth-first from the
 * decor root.
 */
package com.norriria.mobile.commonui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * @Title : WidgetVisualStyleSetting
 * @Package : com.norriria.mobile.commonui.widget
 * @Description: Widget   全局设置MYLineGroupItem的visual属性
 */
public class WidgetVisualStyleSetting {
    final static int DEFAULT = 16;
    private static int visualStyle = DEFAULT;

    public static int getVisualStyle() {
        return visualStyle;
    }

    public static void setVisualStyle(Activity activity, int visual) {
        if (activity == null) {
            return;
        }

        // The check is against the shared static value, so a call with the current value returns
        // without walking this activity's views.
        if (visualStyle == visual) {
            return;
        }

        View topView = activity.getWindow().getDecorView().getRootView();
        if (topView == null) {
            return;
        }

        if (topView instanceof ViewGroup) {
            setViewGroupVisualStyle((ViewGroup) topView, visual);
        }

        // Updated only after the walk, and not at all when the activity is null or the root view
        // is missing.
        visualStyle = visual;
    }

    private static void setViewGroupVisualStyle(ViewGroup viewGroup, int visual) {
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = viewGroup.getChildAt(index);
            if (child instanceof MYLineGroupItemInterface) {
                ((MYLineGroupItemInterface) child).setVisualStyle(visual);
            }
            // Matching views that are also groups are still descended into, so nested items get
            // the style too.
            if (child instanceof ViewGroup) {
                setViewGroupVisualStyle((ViewGroup) child, visual);
            }

        }
    }
}
