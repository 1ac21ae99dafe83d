/*
 * Opens a native checkout screen or the SMS composer for an H5 page. For cashierDesk, handleEvent
 * validates the payment fields, stores a callback keyed by the broadcast action, and navigates to
 * the checkStand URI with the fields as extras. The result comes back later as a local broadcast,
 * which PluginBroadcastReceiver hands to that callback to forward to the page. For showSmsPage, it
 * starts an ACTION_SENDTO intent with the number and text. The receiver is registered in onPrepare
 * and unregistered in onRelease, so those two calls must come in pairs.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.service.Nav;

import java.util.HashMap;
import java.util.Map;

public class MyBankCheckStandPlugin extends H5SimplePlugin {
    private final String SHOW_CHECK_STAND = "cashierDesk";
    private final String SHOW_SMS_PAGE = "showSmsPage";
    private final String BROADCAST_ACTION = "com.norriria.android.send.payInfo";
    /**
     * Holds at most one callback, because every cashierDesk call stores its callback under the
     * same BROADCAST_ACTION key. A second call made before the first result arrives replaces the
     * first page's callback.
     */
    private Map<String, PluginCallback> mBroadcastCallbacks = new HashMap<String, PluginCallback>();
    private final String TAG = "MyBankCheckStandPlugin";
    /**
     * Created in onPrepare; onRelease unregisters this same instance.
     */
    private PluginBroadcastReceiver mReceiver;

    /**
     * Receives the extras of the result broadcast.
     */
    interface PluginCallback {
        void callback(Bundle bundle);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(SHOW_CHECK_STAND);
        filter.addAction(SHOW_SMS_PAGE);

        mReceiver = new PluginBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        // Registration uses the context from H5Environment rather than the activity, so the
        // receiver stays registered until onRelease.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(H5Environment.getContext());
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        // Each failure path below still returns true, so the event is consumed and answered with
        // INVALID_PARAM.
        if (event.getAction() != null && event.getAction().equals(SHOW_CHECK_STAND)) {
            JSONObject param = event.getParam();
            Activity activity = event.getActivity();

            if (activity == null) {
                Log.i(TAG, "show null");
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }

            Bundle bundle = new Bundle();
            // payBizNo and bizTitle are required. A missing or empty value rejects the call before
            // any callback is stored or any screen is opened.
            String payBizNo = H5Utils.getString(param, "payBizNo");
            if (payBizNo == null || payBizNo.equals("")) {
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            bundle.putString("payBizNo", payBizNo);

            String bizTitle = H5Utils.getString(param, "bizTitle");
            if (bizTitle == null || bizTitle.equals("")) {
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            bundle.putString("bizTitle", bizTitle);

            // When missing or empty, cashierType defaults to "mobile" and systemNo defaults to
            // "bkebppcenter".
            String cashierType = H5Utils.getString(param, "cashierType");
            if (cashierType == null || cashierType.equals("")) {
                cashierType = "mobile";
            }
            bundle.putString("cashierType", cashierType);

            String systemNo = H5Utils.getString(param, "systemNo");
            if (systemNo == null || systemNo.equals("")) {
                systemNo = "bkebppcenter";
            }
            bundle.putString("systemNo", systemNo);

            // Stored before navigating so the callback is in place before the checkout screen can
            // broadcast its result. It copies success, payBizNo, message and errorCode from the
            // broadcast extras into the reply to the page.
            mBroadcastCallbacks.put(BROADCAST_ACTION, new PluginCallback() {
                @Override
                public void callback(Bundle bundle) {
                    JSONObject h5Param = new JSONObject();
                    // Bundle.getBoolean returns false when the extra is absent, so a broadcast
                    // without success reports a failure.
                    h5Param.put("success", bundle.getBoolean("success"));
                    h5Param.put("payBizNo", bundle.getString("payBizNo"));
                    h5Param.put("message", bundle.getString("message"));
                    h5Param.put("errorCode", bundle.getString("errorCode"));
                    bridgeContext.sendBridgeResult(h5Param);
                }
            });

            Nav nav = Nav.from(activity);
            // The page gets no immediate reply; its answer arrives only through the broadcast
            // callback.
            nav.withExtras(bundle).toUri(Uri.parse("mybank://account/checkStand"));

            return true;
        } else if (event.getAction() != null && event.getAction().equals(SHOW_SMS_PAGE)) {
            JSONObject param = event.getParam();
            Activity activity = event.getActivity();

            if (activity == null) {
                Log.i(TAG, "show null");
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            String receiptTel = H5Utils.getString(param, "receiptTel");
            if (receiptTel == null || receiptTel.equals("")) {
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            String smsCommand = H5Utils.getString(param, "smsCommand");
            if (smsCommand == null || smsCommand.equals("")) {
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            // ACTION_SENDTO with an smsto: URI opens a messaging app prefilled with receiptTel and
            // the sms_body text. No bridge result is sent on this path, so the page is not told
            // whether a message was sent.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + receiptTel));
            intent.putExtra("sms_body", smsCommand);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(H5Environment.getContext());
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    private class PluginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BROADCAST_ACTION.equals(action)) {
                // The callback is looked up but not removed, so a repeated broadcast reaches the
                // same page callback again.
                PluginCallback callback = mBroadcastCallbacks.get(action);
                if (callback != null) {
                    callback.callback(intent.getExtras());
                }
            }
        }
    }
}
