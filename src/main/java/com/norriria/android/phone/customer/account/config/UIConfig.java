/*
 * Process-wide static store for state shared across the account screens: scene, token, business
 * type, phone number, bank number, and lazily created containers for register results, activity
 * extras and card info. The container getters create an empty instance on first use and then
 * return that same instance. Callers can therefore fill a container in place, and later readers
 * see those entries.
 */
package com.norriria.android.phone.customer.account.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;

import java.util.HashMap;
import java.util.Map;

public class UIConfig {

    public static final String PARAM_BIZ_TYPE = "ui_config_biz_type";

    public static final boolean isDemo = false;
    private static String scene = "";
    private static String token;
    public static String encryptedPwd = "";
    private static String bizType;
    private static String phoneNum;
    private static String bankNo = "";
    private static Map<String, String> registerResultMap;
    private static Bundle activityBundle;
    private static Bundle cardInfoBundle;
    private static boolean titleClose;

    public static String getScene() {
        return scene;
    }

    public static void setScene(String scene) {
        UIConfig.scene = scene;
    }

    public boolean isTitleClose() {
        return titleClose;
    }

    public static void setTitleClose(boolean titleClose) {
        UIConfig.titleClose = titleClose;
    }

    public static String getToken() {
        return token;
    }

    /**
     * After setRegisterResultMap(null), the next call creates a fresh empty map.
     */
    public static Map<String, String> getRegisterResultMap() {
        if (registerResultMap == null) {
            registerResultMap = new HashMap<String, String>();
        }
        return registerResultMap;
    }

    public static void setRegisterResultMap(Map<String, String> registerResultMap) {
        UIConfig.registerResultMap = registerResultMap;
    }

    /**
     * Null or empty tokens are ignored, so the previous value is kept.
     */
    public static void setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            UIConfig.token = token;
        }
    }

    /**
     * Only a successful result with a non-empty token replaces the stored one; otherwise the old
     * token stays.
     */
    public static void updateToken(RegisterResult result) {
        if (result.success && !TextUtils.isEmpty(result.token)) {
            token = result.token;
        }
    }

    public static void setBizType(String bizType) {
        UIConfig.bizType = bizType;
    }

    /**
     * Returns an empty string rather than null when no business type was set; getPhoneNum does the
     * same for the phone number.
     */
    public static String getBizType() {
        return bizType == null ? "" : bizType;
    }

    public static String getPhoneNum() {
        return phoneNum == null ? "" : phoneNum;
    }

    public static void setPhoneNum(String phoneNum) {
        UIConfig.phoneNum = phoneNum;
    }

    public static Bundle getActivityBundle() {
        if (activityBundle == null) {
            activityBundle = new Bundle();
        }
        return activityBundle;
    }

    public static void setActivityBundle(Bundle activityBundle1) {
        UIConfig.activityBundle = activityBundle1;
    }

    public static Bundle getCardInfoBundle() {
        if (cardInfoBundle == null) {
            cardInfoBundle = new Bundle();
        }
        return cardInfoBundle;
    }

    public static String getBankNo() {
        return bankNo;
    }

    public static void setBankNo(String bankNo) {
        UIConfig.bankNo = bankNo;
    }

    /**
     * Sets the token to an empty string, so getToken returns "" after clearing but null before any
     * token was set.
     */
    public static void clearToken() {
        token = "";
    }
}
