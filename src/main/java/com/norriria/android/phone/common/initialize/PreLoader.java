/*
 * Runs app startup setup as a Runnable, using the Application given to the constructor. It
 * registers an exception handler, initializes Fresco, device and app info, the security SDK and
 * the RDS client. On first run, while the "first_run" preference still reads "0", it reflectively
 * calls a static saveLoginInfo with empty strings, then stores "1".
 */
package com.norriria.android.phone.common.initialize;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.norriria.android.phone.common.MYBankExceptionHandler;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.lang.reflect.Method;

public class PreLoader implements Runnable{


    private Application mApp;

    public PreLoader(Application application){
        mApp = application;
    }

    @Override public void run() {
        //注册异常处理器
        MYBankExceptionHandler exceptionHandler = new MYBankExceptionHandler(mApp.getApplicationContext());
        // Registered first, so the handler is installed before the later SDK initializers run.
        exceptionHandler.init();

        //初始化Fresco图片组件
        Fresco.initialize(mApp);

        DeviceInfo.createInstance(mApp.getApplicationContext());
        AppInfo.createInstance(mApp.getApplicationContext());
        //安全sdk初始化
        SecurityGuardManager.getInitializer().initialize(mApp.getApplicationContext());
        // 设备操作安全检查
        RDSClient.init(mApp);


        // 首次运行时初始化登录信息
        boolean isFirstRun = TextUtils.equals(SharePreferenceUtils.getDataFromSharePreference(mApp, "mybank", "first_run", "0"), "0");
        try {
            if (isFirstRun) {
                // The class is found by name at runtime, so a lookup failure lands in the empty
                // catch.
                Class clz = Class.forName("com.norriria.android.phone.customer.account.gesture.util.LoginUtils");
                Method method = clz.getMethod("saveLoginInfo", Context.class, String.class, String.class, String.class, String.class, String.class);
                method.invoke(null, mApp, "", "", "", "", "");
                // Written only after invoke returns, so any failure leaves the flag at "0" and the
                // step is retried next run.
                SharePreferenceUtils.writeDataToSharePreference(mApp, "mybank", "first_run", "1");
            }
        } catch (Exception e) {}


    }
}
