/*
 * Supplies per-environment settings such as gateway and page addresses, keyed by string, from
 * eleven fixed maps filled once when the class loads. getDefaultConfig picks a map from an
 * environment name and reads one key from it; the one-argument form uses the shared static TYPE as
 * that name. In debug builds getConfig first reloads TYPE from shared preferences and lazily
 * registers a receiver that writes new preference values from a broadcast, so a switch takes
 * effect on the next getConfig call rather than immediately. getValue is a separate helper that
 * reads one value from a content provider.
 */
package com.norriria.android.phone.common.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.alipay.mobile.common.transport.config.UserNetworkPreferencesManager;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.ReflectUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.common.utils.StringUtils;

import java.util.HashMap;

public class DefaultConfig {
    /**
     * Content provider authority and base URI for settings; they can be passed to getValue.
     */
    public static final String AUTHORITY = "com.norriria.setting";
    public static final String BASEURI = "content://com.norriria.setting/";
    /**
     * Environment names; getDefaultConfig compares the type argument against these exactly, case
     * included.
     */
    public static final String DEV1_TYPE = "dev-server-1";
    public static final String DEV2_TYPE = "dev-server-2";
    public static final String DEV3_TYPE = "dev-server-3";
    public static final String DEV_TYPE = "dev-server";
    public static final String GUOMI_ONLINE_TYPE = "guomi-online-server";
    public static final String ONLINE_HTTP_TYPE = "online-http-server";
    public static final String ONLINE_TYPE = "online-server";
    public static final String OPENSSL_PRE_TYPE = "openssl_pre-server";
    public static final String PRE_TYPE = "pre-server";
    public static final String SIT_TYPE = "sit-server";
    public static final String STABLE_TYPE = "stable-server";
    /**
     * Environment used by getDefaultConfig(key) and getCurrent; it starts as the online name and
     * is reassigned only in the debug path of getConfig.
     */
    private static String TYPE = ONLINE_TYPE;
    /**
     * Each map gets the same ten keys in the static block, so switching environment changes values
     * but never which keys exist.
     */
    private static HashMap<String, String> ONLINE_DATA = new HashMap();
    private static HashMap<String, String> GUOMI_ONLINE_DATA = new HashMap();
    private static HashMap<String, String> OPENSSL_PRE_DATA = new HashMap();
    private static HashMap<String, String> PRE_DATA = new HashMap();
    private static HashMap<String, String> STABLE_DATA = new HashMap();
    private static HashMap<String, String> SIT_DATA = new HashMap();
    private static HashMap<String, String> DEV_DATA = new HashMap();
    private static HashMap<String, String> DEV1_DATA = new HashMap();
    private static HashMap<String, String> DEV2_DATA = new HashMap();
    private static HashMap<String, String> DEV3_DATA = new HashMap();
    private static HashMap<String, String> ONLINE_HTTP_DATA = new HashMap();
    private static final Logger LOG = LoggerFactory.getInstance("DefaultConfig");
    /**
     * Created and registered at most once per process, under the class lock in getConfig.
     */
    private static BroadcastReceiverSwitch sSwitchReceiver;

    static {
        // Several environments share values: the stable and all dev maps set "evn" to "4", and the
        // three dev-numbered maps differ from the plain dev map only in gateway_url. A key not put
        // here is absent from every map, and lookups of it return null.
        ONLINE_DATA.put("gateway_url", "https://gw.bank.example/mgw.htm");
        ONLINE_DATA.put("protocol_h5_domain", "https://www.bank.example/protocal");
        ONLINE_DATA.put("safe_center_h5_domain", "https://safecenter.bank.example");
        ONLINE_DATA.put("mobile_help_h5_domain", "https://mobilehelp.bank.example");
        ONLINE_DATA.put("add_appkey", "1");
        ONLINE_DATA.put("rome.push.gw", "mpushlink.alipay.com");
        ONLINE_DATA.put("rome.push.port", "443");
        ONLINE_DATA.put("alipaySignUrl",
                "https://finsignweb.alipay.com/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        ONLINE_DATA.put("alipay_gateway_url", "https://mobilegw.alipay.com/mgw.htm");
        ONLINE_DATA.put("evn", "1");
        PRE_DATA.put("gateway_url", "https://gwpre.bank.example/mgw.htm");
        PRE_DATA.put("protocol_h5_domain", "https://www.bank.example/protocal");
        PRE_DATA.put("safe_center_h5_domain", "https://safecenterpre.bank.example");
        PRE_DATA.put("mobile_help_h5_domain", "https://mobilehelppre.bank.example");
        PRE_DATA.put("add_appkey", "1");
        PRE_DATA.put("rome.push.gw", "203.0.113.10");
        PRE_DATA.put("rome.push.port", "443");
        PRE_DATA.put("alipaySignUrl",
                "https://finsignweb.alipay.com/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        PRE_DATA.put("alipay_gateway_url", "https://mobilegwpre.alipay.com/mgw.htm");
        PRE_DATA.put("evn", "2");
        STABLE_DATA.put("gateway_url", "http://gw.stable.bank-test.example/mgw.htm");
        STABLE_DATA.put("protocol_h5_domain", "http://www.bank.example/protocal");
        STABLE_DATA.put("safe_center_h5_domain", "http://safecenter.stable.bank-test.example");
        STABLE_DATA.put("mobile_help_h5_domain", "http://mobilehelp.stable.bank-test.example");
        STABLE_DATA.put("add_appkey", "1");
        STABLE_DATA.put("rome.push.gw", "203.0.113.11");
        STABLE_DATA.put("rome.push.port", "443");
        STABLE_DATA.put("alipaySignUrl",
                "http://sign.stable.pay-test.example/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        STABLE_DATA.put("alipay_gateway_url", "http://mobilegw.aaa.pay-test.example/mgw.htm");
        STABLE_DATA.put("evn", "4");
        SIT_DATA.put("gateway_url", "http://gw.sit.bank-test.example/mgw.htm");
        SIT_DATA.put("protocol_h5_domain", "http://www.bank.example/protocal");
        SIT_DATA.put("safe_center_h5_domain", "http://safecenter.sit.bank-test.example");
        SIT_DATA.put("mobile_help_h5_domain", "http://mobilehelp.sit.bank-test.example");
        SIT_DATA.put("add_appkey", "1");
        SIT_DATA.put("rome.push.gw", "203.0.113.12");
        SIT_DATA.put("rome.push.port", "443");
        SIT_DATA.put("alipaySignUrl",
                "https://sign.test.pay-test.example/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        SIT_DATA.put("alipay_gateway_url", "https://mobilegw.test.pay-test.example/mgw.htm");
        SIT_DATA.put("evn", "3");
        DEV_DATA.put("gateway_url", "http://gw.dev.bank-test.example/mgw.htm");
        DEV_DATA.put("protocol_h5_domain", "http://www.bank.example/protocal");
        DEV_DATA.put("safe_center_h5_domain", "http://safecenter.dev.bank-test.example");
        DEV_DATA.put("mobile_help_h5_domain", "http://mobilehelp.d0896.bank-test.example/hall/index.htm");
        DEV_DATA.put("add_appkey", "1");
        DEV_DATA.put("rome.push.gw", "pushcore.stable.bank-test.example");
        DEV_DATA.put("rome.push.port", "8000");
        DEV_DATA.put("alipaySignUrl",
                "http://sign-d7535.pay-test.example/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        DEV_DATA.put("alipay_gateway_url", "http://mobilegw.aaa.pay-test.example/mgw.htm");
        DEV_DATA.put("evn", "4");
        DEV1_DATA.put("gateway_url", "http://gw.dev1.bank-test.example/mgw.htm");
        DEV1_DATA.put("protocol_h5_domain", "http://www.bank.example/protocal");
        DEV1_DATA.put("safe_center_h5_domain", "http://safecenter.dev.bank-test.example");
        DEV1_DATA.put("mobile_help_h5_domain", "http://mobilehelp.d0896.bank-test.example/hall/index.htm");
        DEV1_DATA.put("add_appkey", "1");
        DEV1_DATA.put("rome.push.gw", "pushcore.stable.bank-test.example");
        DEV1_DATA.put("rome.push.port", "8000");
        DEV1_DATA.put("alipaySignUrl",
                "http://sign-d7535.pay-test.example/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        DEV1_DATA.put("alipay_gateway_url", "http://mobilegw.aaa.pay-test.example/mgw.htm");
        DEV1_DATA.put("evn", "4");
        DEV2_DATA.put("gateway_url", "http://gw.dev2.bank-test.example/mgw.htm");
        DEV2_DATA.put("protocol_h5_domain", "http://www.bank.example/protocal");
        DEV2_DATA.put("safe_center_h5_domain", "http://safecenter.dev.bank-test.example");
        DEV2_DATA.put("mobile_help_h5_domain", "http://mobilehelp.d0896.bank-test.example/hall/index.htm");
        DEV2_DATA.put("add_appkey", "1");
        DEV2_DATA.put("rome.push.gw", "pushcore.stable.bank-test.example");
        DEV2_DATA.put("rome.push.port", "8000");
        DEV2_DATA.put("alipaySignUrl",
                "http://sign-d7535.pay-test.example/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        DEV2_DATA.put("alipay_gateway_url", "http://mobilegw.aaa.pay-test.example/mgw.htm");
        DEV2_DATA.put("evn", "4");
        DEV3_DATA.put("gateway_url", "http://gw.dev3.bank-test.example/mgw.htm");
        DEV3_DATA.put("protocol_h5_domain", "http://www.bank.example/protocal");
        DEV3_DATA.put("safe_center_h5_domain", "http://safecenter.dev.bank-test.example");
        DEV3_DATA.put("mobile_help_h5_domain", "http://mobilehelp.d0896.bank-test.example/hall/index.htm");
        DEV3_DATA.put("add_appkey", "1");
        DEV3_DATA.put("rome.push.gw", "pushcore.stable.bank-test.example");
        DEV3_DATA.put("rome.push.port", "8000");
        DEV3_DATA.put("alipaySignUrl",
                "http://sign-d7535.pay-test.example/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        DEV3_DATA.put("alipay_gateway_url", "http://mobilegw.aaa.pay-test.example/mgw.htm");
        DEV3_DATA.put("evn", "4");
        OPENSSL_PRE_DATA.put("gateway_url", "https://mobilegwpre.bank.example/mgw.htm");
        OPENSSL_PRE_DATA.put("protocol_h5_domain", "https://www.bank.example/protocal");
        OPENSSL_PRE_DATA.put("safe_center_h5_domain", "https://safecenter.bank.example");
        OPENSSL_PRE_DATA.put("mobile_help_h5_domain", "https://mobilehelp.bank.example");
        OPENSSL_PRE_DATA.put("add_appkey", "1");
        OPENSSL_PRE_DATA.put("rome.push.gw", "mpushlink.alipay.com");
        OPENSSL_PRE_DATA.put("rome.push.port", "443");
        OPENSSL_PRE_DATA.put("alipaySignUrl",
                "https://finsignweb.alipay.com/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        OPENSSL_PRE_DATA.put("alipay_gateway_url", "https://mobilegw.alipay.com/mgw.htm");
        OPENSSL_PRE_DATA.put("evn", "2");
        GUOMI_ONLINE_DATA.put("gateway_url", "https://mobilegwgm.bank.example/mgw.htm");
        GUOMI_ONLINE_DATA.put("protocol_h5_domain", "https://www.bank.example/protocal");
        GUOMI_ONLINE_DATA.put("safe_center_h5_domain", "https://safecenter.bank.example");
        GUOMI_ONLINE_DATA.put("mobile_help_h5_domain", "https://mobilehelp.bank.example");
        GUOMI_ONLINE_DATA.put("add_appkey", "1");
        GUOMI_ONLINE_DATA.put("rome.push.gw", "mpushlink.alipay.com");
        GUOMI_ONLINE_DATA.put("rome.push.port", "443");
        GUOMI_ONLINE_DATA.put("alipaySignUrl",
                "https://finsignweb.alipay.com/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        GUOMI_ONLINE_DATA.put("alipay_gateway_url", "https://mobilegw.alipay.com/mgw.htm");
        GUOMI_ONLINE_DATA.put("evn", "1");
        ONLINE_HTTP_DATA.put("gateway_url", "http://mobilegwgm.bank.example/mgw.htm");
        ONLINE_HTTP_DATA.put("protocol_h5_domain", "https://www.bank.example/protocal");
        ONLINE_HTTP_DATA.put("safe_center_h5_domain", "https://safecenter.bank.example");
        ONLINE_HTTP_DATA.put("mobile_help_h5_domain", "https://mobilehelp.bank.example");
        ONLINE_HTTP_DATA.put("add_appkey", "1");
        ONLINE_HTTP_DATA.put("rome.push.gw", "mpushlink.alipay.com");
        ONLINE_HTTP_DATA.put("rome.push.port", "443");
        ONLINE_HTTP_DATA.put("alipaySignUrl",
                "https://finsignweb.alipay.com/antbank/sign?signFrom=MYBANKAPP&signProduct=MYBANK_ACCOUNT_ACTIVE&contextParams=");
        ONLINE_HTTP_DATA.put("alipay_gateway_url", "https://mobilegw.alipay.com/mgw.htm");
        ONLINE_HTTP_DATA.put("evn", "1");
    }

    /**
     * In a non-debug build this skips preferences and the receiver and reads straight from the map
     * for TYPE, which stays the online name unless an earlier debug call changed it.
     */
    public static String getConfig(Context context, String key) {
        if (!isDebug(context.getApplicationContext())) {
            return getDefaultConfig(key);
        }
        // The type is re-read on every call, so a value written by the receiver applies on the
        // next call; an empty stored value leaves TYPE as it was.
        String type = SharePreferenceUtils.getDataFromSharePreference(context, "com.norriria.android.phone.config", "server_type", "");
        if (StringUtils.isNotEmpty(type)) {
            TYPE = type;
        }
        // These two keys come from preferences only, returned as the raw stored string ("" when
        // unset), and return before the receiver is registered.
        if ("disable_uc".equals(key)) {
            return SharePreferenceUtils.getDataFromSharePreference(context, "com.norriria.android.phone.config", "disable_uc", "");
        }
        if ("allow_all".equals(key)) {
            return SharePreferenceUtils.getDataFromSharePreference(context, "com.norriria.android.phone.config", "allow_all", "");
        }
        // The class lock makes the null check and registration atomic, so concurrent first calls
        // cannot register two receivers. Registering on the application context keeps the receiver
        // tied to the process, not to the caller's component.
        synchronized (DefaultConfig.class) {
            if (sSwitchReceiver == null) {
                sSwitchReceiver = new BroadcastReceiverSwitch();
                context.getApplicationContext().registerReceiver(sSwitchReceiver, new IntentFilter("com.norriria.android.action.SETTING"));
            }
        }
        return getDefaultConfig(key);
    }

    /**
     * Returns true if AppUtils reports a debug build; otherwise falls back to a static boolean
     * read by reflection from the app's BuildConfig class.
     */
    public static boolean isDebug(Context context) {
        boolean isDebug = AppUtils.isDebug(context);
        if (!isDebug) {
            try {
                // A missing class or field, a non-Boolean value, or a null value (which fails when
                // unboxed) all throw, and the catch then logs and returns false.
                return ((Boolean) ReflectUtils.getStaticProperty("com.norriria.android.phone.BuildConfig", "ENABLE_SWITCH_ENV")).booleanValue();
            } catch (Exception e) {
                LOG.e(e);
                return isDebug;
            }
        }
        return isDebug;
    }

    /**
     * Uses the shared TYPE, so the result depends on whether getConfig has run in debug mode; for
     * example, after TYPE becomes "sit-server", the key "rome.push.port" gives "443".
     */
    public static String getDefaultConfig(String key) {
        return getDefaultConfig(TYPE, key);
    }

    /**
     * A null type throws, since equals is called on it; any other name that matches no constant
     * falls back to the online map. For example ("foo", "evn") yields "1", the online value, and
     * an unknown key yields null from HashMap.get.
     */
    public static String getDefaultConfig(String type, String key) {
        HashMap<String, String> configData;
        if (type.equals(PRE_TYPE)) {
            configData = PRE_DATA;
        } else if (type.equals(ONLINE_TYPE)) {
            configData = ONLINE_DATA;
        } else if (type.equals(STABLE_TYPE)) {
            configData = STABLE_DATA;
        } else if (type.equals(SIT_TYPE)) {
            configData = SIT_DATA;
        } else if (type.equals(DEV_TYPE)) {
            configData = DEV_DATA;
        } else if (type.equals(DEV1_TYPE)) {
            configData = DEV1_DATA;
        } else if (type.equals(DEV2_TYPE)) {
            configData = DEV2_DATA;
        } else if (type.equals(DEV3_TYPE)) {
            configData = DEV3_DATA;
        } else if (type.equals(OPENSSL_PRE_TYPE)) {
            configData = OPENSSL_PRE_DATA;
        } else if (type.equals(GUOMI_ONLINE_TYPE)) {
            configData = GUOMI_ONLINE_DATA;
        } else if (type.equals(ONLINE_HTTP_TYPE)) {
            configData = ONLINE_HTTP_DATA;
        } else {
            configData = ONLINE_DATA;
        }
        return configData.get(key);
    }

    /**
     * Resolves the gateway URL for the given type and returns nothing; TYPE and the network
     * preferences stay unchanged.
     */
    public static void switchRpcGw(String type) {
        getDefaultConfig(type, "gateway_url");
    }

    /**
     * Passes the gateway URL for the given type to the network preferences singleton as its H2
     * URL; an unknown type passes the online gateway, and the shared TYPE is not changed.
     */
    public static void switchH2GwUrl(String type) {
        String url = getDefaultConfig(type, "gateway_url");
        UserNetworkPreferencesManager.getInstance().setH2Url(url);
    }

    // Reads the first column of the first row at the given content URI, or returns defValue.
    public static String getValue(Context context, String baseUri, String defValue) {
        Cursor cursor = null;
        try {
            // All query arguments but the URI are null, so every column and row the provider
            // returns is fetched; only column 0 of the first row is used.
            cursor = context.getContentResolver().query(Uri.parse(baseUri), null, null, null, null);
            // A null cursor or zero rows falls through to return defValue.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String result = cursor.getString(0);
                // The cursor is closed before returning; the finally block checks isClosed so this
                // path does not close it twice.
                cursor.close();
                return result;
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return defValue;
    }

    /**
     * Returns the environment name last set by getConfig, not a fresh read of preferences.
     */
    public static String getCurrent() {
        return TYPE;
    }

    /**
     * Persists a requested switch but applies nothing itself; getConfig reads the stored values
     * back on its next call.
     */
    static class BroadcastReceiverSwitch extends BroadcastReceiver {
        BroadcastReceiverSwitch() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in getConfig delivers only the setting action, which passes
            // this check.
            if ("com.norriria.android.action.SETTING".endsWith(intent.getAction())) {
                String type = intent.getStringExtra("server_type");
                String disableUC = intent.getStringExtra("disable_uc");
                String allowAll = intent.getStringExtra("allow_all");
                // All three extras are written on every broadcast, including ones the intent
                // leaves out, whose getStringExtra result is null.
                SharePreferenceUtils.writeDataToSharePreference(context, "com.norriria.android.phone.config", "server_type", type);
                SharePreferenceUtils.writeDataToSharePreference(context, "com.norriria.android.phone.config", "disable_uc", disableUC);
                SharePreferenceUtils.writeDataToSharePreference(context, "com.norriria.android.phone.config", "allow_all", allowAll);
            }
        }
    }
}
