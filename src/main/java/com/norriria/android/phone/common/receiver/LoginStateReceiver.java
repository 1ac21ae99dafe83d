/*
 * Binds the device's push registration to the logged-in user once a login-success broadcast
 * arrives. onReceive hands the work to an AsyncTask so the blocking RPC runs off the main thread.
 * bindUser fills a PushRequest from app info, device info, the stored push token and the current
 * network type. It calls the push gateway only when the login service reports an account with a
 * non-empty session id. Results are logged, and failures are logged as warnings and not rethrown.
 */
package com.norriria.android.phone.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.bkmycfg.common.service.gw.PushInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.PushRequest;
import com.norriria.mrpc.result.CommonResult;

public class LoginStateReceiver extends BroadcastReceiver{
    
    private static Logger LOG = LoggerFactory.getInstance("LoginStateReceiver");
    
    @Override
    public void onReceive(final Context context, Intent intent){

        String action = intent.getAction();

        LOG.d("onReceive action is :" + action);
        
        if("com.norriria.login.ACTION_LOGIN_SUCCESS".equalsIgnoreCase(action)){
            // Uses the context captured by onReceive; the task returns null because only the side
            // effect matters.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    bindUser(context);
                    return null;
                }
            }.execute();
            
        }
    }
    
    /**
     * Maps the RPC library's net-type codes to labels; any code not listed, such as 4, returns the
     * empty string.
     */
    private String getNetworkState(Context context) {
        String netWork = "";
        int netType = NetworkUtils.getNetType(context);
        if (netType == 1) {// 2G
            netWork = "2g";
        } else if (netType == 2) { // 3G
            netWork = "3g-4g";
        } else if (netType == 3) { // WIFI
            netWork = "wifi";
        } else if (netType == 13) { // 4G
            netWork = "lte";
        } else if (netType == 0) { // 无网络
            netWork = "invalid";
        }
        return netWork;
    }
    
    /**
     * Reads the push token from the named shared-preferences file, giving the empty string when
     * none was saved.
     */
    private String getToken(Context context) {

        return SharePreferenceUtils.getDataFromSharePreference(
            context, "com.norriria.android.phone.service", "pushToken",
            "");
    }
    
    private void bindUser(final Context context) {
        try {
            PushInfoFacade pushInfoFacadeRpc = ((RpcService) ServiceManager.findServiceByInterface(RpcService.class
                .getName())).getRpcProxy(PushInfoFacade.class);

            // The request is filled before the session check, so with no session the built request
            // is simply discarded.
            PushRequest request = new PushRequest();
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            AppInfo appInfo = AppInfo.getInstance();

            request.appVersion = appInfo.getmProductVersion();
            request.channel = appInfo.getmChannels();
            request.deviceId = deviceInfo.getmDid();
            request.deviceModel = deviceInfo.getmMobileModel();
            request.deviceToken = getToken(context);
            request.imei = deviceInfo.getImei();
            request.imsi = deviceInfo.getImsi();
            request.netType = getNetworkState(context);
            request.osType = "android";
            request.osVersion = deviceInfo.getOsVersion();
            request.pushCoreType = "cloudPushCore";

            LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
            AccountInfo info = loginService.getAccountInfo();

            // Without an account or a session id there is no user to bind, so the method returns
            // before any network call.
            if (null == info || TextUtils.isEmpty(info.getSessionId())) {
                return;
            }
            CommonResult result = pushInfoFacadeRpc.bindPushInfo(request);

            // A null result is skipped without logging; only a non-null reply has its success flag
            // and view message logged.
            if (null != result) {
                LOG.i("onRegister: bindPushInfo, result.success:" + result.success
                      + ";result.resultView:" + result.resultView);
            }
        } catch (Exception e) {
            // Any exception from service lookup, request building or the RPC ends here, logged
            // with its message only.
            LOG.w("onRegitster:bind push info failed, e.getMessage():" + e.getMessage());
        }
    }    
    private static void loginUpload(){
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        Behavor commitBehavor = new Behavor();
        commitBehavor.setSeedID("login");
        
        String userId = loginService.getAccountInfo().getRoleId();
        commitBehavor.setParam1(userId);
        commitBehavor.setParam2("BroadcastReceiver");
        
        com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().setUserId(userId);
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(null, commitBehavor);
    }

}
