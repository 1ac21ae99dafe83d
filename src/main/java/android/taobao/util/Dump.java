/*
 * Each method asks the Application's Resources for an integer under a fixed resource id and
 * catches NotFoundException, so a missing entry never reaches the caller. A null application or
 * null Resources falls through to the default result: nothing for startMonitor, false for
 * dumpResource and 0 for getResourceMemorySize. No state is kept between calls.
 */
package android.taobao.util;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;

public class Dump {
    /**
     * 启动资源使用情况监测
     * 
     * @param app
     */
    public static void startMonitor(Application app) {
        if (app != null) {
            Resources res = app.getResources();
            if (res != null) {
                try {
                    // The returned value is discarded and a NotFoundException is ignored.
                    res.getInteger(0);
                } catch (NotFoundException e) {

                }
            }
        }
    }

    /**
     * dump不同分辨率下resource的使用情况
     * 
     * @param app
     */
    public static boolean dumpResource(Application app) {
        if (app != null) {
            Resources res = app.getResources();
            if (res != null) {
                try {
                    // Success depends only on the lookup not throwing; the integer value itself is
                    // not used.
                    res.getInteger(-1);
                    return true;
                } catch (NotFoundException e) {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * 获取resource占用内存大小
     * 
     * @param app
     */
    public static int getResourceMemorySize(Application app) {
        if (app != null) {
            Resources res = app.getResources();
            if (res != null) {
                try {
                    return res.getInteger(-2);
                } catch (NotFoundException e) {
                    return 0;
                }
            }

        }
        return 0;
    }
}
