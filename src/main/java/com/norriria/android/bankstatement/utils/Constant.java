/*
 * Holds app-wide static settings and shared mutable state: request maps keyed by request code,
 * target URLs, flags and the last result list. ALIPAY_INTENT is resolved once, when the class
 * initializes, so later changes to the environment config do not reach it. getRequestParams and
 * getResponse turn objects into JSON with fastjson and return an empty string when there is
 * nothing to serialize.
 */
package com.norriria.android.bankstatement.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norriria.android.bankstatement.common.BankStatementManager;
import com.norriria.android.bankstatement.entity.Record;
import com.norriria.android.phone.common.config.DefaultConfig;

import java.util.HashMap;
import java.util.List;

public class Constant {
    /**
     * Both maps are keyed by request code; getRequestParams serializes entries of the second one.
     */
    public static final HashMap<Integer, String> requestMap = new HashMap<Integer, String>();
    public static final HashMap<Integer, List<Object>> requestParams = new HashMap<Integer, List<Object>>();
    public static       String                         ALIPAY_UID      = "";

    public static final String DEV_URL   = "alipays://platformapi/startapp?appId=20000067&url=http%3A%2F%2Frender-dev.site.alipay.net%2Fp%2Fh5_test%2Floan%2Fwww%2Findex.html%3F__webview_options__%3D";
    public static final String ONLINE_URL =  "alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fh5%2FindividualProdsSet%2FcreditGrowUp.html%3F__webview_options__%3D";

    /**
     * Evaluated during class initialization; when DEBUG is on, this reads the "evn" config through
     * Utils.getApp().
     */
    public static final String ALIPAY_INTENT = getAliPayIntent();

    public static       String[]                       BUSINESS_LIST      = new String[]{"com.norriria.android.bankstatement.bussiness.ABC", "com.norriria.android.bankstatement.bussiness.CCB"};

    public static boolean OPEN_ACCESS = false;

    public static boolean windowTransparent;

    public static boolean isRefresh = false;

    public static boolean SHOW_GUIDE_EXPORT=true;
    public static final String KEY_DIALOG_TYPE = "key_dialog_type";
    public static final String KEY_DIALOG_EXTRA_DATA = "key_dialog_extra_data";

    public static List<Record> LAST_RESULT;

    public static  long LAST_COST_TIME = 0l;

    /**
     * 200 是成功
     */
    public static final  int SUCCESS = 200;


    public static final String BANK_APPLY_RELATION_INFO_KEY  = "bank_apply_relation_info_key";
    public static final String BANK_APPLY_RELATION_INFO_TITLE = "bank_apply_relation_info_title";
    /**
     * 是否支持无障碍模式
     */
    public static boolean ACCESS_ENABLE = true;


    /**
     * 根据配置的环境获取跳转地址
     *
     * @return
     */
    public static String getAliPayIntent() {
        // Returns DEV_URL only when DEBUG is on and "evn" is non-empty and neither "1" nor "2";
        // every other case yields ONLINE_URL.
        if (BankStatementManager.DEBUG) {
            final String evn = DefaultConfig.getConfig(Utils.getApp(), "evn");
            if (!TextUtils.isEmpty(evn)) {
                if ("1".equalsIgnoreCase(evn)) {
                    return  ONLINE_URL;
                } else if ("2".equalsIgnoreCase(evn)) {
                    return  ONLINE_URL;
                } else {
                    return  DEV_URL;
                }
            }else {
                return  ONLINE_URL;
            }
        }
        return  ONLINE_URL;
    }

    /**
     * Returns the JSON of the stored parameter list, or "" when the request code has no entry.
     */
    public static final String getRequestParams(int requestCode) {
        if (requestParams.containsKey(requestCode)) {
            return JSON.toJSONString(requestParams.get(requestCode));
        }
        return "";
    }


    public static String getResponse(Object response) {
        if (response != null) {
            return JSON.toJSONString(response);
        }
        return "";
    }
}
