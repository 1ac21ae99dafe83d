package com.norriria.android.bankstatement.common;

import android.app.Application;

/**
 * 银行流水补充模块入口：首页在展示提额弹窗前通过反射调用 init(Application)
 */
public class BankStatementManager {
    public static boolean DEBUG = false;

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
