/*
 * Bridges four page actions to native account flows: binding a bank card, binding an Alipay
 * account, unbinding a card, and an Alipay password check. handleEvent dispatches on the action
 * names that onPrepare registers. The unbind and password actions call native services and answer
 * the page from those services' callbacks. The two bind actions instead open an in-app screen and
 * park a callback in mBroadcastCallbacks, keyed by a broadcast action; PluginBroadcastReceiver
 * takes that callback out and runs it when the matching local broadcast arrives. The receiver is
 * registered in the constructor and unregistered in onRelease, which also drops any callbacks
 * still waiting.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.fc.custprod.biz.service.gw.model.CardInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.alipay.AlipayAuthCallback;
import com.norriria.android.phone.common.service.alipay.AlipayAuthResult;
import com.norriria.android.phone.common.service.alipay.AlipaySdkAuthService;
import com.norriria.android.phone.common.service.api.BizCommonService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;

import java.util.HashMap;
import java.util.Map;

public class MYBankAlipayPlugin extends H5SimplePlugin{

    private final static String ACTION_BIND_BANK_CARD = "bindBankCard";
    private final static String ACTION_BIND_ALIPAY_ACCOUNT = "bindAlipayAccount";
    private final static String ACTION_UNBIND_BANK_CARD = "unbindBankCard";
    private final static String ACTION_INPUT_ALIPAY_PWD = "inputAlipayPwd";

    private static final String BIND_LAIPAY_BROADCAST = "com.norriria.android.bind.alipay.result";
    private static final String BIND_CARD_BROADCAST = "com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS";

    /**
     * Pending results for the two bind flows, keyed by the broadcast action that will carry the
     * outcome. There is at most one entry per action, so starting the same bind again before its
     * broadcast arrives replaces the earlier callback, and only the newer page request gets an
     * answer.
     */
    private Map<String, PluginCallback> mBroadcastCallbacks = new HashMap<String, PluginCallback>();
    /**
     * One receiver per plugin instance; the same object is registered in the constructor and
     * unregistered in onRelease, so it must not be reassigned in between.
     */
    private PluginBroadcastReceiver mReceiver = new PluginBroadcastReceiver();

    /**
     * Receives the boolean "result" extra of a bind broadcast so the stored closure can turn it
     * into the page's success reply.
     */
    interface PluginCallback {
        void callback(boolean ret);
    }

    public MYBankAlipayPlugin() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BIND_LAIPAY_BROADCAST);
        intentFilter.addAction(BIND_CARD_BROADCAST);
        // Registration happens at construction, so broadcasts are heard for the whole plugin
        // lifetime; one that arrives before any bind action has stored a callback finds nothing in
        // the map and is ignored.
        LocalBroadcastManager.getInstance(H5Environment.getContext()).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onRelease() {
        // Drops pending bind callbacks so their bridge contexts are not answered after release;
        // the receiver is then unregistered to balance the registration in the constructor.
        mBroadcastCallbacks.clear();
        LocalBroadcastManager.getInstance(H5Environment.getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Anything other than the four registered actions falls through to the final else and is
        // reported as not handled.
        String action = event.getAction();
        if (ACTION_BIND_BANK_CARD.equals(action)) {
            bindBankCard(event, bridgeContext);
        } else if (ACTION_BIND_ALIPAY_ACCOUNT.equals(action)) {
            bindAlipayAccount(event, bridgeContext);
        } else if (ACTION_INPUT_ALIPAY_PWD.equals(action)) {
            inputAlipayPwd(event, bridgeContext);
        } else if (ACTION_UNBIND_BANK_CARD.equals(action)) {
            unbindBankCard(event, bridgeContext);
        } else {
            return false; // unhandled
        }

        return true; // handled
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Never intercepts; all work for this plugin happens in handleEvent.
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(ACTION_BIND_BANK_CARD);
        filter.addAction(ACTION_BIND_ALIPAY_ACCOUNT);
        filter.addAction(ACTION_INPUT_ALIPAY_PWD);
        filter.addAction(ACTION_UNBIND_BANK_CARD);
    }

    /**
     * Error codes sent to the page: 11 when the business service is not found, 10 when the service
     * reports a non-zero error code, and 12 when building the request or starting the call throws.
     * An error code of zero yields {success: true}.
     */
    private void unbindBankCard(final H5Event event, final H5BridgeContext bridgeContext) {
        final BizCommonService bizCommonService = (BizCommonService) ServiceManager.findServiceByInterface(BizCommonService.class.getName());
        if (bizCommonService == null) {
            bridgeContext.sendBridgeResult("error", Integer.valueOf(11));
        } else {
            try {
                DialogHelper dialogHelper = new DialogHelper(event.getActivity());
                // The card fields are read from the nested "param" object of the event parameters,
                // not from the top level.
                JSONObject param = H5Utils.getJSONObject(event.getParam(), "param", null);
                H5Log.d("unbindBankCard begin: " + param.toString());
                CardInfo cardInfo = new CardInfo();
                cardInfo.instId = H5Utils.getString(param, "instId");
                cardInfo.cardHolderName = H5Utils.getString(param, "cardHolderName");
                cardInfo.instName = H5Utils.getString(param, "instName");
                // All four fields are copied from the page as strings, and none is checked here
                // before the unbind call.
                cardInfo.cryptCardNo = H5Utils.getString(param, "cryptCardNo");
                bizCommonService.unbindBankCard(dialogHelper, cardInfo, new BizCommonService.BizCommonServiceCallback() {
                    @Override
                    public void onResult(int errorCode, Object obj) {
                        if (errorCode == 0) {
                            JSONObject result = new JSONObject();
                            result.put("success", true);
                            bridgeContext.sendBridgeResult(result);
                        } else {
                            bridgeContext.sendBridgeResult("error", Integer.valueOf(10));
                        }
                    }
                });
            } catch (Exception e) {
                bridgeContext.sendBridgeResult("error", Integer.valueOf(12));
            }
        }
    }

    /**
     * The page's callback is stored before navigating, so the success broadcast, which can only
     * arrive after the screen opens, finds it. The page then gets {success: result extra}, which
     * is false when the extra is missing.
     */
    private void bindBankCard(final H5Event event, final H5BridgeContext bridgeContext) {
        mBroadcastCallbacks.put(BIND_CARD_BROADCAST, new PluginCallback() {
            @Override
            public void callback(boolean ret) {
                JSONObject result = new JSONObject();
                result.put("success", ret);
                bridgeContext.sendBridgeResult(result);
            }
        });

        JSONObject param = event.getParam();
        Bundle extras = new Bundle();
        // These two flags are set to "true" on every call. isRoute and checkTransIn are copied
        // only when the page sent parameters, and go in as null when those keys are absent.
        extras.putString("promotionAccount", "true");
        extras.putString("hasUpgradeAccount", "true");
        if (param != null) {
            extras.putString("isRoute", param.getString("isRoute"));
            extras.putString("checkTransIn", param.getString("checkTransIn"));
        }
        Nav nav = Nav.from(event.getActivity()).withExtras(extras);
        nav.toUri(Uri.parse("mybank://account/bindAlipayBankCard"));
    }

    /**
     * An optional alipayId is URI-encoded and appended as a query parameter, so an id such as "a
     * b&c" becomes "a%20b%26c" and cannot break the query. An empty or missing id opens the screen
     * without a query.
     */
    private void bindAlipayAccount(final H5Event event, final H5BridgeContext bridgeContext) {
        String alipayId = H5Utils.getString(event.getParam(), "alipayId");
        String uri = "mybank://account/bindAlipay";
        if (!TextUtils.isEmpty(alipayId)) {
            uri += "?alipayId=" + Uri.encode(alipayId);
        }
        // Stored before navigating, as in bindBankCard, but under its own key, so a card bind and
        // an account bind can both wait at once without overwriting each other.
        mBroadcastCallbacks.put(BIND_LAIPAY_BROADCAST, new PluginCallback() {
            @Override
            public void callback(boolean ret) {
                JSONObject result = new JSONObject();
                result.put("success", ret);
                bridgeContext.sendBridgeResult(result);
            }
        });

        Nav nav = Nav.from(event.getActivity());
        nav.toUri(Uri.parse(uri));
    }

    /**
     * The login id, the alipayId (passed on as "userId") and a tip text go to the auth service in
     * a Bundle. On success the page gets {success: true, token, uuid}; otherwise it gets {success:
     * false}, and a business exception with code 13 is logged to the monitor.
     */
    private void inputAlipayPwd(final H5Event event, final H5BridgeContext bridgeContext) {
        final AlipaySdkAuthService service = (AlipaySdkAuthService) ServiceManager.findServiceByInterface(AlipaySdkAuthService.class.getName());
        if (null == service) {
            return;
        }

        JSONObject param = event.getParam();
        final String loginId = H5Utils.getString(param, "loginId");
        final String userId = H5Utils.getString(param, "alipayId");
        final String tip = H5Utils.getString(param, "tip");

        Bundle bundle = new Bundle();
        bundle.putString("loginId", loginId);
        bundle.putString("userId", userId);
        bundle.putString("tip", tip);

        DialogHelper dialogHelper = new DialogHelper(event.getActivity());
        // Created once per call and filled inside the callback, so each auth request has its own
        // reply object.
        final JSONObject obj = new JSONObject();
        service.auth(dialogHelper, event.getActivity(), bundle, new AlipayAuthCallback() {
            @Override
            public void onResult(AlipayAuthResult result) {
                if (result.isSuccess()) {
                    String uuid = result.getUuid();
                    String token = result.getToken();
                    obj.put("success", true);
                    obj.put("token", token);
                    obj.put("uuid", uuid);
                    bridgeContext.sendBridgeResult(obj);
                } else {
                    obj.put("success", false);
                    bridgeContext.sendBridgeResult(obj);
                    MonitorException me = new MonitorException(Integer.valueOf(13), "[alipay tradepwd fail]");
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_BIZ_EXCEPTION,
                            me);
                }
            }
        });
    }

    /**
     * Handles both bind broadcasts the same way: it removes the pending callback for that action
     * and, if one was waiting, passes it the "result" extra, defaulting to false.
     */
    private class PluginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BIND_LAIPAY_BROADCAST.equals(action)) {
                // Uses remove rather than get, so each stored callback runs at most once; a
                // repeated broadcast for the same action finds nothing and returns.
                PluginCallback callback = mBroadcastCallbacks.remove(BIND_LAIPAY_BROADCAST);
                if (null == callback) {
                    return;
                }
                callback.callback(intent.getBooleanExtra("result", false));
            } else if (BIND_CARD_BROADCAST.equals(action)) {
                PluginCallback callback = mBroadcastCallbacks.remove(BIND_CARD_BROADCAST);
                if (null == callback) {
                    return;
                }
                callback.callback(intent.getBooleanExtra("result", false));
            }
        }
    }
}
