/*
 * Runs process-wide startup for the app. It sets transport DNS switches, listens for local
 * app-center update broadcasts, starts logging, and sets gateway URLs. Then it runs either the
 * full or the security-mode Initializer, based on isSecurityMode() and whether this is the main
 * process. State is kept in static fields. This lets the broadcast receiver and exitSecurityMode
 * later run the full initialization that security mode held back. The constructor must run before
 * onCreate, because every method reads the Application from sApplication.
 */
package com.norriria.android.phone;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dingtalk.api.IRpcService;
import com.alipay.android.phone.mobilecommon.dingtalk.api.IRpcServiceInjector;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.httpdns.DnsEnv;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.manager.H5PluginManagerImpl;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.pushsdk.push.PushAddrConfig;
import com.norriria.android.phone.banktest.BankStatementTestActivity;
import com.norriria.android.phone.common.MYBankExceptionHandler;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.initialize.Initializer;
import com.norriria.android.phone.common.log.AndroidLogger;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.BkRpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.HttpHeaderUtil;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class MYApplicationDelegate {
    /**
     * Set only by exitSecurityMode after it runs Initializer.init, so that a later pass through
     * that method does not start a second full initialization.
     */
    static boolean sNormalInit;
    /**
     * Static, so the anonymous callbacks and static helpers can reach it. Each new delegate
     * overwrites it.
     */
    public static Application sApplication;
    /**
     * Becomes true when ACTION_APPS_READY arrives. MainActivity.gotoMain polls it before leaving
     * the launch screen.
     */
    public static boolean sAppCenterFinished;
    static boolean sEnterSecurityMode;
    /**
     * Set when the update check for appId "10000" ends, either with an update applied or with no
     * update.
     */
    static boolean sPatchFinished;
    /**
     * Set when an update for appId "10000" is reported as in progress.
     */
    static boolean sPatchUpdating;

    public MYApplicationDelegate(Application application) {
        sApplication = application;
    }

    public void onCreate() {
        TransportConfigureManager.getInstance().setValue(TransportConfigureItem.DNS_SWITCH, "T");
        TransportConfigureManager.getInstance().setValue(TransportConfigureItem.DNS_USE_SIGN, "64,64,64");
        // Registered before any initializer runs. LocalBroadcastManager only delivers to receivers
        // that are already registered, so broadcasts sent before this point would be lost.
        initBroadcastReceiver(sApplication);
        LoggerFactory.init(sApplication);
        initGatewayUrl();

        // Handed to Initializer, which decides when it runs. It injects the RPC adapter and
        // installs the H5 remoteLog interceptor.
        Initializer.runnable = new Runnable() {
            @Override
            public void run() {
                initFaceGatewayUrl();
                initH5IntercepCall();
            }
        };

        AndroidLogger.init(sApplication);
        // In security mode only the main process runs the reduced initialization. The IPv6 and
        // test-hook setup below is skipped in every process.
        if (isSecurityMode()) {
            if(isMainProcess()){
                Initializer.initForSecurityMode(sApplication);
            }
        } else {
            if (isMainProcess()) {
                Initializer.init(sApplication);
            }else if(sApplication.getApplicationContext().getApplicationInfo()!=null &&
                    (sApplication.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
                initForPush(sApplication);
            }
            // initIPV6 returns early outside the main process, but initTestCase runs in every
            // process that reaches this point.
            initIPV6();
            initTestCase();
        }
    }

    private void initTestCase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    Nav.registerPreprocessor(new Nav.NavPreprocessor() {
                        @Override
                        public boolean beforeNavTo(Intent intent) {
                            if (intent != null) {
                                Uri uri = intent.getData();
                                if (uri != null) {
                                    uri.getScheme();
                                    String path = uri.getPath();
                                    if (!"test".equals(uri.getHost())) {
                                        return true;
                                    }
                                    if ("/bankstatement".equals(path)) {
                                        Intent testIntent = new Intent(sApplication, BankStatementTestActivity.class);
                                        // NEW_TASK is required because the activity is started
                                        // from the Application context, not from an Activity.
                                        testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        sApplication.startActivity(testIntent);
                                    }
                                }
                            }
                            return false;
                        }
                    });
                } catch (Throwable e) {
                    // Any failure during the sleep or the registration is only logged, and the
                    // thread ends.
                    Log.e("start", "" + e.getMessage(), e);
                }
            }
        }).start();
    }

    private void initIPV6() {
        if (!isMainProcess()) {
            return;
        }
        // The IPv6 switch comes from BkRpcService and is copied once into TransportStrategy at
        // startup.
        BkRpcService rpcService = (BkRpcService) ServiceManager.findServiceByInterface(BkRpcService.class.getName());
        Log.d("ipv6", "IPV6Enable:" + rpcService.isIPV6Enable());
        TransportStrategy.setEnableIPv6(rpcService.isIPV6Enable());
    }

    private void initGatewayUrl() {
        // Each login pushes the new uid into the DNS environment, so later DNS requests carry the
        // current user.
        LoginUtils.addListener(new LoginUtils.LoginListener() {
            @Override
            public void onLogin(String uid) {
                DnsEnv.getInstance().setAmdcUid(uid);
            }
        });
        // The custom gateway URL is read from DefaultConfig under the key "gateway_url".
        ReadSettingServerUrl.getInstance().setCustGwURL(DefaultConfig.getConfig(sApplication.getApplicationContext(), "gateway_url"));
    }

    private void initFaceGatewayUrl(){
        // Adapter that forwards both calls to MicroModuleContext's RPC service, logging each call
        // under the tag "BIOLOGY".
        IRpcServiceInjector.getInstance().inject(new IRpcService() {
            @Override
            public <T> T getRpcProxy(Class<T> proxyInterface) {
                Log.i("BIOLOGY","MicroModuleContext.getInstance().getRpcService().getRpcProxy");
                return MicroModuleContext.getInstance().getRpcService().getRpcProxy(proxyInterface);
            }

            @Override
            public void setGW(String gw) {
                Log.i("BIOLOGY","gwUrl:"+gw);
                MicroModuleContext.getInstance().getRpcService().setGW(gw);
            }
        });
    }

    private void initH5IntercepCall() {
        // On every "remoteLog" H5 event, stores the source spm of the current top page in
        // HttpHeaderUtil.lastClickSpm.
        H5PluginManagerImpl.addEventInterceptor("remoteLog", new H5PluginManagerImpl.EventCalback() {
            @Override
            public void interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
                // The top page is unwrapped only when it is a WeakReference. Any other value
                // leaves lastClickSpm unchanged.
                if(SpmTracker.getTopPage()!=null && SpmTracker.getTopPage() instanceof WeakReference){
                    HttpHeaderUtil.lastClickSpm = SpmTracker.getSrcSpm(((WeakReference) SpmTracker.getTopPage()).get());
                }
            }
        });
    }

    private void initForPush(Application context) {
        // Turns off settings-app addresses so that the host and port set below are used.
        PushAddrConfig.setUseSettingApp(false);

        String pushHost = DefaultConfig.getConfig(context.getApplicationContext(), "rome.push.gw");
        Log.i("Initializer", "pushHost:" + pushHost);
        PushAddrConfig.setDebugXmppHost(pushHost);
        // A port value that does not parse as an integer throws NumberFormatException, and that
        // exception propagates out of onCreate.
        PushAddrConfig.setDebugXmppPort(Integer.valueOf(DefaultConfig.getConfig(context
                .getApplicationContext(), "rome.push.port")));
    }

    /**
     * Compares this process's name with the package name. A suffixed process name gives false.
     * When the name cannot be found (null or empty), the process is treated as main and true is
     * returned.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String processName = getProcessName(sApplication, pid);
        if (!TextUtils.isEmpty(processName)) {
            return processName.equals(sApplication.getApplicationContext().getPackageName());
        }
        return true;
    }

    /**
     * Scans the running app processes for the matching pid. Returns null when the list is null or
     * has no match.
     */
    private static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();

        if(l == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : l) {
            if (info.pid == pid) {
                return info.processName;
            }
        }

        return null;
    }

    public static boolean isSecurityMode() {
        return sEnterSecurityMode;
    }

    /**
     * Does nothing unless security mode is on. Otherwise it clears the flag and informs the
     * exception handler, then runs the full Initializer in the main process, at most once through
     * this path.
     */
    public void exitSecurityMode() {
        if (!isSecurityMode()) {
            return;
        }
        sEnterSecurityMode = false;
        MYBankExceptionHandler.setSecurityMode(sApplication, false);
        if (sNormalInit) {
            return;
        }
        if (isMainProcess()) {
            Initializer.init(sApplication);
            sNormalInit = true;
        }
    }

    private void initBroadcastReceiver(final Application application) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(application);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norriria.appcenter.ACTION_APP_UPDATED");
        intentFilter.addAction("com.norriria.appcenter.ACTION_APP_UPDATING");
        intentFilter.addAction("com.norriria.appcenter.ACTION_APP_NO_UPDATE");
        intentFilter.addAction("com.norriria.appcenter.ACTION_APPS_READY");

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // APPS_READY is accepted for any appId. Every other action is handled only when
                // appId is "10000".
                if (TextUtils.equals(intent.getAction(), "com.norriria.appcenter.ACTION_APPS_READY")) {
                    sAppCenterFinished = true;

                    Log.d("MYApplication", "MYApplication receive ACTION_APPCENTER_APPS_READY");
                    return;
                }

                String appId = intent.getStringExtra("appId");
                if (!TextUtils.equals(appId, "10000")) {
                    return;
                }
                if (TextUtils.equals(intent.getAction(), "com.norriria.appcenter.ACTION_APP_UPDATED")) {
                    // Records the applied update in the "hotspot" preferences under "update"
                    // before leaving security mode.
                    SharePreferenceUtils.writeDataToSharePreference(application, "hotspot", "update", "true");
                    sPatchFinished = true;
                    exitSecurityMode();
                } else if (TextUtils.equals(intent.getAction(), "com.norriria.appcenter.ACTION_APP_UPDATING")) {
                    sPatchUpdating = true;
                } else if (TextUtils.equals(intent.getAction(), "com.norriria.appcenter.ACTION_APP_NO_UPDATE")) {
                    sPatchFinished = true;
                    exitSecurityMode();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }
}
