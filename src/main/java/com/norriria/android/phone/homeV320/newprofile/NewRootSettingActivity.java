/*
 * Settings screen that wires rows to in-app routes, shows the app version, shows an extra settings
 * row only when remote config enables it, and handles logout. Logout goes through handleAction,
 * which asks for confirmation. It then unregisters this device's push binding by RPC on a
 * background thread while the login service logs out, and after logout it returns to the home
 * index. actionSPM is the state that makes handleAction act, and only onCreate sets it.
 */
package com.norriria.android.phone.homeV320.newprofile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.home.R;
import com.norriria.android.bankstatement.utils.AppCompactUtils;
import com.norriria.android.phone.homeV320.setting.BaseAppCompatActivity;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.bkmycfg.common.service.gw.PushInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.PushRequest;

public class NewRootSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Holds the logout route that handleAction checks; onCreate sets only its URL, never its spm.
     */
    private Action actionSPM = null;
    private LinearLayout mSecretSetting;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBarLightCompat();
        setContentView(R.layout.home_activity_newprofile);
        View view = findViewById(R.id.layoutRoot);
        int topSpace = new AppCompactUtils().getStatusbarHeight(this);
        // Top padding equal to the status bar height keeps content below the translucent status
        // bar set just above.
        view.setPadding(0, topSpace, 0, 0);
        findViewById(R.id.safe).setOnClickListener(this);
        findViewById(R.id.edu).setOnClickListener(this);
        findViewById(R.id.fx).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.bank_protocol).setOnClickListener(this);
        TextView versionView = (TextView) findViewById(R.id.version);
        // The label is the fixed prefix followed by the product version from AppInfo.
        String version = "版本号 " + AppInfo.getInstance().getmProductVersion();
        versionView.setText(version);
        findViewById(R.id.logout_root).setOnClickListener(this);
        mSecretSetting = (LinearLayout) findViewById(R.id.secret_setting);
        actionSPM = new Action();
        actionSPM.setUrl("mybank://setting/logout");
        final ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // The extra settings row is shown only when the app_secret_setting config is non-empty
        // JSON whose isShow field is the string "true"; a missing config or any other value hides
        // it.
        String config = configService.getConfig("app_secret_setting");
        if (!TextUtils.isEmpty(config)) {
            final JSONObject configObject = JSONObject.parseObject(config);
            String isShow = configObject.getString("isShow");
            if (TextUtils.equals(isShow, "true")) {
                mSecretSetting.setVisibility(View.VISIBLE);
                mSecretSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page URL is read from the config object each time the row is tapped,
                        // not when the screen is created.
                        Nav.from(v.getContext()).toH5(configObject.getString("url"));
                    }
                });
            } else {
                mSecretSetting.setVisibility(View.GONE);
            }
        } else {
            mSecretSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a fixed route; logout goes through the confirmation flow, and an
        // unlisted id does nothing.
        if (v.getId() == R.id.safe) {
            Nav.from(v.getContext()).toUri("mybank://setting/securityManager");
        } else if (v.getId() == R.id.edu) {
            Nav.from(v.getContext()).toUri("mybank://trans/transLimit");
        } else if (v.getId() == R.id.fx) {
            Nav.from(v.getContext()).toUri("mybank://h5app/offline?appId=20000213");
        } else if (v.getId() == R.id.about) {
            Nav.from(v.getContext()).toUri("mybank://setting/about");
        } else if (v.getId() == R.id.logout_root) {
            handleAction(v);
        } else if (v.getId() == R.id.bank_protocol) {
            Nav.from(this).toH5("https://render.alipay.com/p/c/k5erqmvm");
        }

    }

    private void handleAction(final View rootView) {
        if (actionSPM == null || actionSPM.getUrl() == null) {
            return;
        }
        // Acts only on the logout URL and only when the view's context is an Activity, which
        // DialogHelper is built from; otherwise the tap does nothing.
        if (actionSPM.getUrl().equals("mybank://setting/logout") &&
                rootView.getContext() instanceof Activity) {
            final DialogHelper alertHelper = new DialogHelper((Activity) rootView.getContext());
            alertHelper.alert("", "你确定要退出网商银行？",
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (actionSPM.getSpm() != null) {
                                SpmTracker.click(rootView.getContext(), actionSPM.getSpm().getSpmId(), actionSPM.getSpm().getSpmBizCode());
                            }
                            // Disabling the logout view stops a second tap from starting another
                            // logout while this one runs.
                            rootView.setEnabled(false);
                            LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                            AccountInfo accountInfo = loginService.getAccountInfo();
                            // The role id is read here on the main thread before the background
                            // task starts; with no account info it stays null and the request
                            // leaves it out.
                            final String roleId = (accountInfo == null) ? null : accountInfo.getRoleId();
                            // AsyncTask.execute runs the unbind off the main thread; nothing waits
                            // for it, so it may finish before or after logout completes.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    unbindPushInfo(roleId, rootView);
                                }
                            });
                            LoginService login = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                            // The progress dialog stays up from here until the delayed runnable
                            // dismisses it after logout.
                            alertHelper.showProgressDialog("");
                            login.logout(new LoginService.LoginOutCallback() {
                                @Override
                                public void onLoginOut() {
                                    // Waits 1000 ms after logout before dismissing the progress
                                    // dialog and opening the home index route.
                                    rootView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            alertHelper.dismissProgressDialog();
                                            Nav.from(rootView.getContext()).toUri(NavUri.scheme("mybank").host("home").path("/index"));
                                        }
                                    }, 1000);
                                }
                            });
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }
            );
        }
    }

    private String getToken(View rootView) {
        // Reads the saved push token, or an empty string if none is stored.
        return SharePreferenceUtils.getDataFromSharePreference(rootView.getContext(), "com.norriria.android.phone.service",
                "pushToken", "");
    }

    private String getNetworkState(View rootView) {
        // Maps the network type code to the label sent with the request; for example, 3 gives
        // "wifi", and any code not listed gives an empty string.
        int netState = NetworkUtils.getNetType(rootView.getContext().getApplicationContext());
        String netStateStr = "";
        if (netState == 1) {
            netStateStr = "2g";
        } else if (netState == 2) {
            netStateStr = "3g-4g";
        } else if (netState == 13) {
            netStateStr = "lte";
        } else if (netState == 3) {
            netStateStr = "wifi";
        } else if (netState == 0) {
            netStateStr = "invalid";
        }
        return netStateStr;
    }

    /**
     * Runs on the AsyncTask thread; rootView is used only to reach a Context, not to change any
     * view.
     */
    protected void unbindPushInfo(String roleId, View rootView) {
        try {
            RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
            PushInfoFacade pushInfoFacade = rpcService.getRpcProxy(PushInfoFacade.class);
            PushRequest pushRequest = new PushRequest();
            DeviceInfo devInfo = DeviceInfo.getInstance();
            AppInfo appInfo = AppInfo.getInstance();
            //app版本号
            pushRequest.appVersion = appInfo.getmProductVersion();
            //渠道
            pushRequest.channel = appInfo.getmChannels();
            //设备did
            pushRequest.deviceId = devInfo.getmDid();
            //设备型号
            pushRequest.deviceModel = devInfo.getmMobileModel();
            //推送token
            pushRequest.deviceToken = getToken(rootView);
            //imei
            pushRequest.imei = devInfo.getImei();
            //imsi
            pushRequest.imsi = devInfo.getImsi();
            //网络
            pushRequest.netType = getNetworkState(rootView);
            //系统
            pushRequest.osType = "android";
            //系统版本号
            pushRequest.osVersion = devInfo.getOsVersion();
            // roleId is set only when it is known, so otherwise the request field keeps its
            // default.
            pushRequest.pushCoreType = "cloudPushCore";
            if (roleId != null) {
                pushRequest.roleId = roleId;
            }
            // Any exception from service lookup, request building or the RPC is caught and
            // dropped, so nothing reports a failed unbind.
            pushInfoFacade.unBindPushInfo(pushRequest);
        } catch (Exception e) {
        }
    }
}
