/*
 * Sends click, page-open and event records to the behaviour logger of the com.alipay logging
 * library, and reports errors to its monitor logger under the client-error ID. Each tracking
 * method ignores a call whose first argument is empty. Otherwise it writes a debug line through
 * the app's own Logger, builds a Behavor with that argument as seed ID, and sets each optional
 * param only when it is non-empty.
 */
package com.norriria.android.phone.common;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

/**
 * Track工具类
 *
 * 
 */
public class UserTrack {
    /**
     * The app's Logger, used only for the debug lines; the fully qualified LoggerFactory calls
     * below belong to the logging library.
     */
    private static Logger LOG = LoggerFactory.getInstance("UserTrack");

    public static void trackClick(String click) {
        if (TextUtils.isEmpty(click)) {
            return;
        }
        // The seed ID is appended without a separator, so "home" is logged as "trackClickhome".
        LOG.d("trackClick" + click);
        Behavor behavor = new Behavor();
        behavor.setSeedID(click);
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void trackClick(String page, String param1) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        LOG.d("trackClick" + page);
        Behavor behavor = new Behavor();
        behavor.setSeedID(page);
        if (!TextUtils.isEmpty(param1)) {
            behavor.setParam1(param1);
        }
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void trackClick(String page, String param1, String param2) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        LOG.d("trackClick" + page);
        Behavor behavor = new Behavor();
        behavor.setSeedID(page);
        if (!TextUtils.isEmpty(param1)) {
            behavor.setParam1(param1);
        }
        // Each param is checked on its own, so trackClick("p", "", "x") sets only param2.
        if (!TextUtils.isEmpty(param2)) {
            behavor.setParam2(param2);
        }
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void trackClick(String page, String param1, String param2, String param3) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        LOG.d("trackClick" + page);
        Behavor behavor = new Behavor();
        behavor.setSeedID(page);
        if (!TextUtils.isEmpty(param1)) {
            behavor.setParam1(param1);
        }
        if (!TextUtils.isEmpty(param2)) {
            behavor.setParam2(param2);
        }
        if (!TextUtils.isEmpty(param3)) {
            behavor.setParam3(param3);
        }
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 打开页面或状态打点
     * @param page
     */
    public static void openPage(String page) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        LOG.d("openPage" + page);

        Behavor behavor = new Behavor();
        behavor.setSeedID(page);

        // Seed-ID handling is the same as in trackClick, but the record goes through openPage
        // instead of click.
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    public static void openPage(String page, String param1) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        LOG.d("openPage" + page);

        Behavor behavor = new Behavor();
        behavor.setSeedID(page);
        if (!TextUtils.isEmpty(param1)) {
            behavor.setParam1(param1);
        }

        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    public static void openPage(String page, String param1, String param2) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        LOG.d("openPage" + page);

        Behavor behavor = new Behavor();
        behavor.setSeedID(page);
        if (!TextUtils.isEmpty(param1)) {
            behavor.setParam1(param1);
        }

        if (!TextUtils.isEmpty(param2)) {
            behavor.setParam2(param2);
        }
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    public static void openPage(String page, String param1, String param2, String param3) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        LOG.d("openPage" + page);

        Behavor behavor = new Behavor();
        behavor.setSeedID(page);
        if (!TextUtils.isEmpty(param1)) {
            behavor.setParam1(param1);
        }

        if (!TextUtils.isEmpty(param2)) {
            behavor.setParam2(param2);
        }
        if (!TextUtils.isEmpty(param3)) {
            behavor.setParam3(param3);
        }

        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    public static void event(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        LOG.d("event" + event);

        Behavor behavor = new Behavor();
        behavor.setSeedID(event);

        // Every event overload passes null as the first argument, so only the Behavor carries
        // data.
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * Callers with fewer params can pass null or "" for the rest, since empty params are skipped.
     */
    public static void event(String page, String param1, String param2, String param3) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        LOG.d("event" + page);

        Behavor behavor = new Behavor();
        behavor.setSeedID(page);

        if (!TextUtils.isEmpty(param1)) {
            behavor.setParam1(param1);
        }

        if (!TextUtils.isEmpty(param2)) {
            behavor.setParam2(param2);
        }
        if (!TextUtils.isEmpty(param3)) {
            behavor.setParam3(param3);
        }

        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * @param page
     * @param param1
     * @param param2
     * @param param3
     * @param extKey
     * @param extValue
     */
    public static void event(String page, String param1, String param2, String param3, String extKey, String extValue) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        LOG.d("event" + page);

        Behavor behavor = new Behavor();
        behavor.setSeedID(page);

        if (!TextUtils.isEmpty(param1)) {
            behavor.setParam1(param1);
        }

        if (!TextUtils.isEmpty(param2)) {
            behavor.setParam2(param2);
        }
        if (!TextUtils.isEmpty(param3)) {
            behavor.setParam3(param3);
        }
        // The extra pair is added only when both key and value are non-empty; for example, ("k",
        // "") adds nothing.
        if (!TextUtils.isEmpty(extKey) && !TextUtils.isEmpty(extValue)) {
            behavor.addExtParam(extKey, extValue);
        }
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * 异常信息monitor
     *
     * @param msg
     */
    public static void error(String msg) {
        // Unlike the tracking methods, this does not check for an empty message. The message is
        // wrapped in a new RuntimeException, so the recorded stack trace begins in this method,
        // with the caller below it.
        com.alipay.mobile.common.logging.api.LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, new RuntimeException(msg));
    }

    public static void error(Throwable e) {
        // Passes the given Throwable unchanged, so its own stack trace is reported.
        com.alipay.mobile.common.logging.api.LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
    }

    /**
     * 带spmID的串码
     *
     * @param spmid
     */
    public static void openPageWithSpmId(String spmid) {
        if (TextUtils.isEmpty(spmid)) {
            return;
        }
        LOG.d("openPage" + spmid);

        Behavor behavor = new Behavor();
        behavor.setSeedID(spmid);
        // The same spmid serves as both the seed ID and the spm status.
        behavor.setSpmStatus(spmid);

        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().openPage(behavor);
    }

}
