package com.norriria.android.phone.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Huawei ROMs cap the number of receivers an app may register unless its package is on the
 * white list that LoadedApk.mReceiverResource holds. This puts the app's own package on it.
 */
public class LoadedApkHuaWei {
    private static final String TAG = "LoadedApkHuaWei";

    public static void hookHuaWeiVerifier(Application application) {
        if (application == null || !"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        try {
            Context baseContext = application.getBaseContext();
            Object loadedApk = getField(baseContext, "mPackageInfo");
            Object receiverResource = getField(loadedApk, "mReceiverResource");
            if (receiverResource == null) {
                return;
            }
            Field whiteListField = findField(receiverResource.getClass(), "mWhiteList");
            Object whiteList = whiteListField.get(receiverResource);
            String packageName = application.getPackageName();
            if (whiteList instanceof List) {
                ((List<String>) whiteList).add(packageName);
            } else if (whiteList instanceof String[]) {
                String[] old = (String[]) whiteList;
                String[] list = new String[old.length + 1];
                System.arraycopy(old, 0, list, 0, old.length);
                list[old.length] = packageName;
                whiteListField.set(receiverResource, list);
            }
        } catch (Throwable t) {
            Log.w(TAG, "hookHuaWeiVerifier", t);
        }
    }

    private static Object getField(Object owner, String name) throws Exception {
        if (owner == null) {
            return null;
        }
        return findField(owner.getClass(), name).get(owner);
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
