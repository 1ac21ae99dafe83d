/*
 * Reaches the process's main framework thread object by reflection and reads or replaces the
 * Instrumentation it holds. The static block resolves the thread class and its instrumentation
 * field once. getActivityThread finds the thread object, first through a static accessor and then
 * through the application context, and caches it in a static field. setInstrumentation and
 * getInstrumentation both go through it, and any reflective failure in these three methods
 * surfaces as IllegalStateException.
 */
package com.norriria.android.hotspot.utils;

import android.app.Instrumentation;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * ActivityThreadUtils
 *
 */
public class ActivityThreadUtils {
    /**
     * android.app.ActivityThread
     */
    private static Class<?> sActivityThreadClass;

    /**
     * mMainThread
     */
    private static Object sActivityThread;

    /**
     * mInstrumentation
     */
    private static Field sInstrumentationField;

    static {
        try {
            // If the class or field cannot be found, the exception is only printed and the fields
            // stay null; later calls then throw inside their try blocks and are rethrown as
            // IllegalStateException.
            sActivityThreadClass = Class.forName("android.app.ActivityThread");
            sInstrumentationField = sActivityThreadClass.getDeclaredField("mInstrumentation");
            if (!sInstrumentationField.isAccessible()) {
                sInstrumentationField.setAccessible(true);
            }
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取主线程对象
     */
    public static Object getActivityThread(Context context) {
        // Once a non-null object is found it is kept for the life of the class and never cleared,
        // so later calls ignore their context argument.
        if (sActivityThread != null) {
            return sActivityThread;
        }
        try {
            // 首先尝试系统的currentActivityThread方法获取
            Method currentActivityThreadMethod = sActivityThreadClass.getMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // The accessor is static, so it is invoked with a null receiver.
            Object object = currentActivityThreadMethod.invoke(null);
            if (object != null) {
                sActivityThread = object;
                return sActivityThread;
            }

            // 反射获取
            if (context != null) {
                // Fallback path used only when the static accessor returned null. getField
                // searches public fields, including inherited ones, while the next lookup uses
                // getDeclaredField, which sees only fields declared on the exact runtime class.
                Context app = context.getApplicationContext();
                Field mLoadedApkField = app.getClass().getField("mLoadedApk");
                mLoadedApkField.setAccessible(true);
                Object mLoadedApk = mLoadedApkField.get(app);

                Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
                mActivityThreadField.setAccessible(true);
                Object mActivityThread = mActivityThreadField.get(mLoadedApk);
                if (mActivityThread != null) {
                    sActivityThread = mActivityThread;
                }
            }
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        // Can still be null when the context is null and the accessor returned null; callers then
        // pass null as the receiver of an instance field, which throws and is wrapped.
        return sActivityThread;
    }

    public static void setInstrumentation(Context context, Instrumentation instrumentation) {
        try {
            // Replaces the instrumentation on the shared thread object, so the change affects the
            // whole process, not one component.
            sInstrumentationField.set(getActivityThread(context), instrumentation);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    public static Instrumentation getInstrumentation(Context context) {
        Instrumentation instrumentation = null;
        try {
            instrumentation = (Instrumentation) sInstrumentationField.get(getActivityThread(context));
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        return instrumentation;
    }
}
