package com.norriria.android.bankstatement.common;

import android.app.Application;

import com.norriria.android.bankstatement.utils.Utils;

/**
 * 银行流水补充模块入口：首页在展示提额弹窗前通过反射调用 init(Application)
 */
public class BankStatementManager {
    public static boolean DEBUG = false;

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
        // the floating widgets are shown over the activity in front
        Utils.init(application);
    }

    public static Application getApplication() {
        return sApplication;
    }
}
