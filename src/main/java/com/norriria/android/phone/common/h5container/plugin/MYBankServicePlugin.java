/*
 * Bridges JavaScript calls from H5 pages to native services: onPrepare registers ten action names,
 * and handleEvent sends each matching action to a private handler that reads the event's JSON
 * params and answers through the bridge context. The login service is looked up once in
 * onInitialize and shared by the account, session, logout and user-id paths, while other services
 * are fetched from ServiceManager on each call. The remoteLog path reads the page's type, seedId,
 * ucId and param1 to param4 fields. executeLog and the two fillExtParam overloads then turn
 * param4's caret-separated key=value text into extension params on a behavior or performance
 * record.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.mobile.nebulacore.util.SecurityUtil;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.StringUtils;

public class MYBankServicePlugin extends H5SimplePlugin {

    public static final String TAG = "MYBankServicePlugin";

    /**
     * Action names that pages invoke; each one is both registered in onPrepare and matched in
     * handleEvent, so an added action needs both places changed.
     */
    public static final String GET_CLIENT_INFO = "getClientInfo";
    public static final String GET_CONFIG = "getConfig";
    public static final String GET_ACCOUNT_INFO = "getAccountInfo";
    public static final String GET_NOTIFY_ON_PAGE = "myGetNotifyOnPage";
    private static final String GET_MY_CONFIG = "getMyConfig";
    public static final String REMOTE_LOG = "remoteLog";
    public static final String GET_LOST_DATA = "getLostData";
    private static final String SECURITY_CHECK = "securityCheck";

    /**
     * JSON keys in the replies of getClientInfo and getConfig, and the config key names getConfig
     * accepts; the string values are what pages see and send, so changing one changes the
     * page-facing contract.
     */
    private static final String OS_NAME = "os.name";
    private static final String OS_VERSION = "os.version";
    private static final String IEMI = "device.id";
    private static final String UUID = "uuid";
    private static final String DID = "did";
    private static final String RPC_URL = "rpcUrl";
    private static final String UMID_TOKEN = "umidToken";
    private static final String APDID_TOKEN = "apdidToken";
    private static final String ALIPAY_RPC_URL = "alipayRpcUrl";
    private static final String EVN = "env";
    private static final String CLIENT_VERSION = "client.version";
    private static final String CLIENT_PATCH = "client.patch";
    private static final String CLEAR_SESSION = "clearSession";
    private static final String LOGOUT = "logout";

    /**
     * Set in onInitialize and left null if no LoginService is registered; clearSession, logout and
     * getUserId check it for null before use.
     */
    private LoginService mLoginService = null;
    /**
     * Caps remoteLog per plugin instance: the counter is incremented before the comparison, so
     * calls 1 to 100 can log and the 101st and later return at once; nothing in this class resets
     * it.
     */
    private static final int REMOTE_LOG_LIMIT = 100;
    private int remoteLogCount = 0;

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
        Log.i(TAG, "MYBankRpcPlugin onInitialize thread:" + Thread.currentThread().getId());
        // Looked up once here and reused by every later event this plugin instance handles.
        mLoginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // Each action dispatched in handleEvent is added here; keep the two lists in step when
        // adding or removing an action.
        h5EventFilter.addAction(GET_CLIENT_INFO);
        h5EventFilter.addAction(GET_CONFIG);
        h5EventFilter.addAction(GET_ACCOUNT_INFO);
        h5EventFilter.addAction(GET_NOTIFY_ON_PAGE);
        h5EventFilter.addAction(LOGOUT);
        h5EventFilter.addAction(GET_LOST_DATA);
        h5EventFilter.addAction(CLEAR_SESSION);
        h5EventFilter.addAction(SECURITY_CHECK);
        h5EventFilter.addAction(GET_MY_CONFIG);
        h5EventFilter.addAction(REMOTE_LOG);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (GET_CLIENT_INFO.equals(action)) {
            getClientInfo(event, bridgeContext);
        } else if (GET_CONFIG.equals(action)) { //获取区域配置信息
            getConfig(event, bridgeContext);
        } else if (REMOTE_LOG.equals(action)) {
            remoteLog(event);
        } else if (GET_ACCOUNT_INFO.equals(action)) {
            getAccountInfo(event, bridgeContext);
        } else if (GET_NOTIFY_ON_PAGE.equals(action)) {
            getNotifyOnPage(event, bridgeContext);
        } else if (LOGOUT.equals(action)) {
            logout(event, bridgeContext);
        } else if (GET_LOST_DATA.equals(action)) {
            getLostData(event, bridgeContext);
        } else if (CLEAR_SESSION.equals(action)) {
            clearSession(event, bridgeContext);
        } else if (SECURITY_CHECK.equals(action)) {
            securityCheck(event, bridgeContext);
        } else if (GET_MY_CONFIG.equals(action)) {
            getMyConfig(event, bridgeContext);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Passes the page's tokenId, and face_action when given, to the security check service in a
     * Bundle under the keys tokenId and action; the page gets {code, msg} from the callback, or
     * the error result with code 10 when no service is registered.
     */
    private void securityCheck(H5Event event, final H5BridgeContext bridgeContext) {
        SecurityCheckService securityCheckService = (SecurityCheckService) ServiceManager.findServiceByInterface(SecurityCheckService.class.getName());

        JSONObject param = event.getParam();
        String tokenId = H5Utils.getString(param, "tokenId");

        Bundle bundle = new Bundle();
        bundle.putString("tokenId", tokenId);
        // Defaulting to an empty string means the action entry is put only when the page supplied
        // a non-empty face_action.
        String action = H5Utils.getString(param, "face_action", "");
        if (StringUtils.isNotEmpty(action)) {
            bundle.putString("action", action);
        }

        if (securityCheckService != null) {
            // The reply is sent only from checkFinish, so the page's call stays open until the
            // service reports a result.
            securityCheckService.checkSecurity(new DialogHelper(event.getActivity()), event.getActivity(), bundle, new SecurityCheckCallback() {
                @Override
                public void checkFinish(int resultCode, String msg) {
                    JSONObject result = new JSONObject();
                    result.put("code", resultCode);
                    result.put("msg", msg);
                    bridgeContext.sendBridgeResult(result);
                }
            });
        } else {
            bridgeContext.sendBridgeResult("error", 10);
        }
    }

    /**
     * Delegates to the login service when one exists; no result is sent to the page either way.
     */
    private void clearSession(H5Event event, H5BridgeContext bridgeContext) {
        if (mLoginService != null) {
            mLoginService.clearSession();
        }
    }

    private void logout(final H5Event event, H5BridgeContext bridgeContext) {
        if (mLoginService != null) {
            // Navigation to the home index happens only from this callback, i.e. after the login
            // service reports that logout finished; with no login service nothing happens.
            mLoginService.logout(new LoginService.LoginOutCallback() {
                @Override
                public void onLoginOut() {
                    // 退出后跳转首页
                    NavUri navUri = NavUri.scheme("mybank").host("home").path("/index");
                    Nav.from(event.getActivity()).toUri(navUri);
                }
            });
        }
    }

    /**
     * Looks up an announcement by the page's page value and returns its targetUrl and text, or an
     * empty JSON object when none matches.
     */
    private void getNotifyOnPage(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject param = event.getParam();
        String page = H5Utils.getString(param, "page");
        AnnouncementService announcementServiceImpl = (AnnouncementService) ServiceManager.findServiceByInterface(AnnouncementService.class.getName());
        AnnouncementService.Announcement announcement = announcementServiceImpl.getAnnouncementByScheme(page);
        JSONObject result = new JSONObject();
        if (announcement != null) {
            result.put("targetUrl", announcement.targetUrl);
            result.put("text", announcement.text);
        }
        bridgeContext.sendBridgeResult(result);
    }

    private void getAccountInfo(H5Event event, H5BridgeContext bridgeContext) {
        AccountInfo accountInfo = mLoginService.getAccountInfo();
        JSONObject result = new JSONObject();
        result.put("sessionId", accountInfo.getSessionId());
        result.put("roleId", accountInfo.getRoleId());
        // TextUtils.isEmpty treats null and "" alike, so isLogin is false whenever no session id
        // is held, e.g. after a session is cleared.
        result.put("isLogin", !TextUtils.isEmpty(accountInfo.getSessionId()));
        boolean isAutoLogin = mLoginService.isAutoLoginIngOnStart();
        result.put("isAutoLogin", isAutoLogin);
        // Only the two known account types are mapped to company or person; any other value leaves
        // accountType out of the reply instead of passing the raw value through.
        if ("ACCOUNT_TYPE_COMPANY".equals(accountInfo.getAccountType())) {
            result.put("accountType", "company");
        } else if ("ACCOUNT_TYPE_PERSON".equals(accountInfo.getAccountType())) {
            result.put("accountType", "person");
        }
        result.put("userName", accountInfo.getLastLoginName());
        H5Log.d(TAG, "getAccountInfo isAutoLogin:" + isAutoLogin);

        result.put("lastSuccessTime", accountInfo.getLastSuccessTime());

        bridgeContext.sendBridgeResult(result);
    }

    /**
     * 获取版本信息
     */
    private void getClientInfo(H5Event event, H5BridgeContext bridgeContext) {
        // Builds the reply from the app version, the OS name and release, and the security SDK's
        // umid and apdid tokens when a token result is available.
        final JSONObject clientInfo = new JSONObject();
        final Activity context = event.getActivity();

        clientInfo.put(CLIENT_VERSION, AppUtils.getVersion(context));

        // A missing log context is only logged; the method carries on and still answers the page.
        if (LoggerFactory.getLogContext() == null) {
            H5Log.e(TAG, "fatal error, log context is null");
        }

        clientInfo.put(OS_NAME, "Android");
        clientInfo.put(OS_VERSION, Build.VERSION.RELEASE);
        clientInfo.put(IEMI, "11");
        clientInfo.put(IEMI, "23");

        // When getTokenResult returns null, both token keys are left out of the reply.
        APSecuritySdk instance = APSecuritySdk.getInstance(H5Environment.getContext());
        APSecuritySdk.TokenResult tokenResult = instance.getTokenResult();
        if (tokenResult != null) {
            clientInfo.put(UMID_TOKEN, tokenResult.umidToken);
            clientInfo.put(APDID_TOKEN, tokenResult.apdidToken);
        }
        bridgeContext.sendBridgeResult(clientInfo);
    }

    /**
     * 获取未执行的action数据
     */
    private void getLostData(H5Event event, H5BridgeContext bridgeContext) {
        // Always answers with the fixed action myPhoto and an empty data string; the event params
        // are not read.
        final JSONObject data = new JSONObject();
        data.put("action", "myPhoto");
        data.put("data", "");

        H5Log.w(TAG, "getLostData data:" + data);
        bridgeContext.sendBridgeResult(data);
    }

    /**
     * 获取服务端区域化配置信息
     */
    private void getConfig(H5Event event, H5BridgeContext bridgeContext) {
        // Rejects the call with INVALID_PARAM unless the params hold a non-empty configKeys array;
        // the assignments inside the condition set params and configKeys only as each earlier
        // check passes.
        H5Event.Error err = H5Event.Error.INVALID_PARAM;
        JSONObject params;
        JSONArray configKeys;
        if (event == null || (params = event.getParam()) == null || params.isEmpty() || (configKeys = H5Utils.getJSONArray(params, "configKeys", null)) == null || configKeys.isEmpty()) {
            bridgeContext.sendError(event, err);
            return;
        }

        String key;
        JSONObject config = new JSONObject();
        // Walks the keys from last to first; a repeated key just writes the same entry again, and
        // unrecognised keys are left out of the data object.
        for (int i = configKeys.size() - 1; i >= 0; i--) {
            key = null;
            // An element that can't be read as a string leaves key null, which matches none of the
            // names below and is skipped.
            try {
                key = configKeys.getString(i);
            } catch (Exception ignore) {
            }

            if (RPC_URL.equals(key)) {
                config.put(RPC_URL, getRpcUrl());
                continue;
            }

            // uuid is not the raw role id but the hash built by getUserId, and is null when there
            // is no role id.
            if (UUID.equals(key)) {
                config.put(UUID, getUserId());
                continue;
            }

            if (DID.equals(key)) {
                config.put(DID, H5Utils.getDid());
                continue;
            }

            if (ALIPAY_RPC_URL.equals(key)) {
                config.put(ALIPAY_RPC_URL, DefaultConfig.getConfig(H5Environment.getContext(), "alipay_gateway_url"));
                continue;
            }

            if (EVN.equals(key)) {
                // The value is read from the config name evn and returned under the key env.
                config.put(EVN, DefaultConfig.getConfig(H5Environment.getContext(), "evn"));
            }
        }

        // Example: configKeys ["rpcUrl","foo"] yields {data:{rpcUrl:<gateway_url value>}} because
        // foo matches no known key.
        JSONObject result = new JSONObject();
        result.put("data", config);
        bridgeContext.sendBridgeResult(result);
    }


    /**
     * 获取自定义的服务端区域化配置信息
     */
    private void getMyConfig(H5Event event, H5BridgeContext bridgeContext) {
        // Same validation as getConfig, but every requested key, whatever its name, is looked up
        // in ConfigService and echoed back under that same key.
        H5Event.Error err = H5Event.Error.INVALID_PARAM;
        JSONObject params;
        JSONArray configKeys;
        if (event == null || (params = event.getParam()) == null || params.isEmpty() || (configKeys = H5Utils.getJSONArray(params, "configKeys", null)) == null || configKeys.isEmpty()) {
            bridgeContext.sendError(event, err);
            return;
        }

        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());

        String key;
        JSONObject config = new JSONObject();
        for (int i = configKeys.size() - 1; i >= 0; i--) {
            key = null;
            try {
                key = configKeys.getString(i);
            } catch (Exception ignore) {
            }
            String value = configService.getConfig(key);
            config.put(key, value);
        }

        JSONObject result = new JSONObject();
        result.put("data", config);
        bridgeContext.sendBridgeResult(result);
    }

    /**
     * Backs the rpcUrl key of getConfig with the gateway_url entry of the default config.
     */
    private String getRpcUrl() {
        return DefaultConfig.getConfig(H5Environment.getContext(), "gateway_url");
    }

    /**
     * Returns the MD5 of the role id repeated three times, e.g. role id "42" is hashed as
     * "424242"; null when there is no login service, no account info or an empty role id.
     */
    private String getUserId() {
        String userId = null;
        if (this.mLoginService != null) {
            AccountInfo info = this.mLoginService.getAccountInfo();
            if (info != null) {
                String uid = info.getRoleId();
                if (!TextUtils.isEmpty(uid)) {
                    userId = SecurityUtil.getMD5(uid + uid + uid);
                }
            }
        }
        return userId;
    }

    /**
     * Calls with null or empty params return before counting; every other call counts toward
     * REMOTE_LOG_LIMIT, even one later dropped for a missing seedId.
     */
    private void remoteLog(H5Event event) {
        JSONObject params = event.getParam();
        if (params == null || params.isEmpty()) {
            return;
        }
        if (++remoteLogCount > REMOTE_LOG_LIMIT) {
            return;
        }

        String type = H5Utils.getString(params, "type");
        // Any type other than behavior or performance, a missing one included, is logged as
        // monitor.
        if (!"behavior".equals(type) && !"performance".equals(type)) {
            type = "monitor";
        }
        H5Log.d(TAG, "remoteLog type " + type);

        String ucId = H5Utils.getString(params, "ucId");
        String seedId = H5Utils.getString(params, "seedId");
        // 要求必须有该值
        if (TextUtils.isEmpty(seedId)) {
            H5Log.w(TAG, "invalid seedId " + seedId);
            return;
        }
        String param1 = H5Utils.getString(params, "param1");
        String param2 = H5Utils.getString(params, "param2");
        String param3 = H5Utils.getString(params, "param3");
        // 格式： key=value (key=value)，例 param4=100^param5=200
        String param4 = "";
        // param4 may come as a JSON object, flattened to key=value^ pairs that keep only string
        // values, or as a string used unchanged; any other type leaves it empty.
        Object value = params.get("param4");
        if (value != null) {
            if (value instanceof JSONObject) {
                JSONObject jo = (JSONObject) value;
                for (String s : jo.keySet()) {
                    Object obj = jo.get(s);
                    if (obj instanceof String) {
                        // Example: {a:"1",b:2} becomes "a=1^" because the numeric value of b is
                        // not a String; the trailing caret is removed below.
                        param4 = param4 + s + "=" + ((String) obj) + "^";
                    }
                }
            } else if (value instanceof String) {
                param4 = (String) value;
            }
        }

        if (param4.endsWith("^")) { // 去掉结尾的^
            param4 = param4.substring(0, param4.length() - 1);
        }

        executeLog(type, seedId, ucId, param1, param2, param3, param4);
    }

    /**
     * Behavior records become a simple click or a Behavor click; monitor and performance records
     * become a Performance entry under MONITORPOINT_WEBAPP. In both cases ucId is added to param4
     * unless param4 already contains ucId=.
     */
    private void executeLog(String type, String seedId, String ucId, String param1, String param2, String param3, String param4) {
        if ("behavior".equals(type)) {
            // 无ucId和param1时只记录简单点击
            if (TextUtils.isEmpty(ucId) && TextUtils.isEmpty(param1)) {
                UserTrack.trackClick(seedId);
            } else {
                Behavor behavor = new Behavor();
                behavor.setSeedID(seedId);
                behavor.setParam1(param1);
                behavor.setParam2(param2);
                behavor.setParam3(param3);
                if (TextUtils.isEmpty(param4)) {
                    // Example with ucId "u1": an empty param4 becomes "ucId=u1", and "a=1" becomes
                    // "a=1^ucId=u1".
                    param4 = "ucId=" + ucId;
                } else {
                    if (!param4.contains("ucId=")) {
                        param4 += "^ucId=" + ucId;
                    }
                }
                behavor = fillExtParam(behavor, param4);
                LoggerFactory.getBehavorLogger().click(behavor);
            }
        } else if ("monitor".equals(type) || "performance".equals(type)) {
            // Unlike the behavior branch, seedId goes into the sub type and there is no
            // simple-click shortcut.
            Performance performance = new Performance();
            performance.setSubType(seedId);
            performance.setParam1(param1);
            performance.setParam2(param2);
            performance.setParam3(param3);
            if (TextUtils.isEmpty(param4)) {
                param4 = "ucId=" + ucId;
            } else {
                if (!param4.contains("ucId=")) {
                    param4 += "^ucId=" + ucId;
                }
            }
            performance = fillExtParam(performance, param4);
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_WEBAPP, performance);
        }
    }

    /**
     * Returns false for every event, so this plugin acts only through handleEvent.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    /**
     * With no caret in param4 the whole string is stored under param4. Otherwise each non-empty
     * caret-separated piece is split at its first '=' into key and value, and pieces without '='
     * are stored as ext0, ext1 and so on, in order.
     */
    private static Performance fillExtParam(Performance performance, String param4) {
        if (performance != null) {
            if (TextUtils.isEmpty(param4)) {
                return performance;
            }

            if (!param4.contains("^")) {
                performance.addExtParam("param4", param4);
            } else {
                // Example: "a=1^raw^b=" yields a=1, ext0=raw and b with an empty value;
                // "k=v^x=y=z" yields k=v and x="y=z".
                String[] param4Array = param4.split("\\^");
                int notKVIndex = 0;
                for (String keyValue : param4Array) {
                    // Empty pieces come from adjacent carets, as in "a=1^^b=2"; they are skipped
                    // without advancing the ext index.
                    if (TextUtils.isEmpty(keyValue)) {
                        continue;
                    }

                    if (!keyValue.contains("=")) {
                        performance.addExtParam("ext" + notKVIndex, keyValue);
                        notKVIndex++;
                    } else { // key=value 形式，按第一个=拆分
                        String value = "";
                        int index = keyValue.indexOf("=");
                        String key = keyValue.substring(0, index);
                        // A piece ending in '=' keeps the empty value, and a piece starting with
                        // '=' gives an empty key.
                        if (index < keyValue.length() - 1) {
                            value = keyValue.substring(index + 1);
                        }
                        performance.addExtParam(key, value);
                    }
                }
            }

        }
        return performance;
    }

    /**
     * Same parsing as the Performance overload; change both together so behavior and monitor logs
     * read param4 the same way.
     */
    private static Behavor fillExtParam(Behavor behavor, String param4) {
        if (behavor != null) {
            if (TextUtils.isEmpty(param4)) {
                return behavor;
            }

            if (!param4.contains("^")) {
                behavor.addExtParam("param4", param4);
            } else {
                String[] param4Array = param4.split("\\^");
                int notKVIndex = 0;
                for (String keyValue : param4Array) {
                    if (TextUtils.isEmpty(keyValue)) {
                        continue;
                    }

                    if (!keyValue.contains("=")) {
                        behavor.addExtParam("ext" + notKVIndex, keyValue);
                        notKVIndex++;
                    } else { // key=value 形式，按第一个=拆分
                        String value = "";
                        int index = keyValue.indexOf("=");
                        String key = keyValue.substring(0, index);
                        if (index < keyValue.length() - 1) {
                            value = keyValue.substring(index + 1);
                        }
                        behavor.addExtParam(key, value);
                    }
                }
            }

        }
        return behavor;
    }

    private boolean needCloseConn(String k) {
        return false;
    }
}
