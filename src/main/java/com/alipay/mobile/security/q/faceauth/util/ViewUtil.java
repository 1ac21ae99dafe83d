package com.alipay.mobile.security.q.faceauth.util;

import android.view.View;

public class ViewUtil {

    /**
     * The view under id in root, or null when it is missing or of another class.
     */
    public static <T extends View> T findView(View root, int id, Class<T> clazz) {
        if (root == null) {
            return null;
        }
        View view = root.findViewById(id);
        if (clazz.isInstance(view)) {
            return clazz.cast(view);
        }
        return null;
    }
}
