package com.norriria.android.phone.mvvm.vm;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.annotation.CallSuper;
import android.view.View;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;
import com.norriria.bkmycfg.common.service.gw.PushInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.PushRequest;

public class LogoutItemV320 extends CommonViewModel {
    public Action actionSPM;
    public String title;
    public String titleColor;
    public String titleBgColor;
    public String bgColor;
    public int paddingTop;
    public int paddingBottom;
    public Action getActionSPM(){
        return actionSPM;
    }
    @Override
    public void fillData(final View rootView) {
        // The listener goes on the child with id `setting_item_logout`, not on the root. Each bind
        // replaces the previous listener.
        rootView.findViewById(R.id.setting_item_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(v);
            }
        });
    }
    @Override
    @CallSuper
    public void onBindData(View rootView) {
        super.onBindData(rootView);
        fillData(rootView);

    }

    /**
     * Returns silently for a null action, a null URL or any other URL. It also does nothing when
     * the context is not an `Activity`, because `DialogHelper` is built from one.
     */
    private void handleAction(final View rootView){
        if(this.actionSPM == null){
            return;
        }
        if(actionSPM.getUrl() == null){
            return;
        }
        if(actionSPM.getUrl().equals("mybank://setting/logout")){
            if(rootView.getContext() instanceof Activity) {
                final DialogHelper dialogHelper = new DialogHelper((Activity) rootView.getContext());
                // show logout dialog
                dialogHelper.alert("", "你确定要退出网商银行？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A click is recorded only when the action has spm data.
                        if(LogoutItemV320.this.actionSPM.getSpm() != null) {
                            SpmTracker.click(rootView.getContext(), LogoutItemV320.this.actionSPM.getSpm().getSpmId(), LogoutItemV320.this.actionSPM.getSpm().getSpmBizCode());
                        }
                        // The clicked view is disabled so further taps do not start another
                        // logout. Nothing in this class enables it again.
                        rootView.setEnabled(false);
                        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                        AccountInfo accountInfo = loginService.getAccountInfo();
                        // `roleId` is read before the background task starts and before logout is
                        // requested. It is null when there is no account info.
                        final String roleId = accountInfo != null ? accountInfo.getRoleId() : null;
                        // Runs on `AsyncTask`'s default executor, off the main thread. Nothing
                        // orders it against the logout call below, so the two run concurrently.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                unbindPushInfo(roleId,rootView);
                            }
                        });
                        LoginService service = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                        dialogHelper.showProgressDialog("");
                        service.logout(new LoginService.LoginOutCallback() {
                            @Override
                            public void onLoginOut() {
                                // Posting through the view runs the code on the main thread after
                                // 1000 ms. The progress dialog stays up until then.
                                rootView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialogHelper.dismissProgressDialog();
                                        Nav.from(rootView.getContext()).toUri(NavUri.scheme("mybank").host("home").path("/index"));
                                    }
                                }, 1000);
                            }
                        });
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    // Does nothing extra; logout starts only from the confirm button.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }

    }

    private String getToken(View view) {
        // Returns "" when no push token has been stored.
        return SharePreferenceUtils.getDataFromSharePreference(view.getContext(), "com.norriria.android.phone.service", "pushToken", "");
    }

    /**
     * Maps NetworkUtils' 2G, 3G, WiFi, LTE and invalid types to labels; any other type gives an
     * empty string.
     */
    private String getNetworkState(View view){
        // Uses the application context for the network type query.
        int networkType = NetworkUtils.getNetType(view.getContext().getApplicationContext());
        String netType = "";
        if (networkType == NetworkUtils.NETWORK_TYPE_2G){
            return "2g";
        }else if(networkType == NetworkUtils.NETWORK_TYPE_3G){
            return "3g-4g";
        }else if (networkType == NetworkUtils.NETWORK_TYPE_WIFI){
            return "wifi";
        }else if (networkType == NetworkUtils.NETWORK_TYPE_LTE){
            return "lte";
        }else if (networkType == NetworkUtils.NETWORK_TYPE_INVALID){
            return "invalid";
        }
        // Still "" here, so any type not matched above gives an empty label.
        return netType;
    }

    /**
     * Builds the unbind request from app version, channel, device identifiers, OS data, the stored
     * push token and the network label, then sends it through the RPC proxy. Any exception is
     * caught and dropped, so a failed unbind never stops the logout flow.
     */
    protected void unbindPushInfo(String roleId,View view) {
        try {
            RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
            PushInfoFacade pushInfoFacade = rpcService.getRpcProxy(PushInfoFacade.class);
            PushRequest pushRequest = new PushRequest();
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            AppInfo appInfo = AppInfo.getInstance();
            pushRequest.appVersion = appInfo.getmProductVersion();
            pushRequest.channel = appInfo.getmChannels();
            pushRequest.deviceId = deviceInfo.getmDid();
            pushRequest.deviceModel = deviceInfo.getmMobileModel();
            pushRequest.deviceToken = getToken(view);
            pushRequest.imei = deviceInfo.getImei();
            pushRequest.imsi = deviceInfo.getImsi();
            pushRequest.netType = getNetworkState(view);
            pushRequest.osType = "android";
            pushRequest.osVersion = deviceInfo.getOsVersion();
            pushRequest.pushCoreType = "cloudPushCore";
            // A null `roleId` leaves the request's own default in place.
            if(roleId!=null){
                pushRequest.roleId = roleId;
            }
            pushInfoFacade.unBindPushInfo(pushRequest);
        } catch (Exception e) {
        }
    }
}
