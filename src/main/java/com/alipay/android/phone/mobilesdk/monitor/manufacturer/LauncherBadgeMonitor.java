/*
 * Reports, on each process-alive callback, whether the device's default launcher appears in a
 * fixed table of launcher packages. The table maps launcher package names to badge implementation
 * class names. The Bundle it returns holds at most one entry: the launcher package name as key and
 * "1" or "0" as value.
 */
package com.alipay.android.phone.mobilesdk.monitor.manufacturer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.HashMap;
import java.util.Map;

public class LauncherBadgeMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {

    public static final String TAG = "LauncherBadgeMonitor";

    /** Launcher package name to the badger implementation class that supports it */
    private static final Map<String, String> BADGERMAP = new HashMap<String, String>();
    static {
        BADGERMAP.put("org.adw.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.AdwHomeBadger");
        BADGERMAP.put("org.adwfreak.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.AdwHomeBadger");
        BADGERMAP.put("com.android.launcher2", "com.alipay.mobile.mpass.badge.shortcut.impl.Android2HomeBadger");
        BADGERMAP.put("com.google.android.googlequicksearchbox", "com.alipay.mobile.mpass.badge.shortcut.impl.Android2HomeBadger");
        BADGERMAP.put("com.android.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.AndroidHomeBadger");
        BADGERMAP.put("com.anddoes.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.ApexHomeBadger");
        BADGERMAP.put("com.lge.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        BADGERMAP.put("com.lge.launcher2", "com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        BADGERMAP.put("com.sec.android.app.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        BADGERMAP.put("com.sec.android.app.twlauncher", "com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        BADGERMAP.put("com.htc.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.NewHtcHomeBadger");
        BADGERMAP.put("com.teslacoilsw.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.NovaHomeBadger");
        BADGERMAP.put("com.majeur.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.SolidHomeBadger");
        BADGERMAP.put("com.sonyericsson.home", "com.alipay.mobile.mpass.badge.shortcut.impl.SonyHomeBadger");
        // This key was already put above; a HashMap keeps the later value, so com.anddoes.launcher
        // ends up mapped to SonyHomeBadger.
        BADGERMAP.put("com.anddoes.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.SonyHomeBadger");
        BADGERMAP.put("com.cyanogenmod.trebuchet", "com.alipay.mobile.mpass.badge.shortcut.impl.SonyHomeBadger");
        BADGERMAP.put("com.bbk.launcher2", "com.alipay.mobile.mpass.badge.shortcut.impl.VivoHomeBadger");
        BADGERMAP.put("com.huawei.android.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.HuaweiHomeBadger");
        BADGERMAP.put("com.huawei.hwstartupguide", "com.alipay.mobile.mpass.badge.shortcut.impl.HuaweiHomeBadger");
    }

    @Override
    public Bundle onProcessAliveReport(String localProcessName, Context context, long isMainProcess, boolean isHasTianyanAlive) {
        LoggerFactory.getTraceLogger().info(TAG, "onProcessAliveReport");

        String defaultLauncher = ManufacturerUtils.getLauncherPackageName(context);
        // True when the launcher has no table entry (or a null/unknown launcher), false when it is
        // listed; for example "com.htc.launcher" gives false and value 0.
        boolean available = TextUtils.isEmpty(BADGERMAP.get(defaultLauncher));

        Bundle result = new Bundle();

        int value = available ? 1 : 0;

        // With no resolvable launcher the Bundle is returned empty rather than keyed by null.
        if (!TextUtils.isEmpty(defaultLauncher)) {
            result.putString(defaultLauncher, "" + value);
        }

        return result;
    }
}
