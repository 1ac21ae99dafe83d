/*
 * Models the logout row: it stores a title, its colour and one action, and handleClick decides
 * what a tap does from the action's URL. The logout URL opens a confirm dialog. Confirming records
 * the click, disables the row, reads the current role id, starts unbindPushInfo on a background
 * thread, and calls the login service's logout while a progress dialog shows. When logout reports
 * completion, the app waits one second, dismisses the progress dialog and navigates to its home
 * page. Any other URL is routed by its scheme as an in-app link or an H5 page.
 */
package com.norriria.vm;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import com.norriria.android.phone.customer.SettingLog;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.bkmycfg.common.service.gw.PushInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.PushRequest;
import com.norriria.mrpc.result.CommonResult;

public class MyInfoLogout extends ViewModel {

    private String title;
    private String titleColor;
    private Action universalAction;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColor() {
        return this.titleColor;
    }

    public void setUniversalAction(Action universalAction) {
        this.universalAction = universalAction;
    }

    public Action getUniversalAction() {
        return this.universalAction;
    }


    /**
     * Returns early with no effect when there is no action or the action has no URL.
     */
    public void handleClick(final View view) {
        if (universalAction == null) {
            return;
        }
        if (universalAction.getUrl() == null) {
            return;
        }

        if (universalAction.getUrl().equals("mybank://setting/logout")) {
            // The dialog helper needs an Activity, so on any other context type the logout tap
            // does nothing.
            if (view.getContext() instanceof Activity) {
                mAlertHelper = new DialogHelper((Activity) view.getContext());
                mAlertHelper.alert("", "你确定要退出网商银行？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (universalAction.getSpm() != null) {
                            SpmTracker.click(view.getContext(), universalAction.getSpm().getSpmId(), universalAction.getSpm().getSpmBizCode());
                        }
                        // Disabling the view stops further taps on it from starting a second
                        // logout while this one runs.
                        view.setEnabled(false);
                        final String roleId;
                        LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
                        final AccountInfo accountInfo = loginService.getAccountInfo();
                        // The role id is read here, before logout is called, and captured as a
                        // final so the background task uses that value; with no account info it is
                        // null.
                        roleId = accountInfo != null ? accountInfo.getRoleId() : null;
                        // The push unbind runs on a background thread and is not awaited, so it
                        // proceeds alongside logout and its outcome does not affect navigation.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                unbindPushInfo(roleId, view);
                            }
                        });
                        LoginService service = ServiceManager.findServiceByInterface(LoginService.class.getName());
                        mAlertHelper.showProgressDialog("");
                        service.logout(new LoginService.LoginOutCallback() {
                            @Override
                            public void onLoginOut() {
                                // Navigation home waits 1000 ms after the logout callback;
                                // mAlertHelper is the helper set when the dialog opened.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAlertHelper.dismissProgressDialog();
                                        NavUri navUri = NavUri.scheme("mybank").host("home").path("/index");
                                        Nav.from(view.getContext()).toUri(navUri);
                                    }
                                }, 1000l);
                            }
                        });
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        } else {

            // indexOf(...) == 0 is a prefix test; a URL with neither the app scheme nor an http or
            // https prefix is ignored.
            if (universalAction.getUrl().indexOf("mybank://") == 0) {
                String url = universalAction.getUrl();
                Nav.from(view.getContext()).toUri(url);
            }
            if (universalAction.getUrl().indexOf("http://") == 0 || universalAction.getUrl().indexOf("https://") == 0) {
                Nav.from(view.getContext()).toH5(universalAction.getUrl());
            }

        }

    }

    /**
     * Set each time the logout confirm dialog is built, then reused by the callbacks to show and
     * dismiss the progress dialog.
     */
    protected DialogHelper mAlertHelper;

    /**
     * Builds a push request from app and device info and sends it through the unbind RPC on the
     * calling thread; handleClick calls it from a background thread. Any exception, including a
     * missing service, is caught and logged as a warning, and a null result is not logged.
     */
    protected void unbindPushInfo(String roleId, View view) {
        try {
            PushInfoFacade rpcService = ((RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName())).getRpcProxy(PushInfoFacade.class);
            PushRequest request = new PushRequest();
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            AppInfo appInfo = AppInfo.getInstance();
            //appVersion
            request.appVersion = appInfo.getmProductVersion();
            //channel
            request.channel = appInfo.getmChannels();
            //deviceId
            request.deviceId = deviceInfo.getmDid();
            //deviceModel
            request.deviceModel = deviceInfo.getmMobileModel();
            //deviceToken
            request.deviceToken = getToken(view);
            //imei
            request.imei = deviceInfo.getImei();
            //imsi
            request.imsi = deviceInfo.getImsi();
            //netType
            request.netType = getNetworkState(view);
            //osType
            request.osType = "android";
            //osVersion
            request.osVersion = deviceInfo.getOsVersion();
            //pushCoreType
            request.pushCoreType = "cloudPushCore";
            // roleId is assigned only when known, leaving the request's default otherwise.
            if (roleId != null) {
                request.roleId = roleId;
            }
            CommonResult ret = rpcService.unBindPushInfo(request);
            if (ret != null) {
                SettingLog.i("onRegister: bindDeviceInfo, result.success:" + ret.success + ";result.resultView:" + ret.resultView);
            }
        } catch (Exception e) {
            SettingLog.w("onRegitster:bind device info failed, e.getMessage():" + e.getMessage());
        }
    }


    /**
     * Reads the stored push token from shared preferences, returning an empty string when none was
     * saved.
     */
    private String getToken(View view) {
        return SharePreferenceUtils.getDataFromSharePreference(view.getContext(), "com.norriria.android.phone.service", "pushToken", "");
    }

    /**
     * Maps the network type code to a label: 0 to "invalid", 1 to "2g", 2 to "3g-4g", 3 to "wifi"
     * and 13 to "lte"; any other code, such as 5, yields an empty string.
     */
    private String getNetworkState(View view) {
        String result = "";
        int type = NetworkUtils.getNetType(view.getContext().getApplicationContext());
        if (type == 0) {
            result = "invalid";
        } else if (type == 1) {
            result = "2g";
        } else if (type == 2) {
            result = "3g-4g";
        } else if (type == 3) {
            result = "wifi";
        } else if (type == 13) {
            result = "lte";
        }
        return result;
    }
}
