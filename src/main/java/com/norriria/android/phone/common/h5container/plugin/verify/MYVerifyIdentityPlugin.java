/*
 * Web bridge plugin that answers the verifyIdentity action by starting an identity-verification
 * flow. handleEvent routes the event to callVerify, which reads the page's parameters, copies the
 * remaining ones into a Bundle, picks the RPC channel for the engine and then chooses a start
 * method by verifyType. The result comes back asynchronously through an H5PluginVIListener or
 * H5PluginVIListenerOfVid, which sends the JSON reply. The injection on the shared
 * IRpcServiceInjector is reset before starting, except for an unrecognised non-empty pubkey, so
 * that setting carries over between calls.
 */
package com.norriria.android.phone.common.h5container.plugin.verify;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.rpc.IRpcService;
import com.alipay.mobile.verifyidentity.rpc.IRpcServiceInjector;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.math.BigDecimal;

public class MYVerifyIdentityPlugin extends H5SimplePlugin {
    /**
     * Parameter and reply keys shared with the listeners; logonId is defined under two names with
     * the same value.
     */
    public static class Constants {
        public static final String VI_ENGINE_APPID = "20000666";
        public static final String LOGON_ID = "logonId";
        public static final String VI_ENGINE_TOKEN = "token";
        public static final String VI_ENGINE_IS_NEED_FP = "isNeedFP";
        public static final String FaceConst_IS_WELCOME_HIDDEN = "isWelcomePageHidden";
        public static final String VI_ENGINE_RESULT_CODE = "code";
        public static final String VI_ENGINE_DO_PRE_LOAD = "doPreLoad";
        public static final String VI_ENGINE_IS_NEED_BIO = "isNeedBio";
        public static final String VI_ENGINE_CALLBACKURL = "callbackUrl";
        public static final String VI_ENGINE_BIZNAME = "bizName";
        public static final String BODY_CONTENT = "bodyContent";
        public static final String KEY_HEADLINE = "keyHeadline";
        public static final String KEY_FOOTREMAEK = "keyFootRemark";
        public static final String LOADING_TIP = "loadingTip";
        public static final String PrivacyQuestionConst_STRATEGY_ID = "strategy_id";
        public static final String VI_ENGINE_VERIFY_TYPE = "verifyType";
        public static final String VI_ENGINE_VERIFYID = "verifyId";

        public static final String VI_ENGINE_FAST_LOGONID = "logonId";
        public static final String VI_ENGINE_FAST_BIZID = "bizId";
        public static final String VI_ENGINE_FAST_SCENEID = "sceneId";
        public static final String VI_ENGINE_FAST_BIZDATA = "bizRequestData";
        public static final String VI_ENGINE_FAST_BIZ_RES_DATA = "bizResponseData";
        public static final String VI_ENGINE_FAST_MODULENAME = "nextStep";
        public static final String VI_ENGINE_FAST_MODULEDATA = "moduleData";
    }

    /**
     * Bridge action name registered in onPrepare and matched in handleEvent.
     */
    public static final String VERIFY_IDENTITY = "verifyIdentity";

    private static final String TAG = "MYVerifyIdentityPlugin";

    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(VERIFY_IDENTITY);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bc) {
        // Returning true claims the event; any other action returns false and is left unhandled
        // here.
        if (VERIFY_IDENTITY.equals(event.getAction())) {
            callVerify(event, bc);
            return true;
        }
        return false;
    }

    private void callVerify(final H5Event event, final H5BridgeContext bridgeContext) {
        JSONObject param = event.getParam();
        // Without parameters the page gets a bare reply with code "2000" and no flow starts.
        if (null == param) {
            JSONObject returnObj = new JSONObject();
            returnObj.put("code", "2000");
            bridgeContext.sendBridgeResult(returnObj);
            return;
        }

        String action = param.getString("action");
        // The getBioInfo action returns the engine's bio info string as actionResult and starts no
        // verification.
        if (TextUtils.equals(action, "getBioInfo")) {
            String bizContent = VerifyIdentityEngine.getInstance(event.getActivity()).getBioInfo();
            JSONObject returnObj = new JSONObject();
            returnObj.put("actionResult", bizContent);
            bridgeContext.sendBridgeResult(returnObj);
            return;
        }

        // These values are read before cleanParams strips their keys from the bundle, so they
        // reach the engine only as explicit arguments.
        String verifyId = H5Utils.getString(param, Constants.VI_ENGINE_VERIFYID);
        String token = H5Utils.getString(param, Constants.VI_ENGINE_TOKEN);
        String bizName = H5Utils.getString(param, Constants.VI_ENGINE_BIZNAME);

        String verifyType = H5Utils.getString(param, Constants.VI_ENGINE_VERIFY_TYPE);
        String logonId = H5Utils.getString(param, Constants.VI_ENGINE_FAST_LOGONID);
        String bizId = H5Utils.getString(param, Constants.VI_ENGINE_FAST_BIZID);
        String sceneId = H5Utils.getString(param, Constants.VI_ENGINE_FAST_SCENEID);
        String requestData = H5Utils.getString(param, Constants.VI_ENGINE_FAST_BIZDATA);
        String moduleName = H5Utils.getString(param, Constants.VI_ENGINE_FAST_MODULENAME);
        String moduleData = H5Utils.getString(param, Constants.VI_ENGINE_FAST_MODULEDATA);

        // Every other key the page sent, pubkey included, stays in the bundle and is handed to the
        // engine as extra options.
        Bundle bundle = cleanParams(toBundle(param));
        // A non-empty pubkey other than the default is handled specially: the one value matched
        // below adds a gateway URL and a password-recovery URI and injects an RPC service that
        // delegates to the app's RpcService, while any other value leaves both bundle and injector
        // untouched.
        if (!TextUtils.isEmpty(bundle.getString("pubkey")) && (!TextUtils.equals(bundle.getString("pubkey"), "alipay"))) {
            if (TextUtils.equals(bundle.getString("pubkey"), "mybank")) {
                bundle.putString("gwUrl", DefaultConfig.getDefaultConfig("gateway_url"));
                bundle.putString("get_back_pwd_uri", "mybank://setting/pwdManage");
                final RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
                // setGW does nothing here, so a gateway passed in through it is ignored.
                IRpcServiceInjector.getInstance().inject(new IRpcService() {
                    @Override
                    public <T> T getRpcProxy(Class<T> proxyInterface) {
                        return rpcService.getOldSdkRpcProxy(proxyInterface);
                    }

                    @Override
                    public void setGW(String gw) {

                    }
                });
            }
        } else {
            // An empty or default pubkey is normalised to the default value, and null is injected
            // instead of a delegate.
            bundle.putString("pubkey", "alipay");
            IRpcServiceInjector.getInstance().inject(null);
        }

        // An empty or "standard" type (case-insensitive) starts a regular flow: by token alone
        // when verifyId is empty, otherwise by verifyId with the listener that echoes that id
        // back.
        if (TextUtils.isEmpty(verifyType) || "standard".equalsIgnoreCase(verifyType)) {
            if (TextUtils.isEmpty(verifyId)) {
                VerifyIdentityEngine.getInstance(event.getActivity()).startVerifyByToken(
                        token, bizName, bundle, new H5PluginVIListener(bridgeContext));
            } else {
                VerifyIdentityEngine.getInstance(event.getActivity()).startVerifyByVerifyId(
                        verifyId, token, bizName, bundle, new H5PluginVIListenerOfVid(bridgeContext));
            }

        } else if ("verify_init".equalsIgnoreCase(verifyType)) {
            // A fast flow started from logonId, sceneId, bizId and bizRequestData.
            VerifyIdentityEngine.getInstance(event.getActivity()).fastVerifyWithInitRequest(
                    logonId, sceneId, bizId, requestData,
                    bundle, new H5PluginVIListenerOfVid(bridgeContext), bizName);
        } else if ("verify_module".equalsIgnoreCase(verifyType)) {
            // Continues a flow at the module named by nextStep with its moduleData; any other
            // verifyType matches no branch, so nothing starts and no reply is sent.
            VerifyIdentityEngine.getInstance(event.getActivity()).fastVerifyWithModuleRequest(
                    verifyId, token, moduleName, moduleData,
                    requestData, bundle, new H5PluginVIListenerOfVid(bridgeContext), bizName);
        }
    }

    /**
     * Removes only the keys consumed as explicit arguments, mutating and returning the same
     * bundle.
     */
    private Bundle cleanParams(Bundle bundle) {
        bundle.remove(Constants.VI_ENGINE_VERIFYID);
        bundle.remove(Constants.VI_ENGINE_TOKEN);
        bundle.remove(Constants.VI_ENGINE_BIZNAME);

        bundle.remove(Constants.VI_ENGINE_VERIFY_TYPE);
        bundle.remove(Constants.VI_ENGINE_FAST_LOGONID);
        bundle.remove(Constants.VI_ENGINE_FAST_SCENEID);
        bundle.remove(Constants.VI_ENGINE_FAST_BIZID);
        bundle.remove(Constants.VI_ENGINE_FAST_BIZDATA);
        bundle.remove(Constants.VI_ENGINE_FAST_MODULENAME);
        bundle.remove(Constants.VI_ENGINE_FAST_MODULEDATA);
        return bundle;
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Never intercepts; all handling happens in handleEvent.
        return false;
    }

    public static Bundle toBundle(JSONObject params) {
        return toBundle(null, params);
    }

    /**
     * Fills the given bundle, or a new one when null, with each top-level entry of params; null or
     * empty params return the bundle unchanged, and a failing entry is logged and skipped so the
     * rest still copy.
     */
    public static Bundle toBundle(Bundle bundle, JSONObject params) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (params != null) {
            if (params.isEmpty()) {
                return bundle;
            }
            for (String key : params.keySet()) {
                try {
                    putIntoBundle(key, params.get(key), bundle);
                } catch (Exception e) {
                    VerifyLogCat.e(TAG, "toBundle exception", e);
                }
            }
        }
        return bundle;
    }

    /**
     * Values of other types, such as null or a BigDecimal, are dropped silently; nested JSON
     * objects and arrays are stored as their JSON text.
     */
    private static void putIntoBundle(String key, Object value, Bundle bundle) {
        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            // A float goes through its decimal string, so 0.1f is stored as 0.1 rather than the
            // 0.10000000149011612 a direct widening gives.
            bundle.putDouble(key, new BigDecimal(Float.toString((Float) value)).doubleValue());
        } else if (value instanceof JSON) {
            bundle.putString(key, ((JSON) value).toJSONString());
        }
    }
}
