/*
 * Reads the platform sensor manager's static listener list by reflection and writes the class
 * names of the registered sensor event listeners to the monitor footprint log and the trace log.
 * logSensorEventListeners calls retrieveSensorEventListeners, which picks the manager class, reads
 * its sListeners field through getField and unwraps each entry with its getListener method. A
 * failed lookup there yields an empty array, so the log then holds only the process alias.
 */
package com.alipay.mobile.logmonitor.util.sensor;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LogCategory;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SensorDiagnosis {
    private static final String TAG = "SensorDiagnosis";

    /**
     * Returns the footprint category after logging, or null if anything throws; the context
     * argument is not read.
     */
    public String logSensorEventListeners(Context context) {
        try {
            Object[] listeners = retrieveSensorEventListeners();
            StringBuilder sb = new StringBuilder();
            // Names follow the alias with no separator, each ending in '|', e.g. alias "main" and
            // listeners A and B give "mainA|B|".
            sb.append(LoggerFactory.getProcessInfo().getProcessAlias());
            for (Object listener : listeners) {
                // Skips entries whose getListener call returned null.
                if (listener != null) {
                    sb.append(listener.getClass().getName()).append('|');
                }
            }
            String logContent = sb.toString();
            LoggerFactory.getMonitorLogger().footprint(TAG, logContent, null, null, null, null);
            LoggerFactory.getTraceLogger().debug(TAG, logContent);
            return LogCategory.CATEGORY_FOOTPRINT;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
        return null;
    }

    private Object[] retrieveSensorEventListeners() {
        Class<?> sensorManagerClazz = null;
        try {
            sensorManagerClazz = Class.forName("android.hardware.SystemSensorManager");
        } catch (Exception e) {
            // ignore
        }
        // Falls back to SensorManager only when SystemSensorManager could not be loaded.
        if (sensorManagerClazz == null) {
            try {
                sensorManagerClazz = Class.forName("android.hardware.SensorManager");
            } catch (Exception e) {
                // ignore
            }
        }
        if (sensorManagerClazz == null) {
            LoggerFactory.getTraceLogger().error(TAG, "reflect sensorManagerClazz fail");
            return new Object[0];
        }

        try {
            Field ListenersField = getField(sensorManagerClazz, "sListeners");
            // The null receiver works because sListeners is static.
            ArrayList<Object> listeners = (ArrayList<Object>) ListenersField.get(null);

            final int count = listeners.size();
            // One slot per list entry, filled in list order.
            Object[] eventListener = new Object[count];
            for (int i = 0; i < count; i++) {
                Object listener = listeners.get(i);
                // getDeclaredMethod searches only the entry's own class, not its superclasses.
                Method getListenerMethod = listener.getClass().getDeclaredMethod("getListener");
                getListenerMethod.setAccessible(true);
                eventListener[i] = getListenerMethod.invoke(listener);
            }

            return eventListener;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "reflect sensorManagerClazz.sListeners fail");
        }

        return new Object[0];
    }

    /**
     * Scans only classType's own declared fields, making each accessible as it goes, and returns
     * the first whose name matches, or null.
     */
    private Field getField(Class<?> classType, String name) {
        final Field[] fields = classType.getDeclaredFields();
        for (Field field : fields) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            if (field.getName().equals(name)) {
                return field;
            }
        }

        return null;
    }
}
