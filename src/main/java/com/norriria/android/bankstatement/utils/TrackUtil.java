package com.norriria.android.bankstatement.utils;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps tracking calls and adds common params: alipayUid only when set, bankcode always.
 */
public class TrackUtil {

    public static void logPageStartWithSpmId(String spm, Object obj) {
        TrackIntegrator.getInstance().logPageStartWithSpmId(spm, obj);
    }

    /**
     * Page-end events carry the common params; page-start events send none.
     */
    public static void logPageEndWithSpmId(String spm, Object obj) {

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(Constant.ALIPAY_UID)) {
            params.put("alipayUid", Constant.ALIPAY_UID);
        }
        params.put("bankcode", BankDescritionDesc.getBankCode());
        TrackIntegrator.getInstance().logPageEndWithSpmId(spm, obj, "YOUR_APP_ID", params);
    }

    public static void click(Object obj, String spmId) {
        click(obj, spmId, null);
    }

    /**
     * A caller-supplied map is modified in place, and any alipayUid or bankcode entry in it is
     * overwritten.
     */
    public static void click(Object obj, String spmId, HashMap<String, String> params) {

        if (params == null) {
            params = new HashMap<>();
        }

        if (!TextUtils.isEmpty(Constant.ALIPAY_UID)) {
            params.put("alipayUid", Constant.ALIPAY_UID);
        }
        params.put("bankcode", BankDescritionDesc.getBankCode());

        SpmTracker.click(obj, spmId, "YOUR_APP_ID", params);
    }

    public static void expose(Object obj, String spmId) {

        // Builds a fresh map on each call, so nothing is shared between events.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(Constant.ALIPAY_UID)) {
            params.put("alipayUid", Constant.ALIPAY_UID);
        }
        params.put("bankcode", BankDescritionDesc.getBankCode());

        SpmTracker.expose(obj, spmId, "YOUR_APP_ID", params);
    }

    public static void expose(Object obj, String spmId, HashMap<String, String> params) {

        if (params == null) {
            params = new HashMap<>();
        }

        if (!TextUtils.isEmpty(Constant.ALIPAY_UID)) {
            params.put("alipayUid", Constant.ALIPAY_UID);
        }
        params.put("bankcode", BankDescritionDesc.getBankCode());

        SpmTracker.expose(obj, spmId, "YOUR_APP_ID", params);
    }
}
