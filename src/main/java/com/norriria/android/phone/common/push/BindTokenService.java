/*
 * Reacts to one fixed action by reporting the push token it carries, together with app, device and
 * network details, to a remote push-info facade through an RPC proxy. The token arrives in the
 * "push_adtoken" extra. The RPC runs inside an AsyncTask started from the service's worker thread.
 * Any exception in the call, including a missing RPC service, is caught and logged as a warning,
 * so no failure reaches the caller.
 */
package com.norriria.android.phone.common.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.bkmycfg.common.service.gw.PushInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.PushRequest;
import com.norriria.mrpc.result.CommonResult;

public class BindTokenService extends IntentService {

    /**
     * Logs under the same tag as the message-receiving service.
     */
    private static Logger LOG = LoggerFactory.getInstance("RecvMsgIntentService");

    public BindTokenService() {
        super("BindTokenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a null action ends handling without work.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        LOG.i("onHandleIntent: action = " + action);

        if (action == null) {
            return;
        }

        // Only this exact string triggers binding. RecvMsgIntentService builds its bind action
        // from the package name plus ".push.action.BIND_TOKEN", so the two match only when the
        // package name equals "com.norriria.android.phone".
        if (action.equals("com.norriria.android.phone.push.action.BIND_TOKEN")) {
            bindToken(intent);
        }
    }

    private void bindToken(Intent intent) {
        // Captured as final for the anonymous task; it is null when the extra is absent.
        final String registrationId = intent.getStringExtra("push_adtoken");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // If the service lookup returns null, the next line throws and the catch below
                    // logs the failure.
                    RpcService rpcService = (RpcService) ServiceManager
                        .findServiceByInterface(RpcService.class.getName());
                    PushInfoFacade pushInfoFacade = rpcService.getRpcProxy(PushInfoFacade.class);

                    PushRequest pushRequest = new PushRequest();
                    DeviceInfo deviceInfo = DeviceInfo.getInstance();
                    AppInfo appInfo = AppInfo.getInstance();
                    pushRequest.appVersion = appInfo.getmProductVersion();
                    pushRequest.channel = appInfo.getmChannels();
                    pushRequest.deviceId = deviceInfo.getmDid();
                    pushRequest.deviceModel = deviceInfo.getmMobileModel();
                    pushRequest.deviceToken = registrationId;
                    pushRequest.imei = deviceInfo.getImei();
                    pushRequest.imsi = deviceInfo.getImsi();
                    // Network type is mapped to a label by getNetworkState.
                    pushRequest.netType = getNetworkState();
                    pushRequest.osType = "android";
                    pushRequest.osVersion = deviceInfo.getOsVersion();
                    pushRequest.pushCoreType = "cloudPushCore";

                    // A null result is neither logged nor treated as an error.
                    CommonResult result = pushInfoFacade.reportDeviceInfo(pushRequest);
                    if (result != null) {
                        LOG.i("onRegister: bindDeviceInfo, result.success:" + result.success + ";result.resultView:"
                            + result.resultView);
                    }
                } catch (Exception e) {
                    LOG.w("bind device info failed, e.getMessage():" + e.getMessage());
                }
                // AsyncTask with a Void result requires this null return.
                return null;
            }
        }.execute();
    }

    private String getNetworkState() {
        String state = "";
        // Type 1 becomes "2g", 2 becomes "3g-4g", 3 becomes "wifi", 13 becomes "lte" and 0 becomes
        // "invalid". Any other value leaves the empty string.
        int nettype = NetworkUtils.getNetType(getApplicationContext());
        switch (nettype) {
            case 1:
                state = "2g";
                break;
            case 2:
                state = "3g-4g";
                break;
            case 3:
                state = "wifi";
                break;
            case 13:
                state = "lte";
                break;
            default:
                if (nettype == 0) {
                    state = "invalid";
                }
                break;
        }

        return state;
    }
}
