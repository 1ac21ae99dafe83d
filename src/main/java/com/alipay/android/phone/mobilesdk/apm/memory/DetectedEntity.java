/*
 * Tracks how many instances of one activity class were created and destroyed, and decides whether
 * instances seem to outlive their destruction. Lifecycle callbacks bump the create and destroy
 * counters, and detectLeak is polled repeatedly. It counts live instances only after every created
 * instance has been destroyed and that balance has held for DETECT_DELAY of uptime.
 * countInstancesOfClass(Class) reads a heap count through reflection, and any negative count is
 * treated as a failure that is never reported as a leak.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.os.Debug;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class DetectedEntity {

    private static final String TAG = DetectedEntity.class.getSimpleName();
    
    /** 20 minutes */
    private static final long DETECT_DELAY = TimeUnit.MINUTES.toMillis(20);
    
    private static final String FILTER_ALIPAY_LOGIN = "com.eg.android.AlipayGphone.AlipayLogin";
    
    private String className;
    
    private int createCount;
    
    private int destroyCount;
    
    private int expectCount;
    
    private long actualCount;
    
    /**
     * Uptime at which the balanced state was first seen; 0 means no wait is running.
     */
    private long detectTime;
    
    public String getClassName() {
        return className;
    }
    
    public long getActualCount() {
        return actualCount;
    }

    public DetectedEntity(String className) {
        super();
        this.className = className;
    }
    
    public void addCreateCount() {
        createCount++;
    }
    
    public void addDestroyCount() {
        destroyCount++;
    }
    
    public boolean detectLeak() {
        // Example: 3 creates and 3 destroys give 0 and go on to the timed check, while 3 creates
        // and 1 destroy give 2 and reset the wait.
        expectCount = createCount - destroyCount;
        
        LoggerFactory.getTraceLogger().info(TAG, "detectLeak: " + this);
        if (FILTER_ALIPAY_LOGIN.equals(className)) {
            return false;
        }
        
        if (expectCount < 0) {
            LoggerFactory.getTraceLogger().error(TAG, "detectLeak: expect < 0, errors occurred.");
            return false;
        }
        
        // instances still alive are expected, restart the wait
        if (expectCount > 0) {
            detectTime = 0;
            return false;
        }
        
        // wait DETECT_DELAY after the first check before counting instances
        long now = SystemClock.uptimeMillis();
        // The first balanced check only starts the clock. Example: if the balance is first seen at
        // uptime 1,000 ms, counting happens on the first call at or after 1,201,000 ms (1,000 +
        // 1,200,000).
        if (detectTime == 0) {
            detectTime = now;
            return false;
        } else if (now - detectTime < DETECT_DELAY) {
            return false;
        }
        
        // = 0
        actualCount = countInstancesOfClass(className);
        
        LoggerFactory.getTraceLogger().info(TAG, "detectLeak: actual = " + actualCount);
        
        // expectCount is 0 at this point, so any non-negative count other than 0 means instances
        // remain and is reported as a leak.
        if (actualCount < 0 || actualCount == expectCount) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Calls the static Debug.countInstancesOfClass(Class) reflectively with a null receiver and
     * parses the string form of the result. On any Throwable it logs the class and Debug's
     * declared methods, then returns -1.
     */
    private long countInstancesOfClass(Class<?> cls) {
        try {
            Class<?> debugClass = Debug.class;
            Method method = debugClass.getDeclaredMethod("countInstancesOfClass", Class.class);
            method.setAccessible(true);
            Object object = method.invoke(null, cls);
            return Long.parseLong(object.toString());
        } catch (Throwable e) {
            String clsName = String.valueOf(cls);
            String methods = getDeclaredMethods(Debug.class);
            String errMsg = TAG + ".countInstancesOfClass: " + clsName + methods;
            Throwable e0 = new Throwable(errMsg, e);
            LoggerFactory.getTraceLogger().error(TAG, e0);
            return -1;
        }
    }
    
    /**
     * Returns -1 for every name, which detectLeak treats as a failed count.
     */
    private long countInstancesOfClass(String clsName) {
        return -1;
    }
    
    /**
     * Formats the methods as [m1,m2,...] using Method.toString. A class with no methods gives []
     * and a null class gives an empty string.
     */
    private String getDeclaredMethods(Class<?> cls) {
        if (cls == null) {
            return "";
        }
        
        Method[] methods = cls.getDeclaredMethods();
        
        StringBuilder builder = new StringBuilder(91).append('[');
        
        boolean first = true;
        for (Method method : methods) {
            if (first) {
                first = false;
            } else {
                builder.append(',');
            }
            builder.append(method);
        }

        builder.append(']');
        
        return builder.toString();
    }
    
    @Override
    public String toString() {
        // Comma-joined state in field order, used by detectLeak's log line.
        return LoggingUtil.concatArray(",", className, createCount, destroyCount, expectCount, actualCount, detectTime);
    }
    
}
