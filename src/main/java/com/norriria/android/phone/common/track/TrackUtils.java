/*
 * Finds which field of an activity or fragment holds a clicked view and reports the event
 * configured on that field. The view's Activity context is searched first, by reflecting over
 * fields declared below the framework base class. If nothing matches, the support fragments and,
 * depth-first, their child fragments are searched the same way until one matches. A match is
 * dispatched by annotation class, and only TrackClick reaches ClickTrackUtils. A separate entry
 * point records an event by name for views that no field holds.
 */
package com.norriria.android.phone.common.track;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

public class TrackUtils {
    public static final String TAG = "TrackUtils";

    /**
     * The view's context must itself be an Activity; a view whose context is a wrapper is logged
     * and skipped.
     */
    public static void track(View v, Class<?> clazz) {
        if (!(v.getContext() instanceof Activity)) {
            Log.d(TAG, "context is not Activity");
            return;
        }
        // Activity fields are searched before fragments, so a view referenced from both is
        // attributed to the activity's class name.
        boolean tracked = track((Activity) v.getContext(), v, clazz);

        if (tracked) {
            return;
        }

        if (!(v.getContext() instanceof FragmentActivity)) {
            Log.d(TAG,
                    "can't track because your Activity must derive from FragmentActivity if you defined view in fragments");
            return;
        }

        List<Fragment> fragmentList = ((FragmentActivity) v.getContext())
                .getSupportFragmentManager().getFragments();
        trackChildFragments(fragmentList, v, clazz);
    }

    /**
     * Returns true at the first fragment whose fields hold the view, in the fragment manager's
     * list order, checking each fragment before its children; null lists and null entries are
     * skipped.
     */
    private static boolean trackChildFragments(List<Fragment> fragmentList,
            View view, Class<?> clazz) {
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment == null) {
                    continue;
                }
                boolean ret = track(fragment, view, clazz);
                if (ret) {
                    return ret;
                }
                if (fragment.getChildFragmentManager() != null) {
                    ret = trackChildFragments(fragment.getChildFragmentManager()
                            .getFragments(), view, clazz);
                    if (ret) {
                        return ret;
                    }
                }
            }
        }
        return false;
    }

    public static boolean track(Object thisObj, View view, Class<?> clazz) {
        if (view == null) {
            Log.d(TAG, "view to be tracked is null");
            // A null view counts as handled, which ends the search without recording anything.
            return true;
        }

        // The reflective walk covers the runtime class and its superclasses up to, but excluding,
        // this base, so framework fields are never scanned; e.g. MainActivity extends BaseActivity
        // extends FragmentActivity scans MainActivity, then BaseActivity.
        Class theClazz;
        if (thisObj instanceof FragmentActivity) {
            theClazz = FragmentActivity.class;

        } else if (thisObj instanceof Activity) {
            theClazz = Activity.class;
        } else if (thisObj instanceof Fragment) {
            theClazz = Fragment.class;
        } else {
            theClazz = Object.class;
        }

        Class realClass = thisObj.getClass();

        while (realClass != theClazz) {
            Field[] fields = realClass.getDeclaredFields();

            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    Object object = field.get(thisObj);
                    if (object != null) {
                        if (object instanceof View) {
                            View viewObj = (View) object;
                            // Identity comparison: the field must hold this exact view instance.
                            if (viewObj == view) {
                                // The reported name is the runtime class's simple name even when
                                // the field is declared in a superclass, and prefixed eventName
                                // entries are compared against it.
                                trackField(thisObj.getClass().getSimpleName(),
                                        field, clazz);

                                return true;
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    // An access failure is printed and the scan moves on to the next field.
                    e.printStackTrace();
                }
            }
            realClass = realClass.getSuperclass();
        }
        return false;
    }

    private static void trackField(String className, Field field, Class<?> clazz) {
        // Only TrackClick is dispatched; for any other class the view still counts as found, but
        // nothing is recorded.
        if (TrackClick.class == clazz) {
            ClickTrackUtils.track(className, field);
        }
    }

    /**
     * 手动埋点控件，一般用于封装好的控件或popview等，这种控件无法通过field获取，需要手动控制
     */
    public static void track(String eventName, Class<?> clazz) {
        // Uses the same class switch as trackField, but records the given name directly, with no
        // reflection and no class prefix check.
        if (TrackClick.class == clazz) {
            ClickTrackUtils.track(eventName);
        }
    }
}
