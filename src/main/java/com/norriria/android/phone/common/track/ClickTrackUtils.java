/*
 * Turns a matched view field's TrackClick annotation into one recorded click event, picking among
 * its eventName entries by the owner's class name; it also records a given event name directly.
 */
package com.norriria.android.phone.common.track;

import android.text.TextUtils;
import android.util.Log;

import com.norriria.android.phone.common.UserTrack;

import java.lang.reflect.Field;

public class ClickTrackUtils {
    static void track(String className, Field field) {
        // Fields without TrackClick are ignored without logging.
        if (field.isAnnotationPresent(TrackClick.class)) {
            trackClickEvent(className, field.getAnnotation(TrackClick.class),
                    field.getName());
        }
    }

    private static void trackClickEvent(String className, TrackClick trackClick, String name) {
        String[] eventNames = trackClick.eventName();
        boolean tracked = false;
        for (String eventName : eventNames) {
            // A bare entry applies to any class and wins at once, so order matters: {"x", "A:y"}
            // in class A records x.
            if (!eventName.contains(":")) {
                UserTrack.trackClick(eventName);
                tracked = true;
                break;
            }
            // E.g. "Detail : pay_click" splits into "Detail " and " pay_click", which are trimmed
            // before comparing and recording.
            String[] event = eventName.split(":");
            if (TextUtils.equals(event[0].trim(), className)) {
                UserTrack.trackClick(event[1].trim());
                tracked = true;
                Log.d(TrackUtils.TAG, className + " " + name
                        + " tracked as " + event[1].trim());
                break;
            }
        }
        if (!tracked) {
            Log.d(TrackUtils.TAG, className + " has View " + name
                    + " not tracked, maybe the annotation is not correct");
        }
    }

    static void track(String eventName) {
        UserTrack.trackClick(eventName);
        Log.d(TrackUtils.TAG, "click tracked as " + eventName);
    }
}
