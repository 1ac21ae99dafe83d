/*
 * Decides when to cover the app with the gesture lock screen. As activity lifecycle callbacks it
 * tracks whether the app left the foreground: a pause schedules goBackground 1200 ms later, and
 * any resume in that window cancels it, so moving between activities doesn't count. A screen-off
 * broadcast also sets the flag. On the next resume, if the flag is set, a session and role exist,
 * a gesture is stored or flagged, and the activity is not excluded, the lock page opens through
 * Nav. The static flags are shared with GLCActivity, which clears isBackground after unlocking.
 */
package com.norriria.android.phone.customer.account.gesture;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码激活框架
 */
public class GestureLockCheckLifecycleCallback extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {
    /**
     * APP是否在后台
     */
    public static boolean isBackground;

    /** 是否已创建过MainActivity以外的页面 */
    public static boolean isAppUIStart;

    /** 不需要弹手势密码的Activity */
    private static final List<String> excludeClassNames = new ArrayList<String>();
    static {
        excludeClassNames.add("com.norriria.android.phone.customer.account.login.ui.LoginActivity_"); // 登录页面
        excludeClassNames.add("com.norriria.android.phone.customer.account.login.ui.LoginActivity"); // 登录页面(基线登录)
        // The lock screen and the setup screen are excluded so that resuming them never opens
        // another lock screen on top.
        excludeClassNames.add(GLCActivity.class.getName()); // 手势密码页面
        excludeClassNames.add(SetGestureLockActivity.class.getName()); // 手势密码设置页面
        excludeClassNames.add("com.alipay.android.app.hardwarepay.bracelet.activity.HardwareHandleActivity"); // alipay硬件页面(不直接设置Class)
        excludeClassNames.add("com.alipay.android.app.ui.quickpay.window.MiniWebActivity"); // alipay交易对话框(不直接设置Class)
        excludeClassNames.add("com.alipay.android.app.ui.quickpay.window.MiniPayActivity"); // alipay交易对话框(不直接设置Class)
        excludeClassNames.add("com.alipay.android.app.pay.MiniLaucherActivity"); // alipay mwallet页面
    }

    /**
     * 登陆服务
     */
    private LoginService loginService;

    /**
     * application上下文
     */
    private Context context;

    /**
     * Created along with this object, so goBackground runs on the looper of the thread that built
     * the callback.
     */
    private Handler handler = new Handler();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (loginService == null) {
            // The login service and the application context are looked up lazily on the first
            // created activity and kept from then on.
            loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        }

        if (context == null) {
            context = activity.getApplicationContext();
        }

        // Set for any activity other than MainActivity and never reset here.
        if (!"com.norriria.android.phone.MainActivity".equals(activity.getClass().getName())) {
            isAppUIStart = true;
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 进入后台后，如果后面1200ms内还有一个Activity起来了，则不算是切后台
        handler.postDelayed(goBackground, 1200);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 先清除其他Activity进入后台的标识
        handler.removeCallbacks(goBackground);

        /** 先判断是否需要手势密码校验 */
        boolean check = isNeedCheckGestureLock(activity);
        // The flag is cleared before acting, so a single return from the background triggers at
        // most one lock screen.
        isBackground = false;
        if (check) {
            if ("com.norriria.android.phone.MainActivity".equals(activity.getClass().getName())) {
                // Resuming MainActivity sets the flag again instead of opening the lock, which
                // leaves the check for the next activity that resumes.
                isBackground = true;
            } else {
                doCheckGestureView(activity);
            }
        }
    }

    private void doCheckGestureView(Activity activity) {
        // Opens GLCActivity through the app's URI router. GLCActivity is on the exclude list, so
        // its own resume does not trigger a second check.
        Nav.from(activity).toUri("mybank://account/gestureLockCheck");
    }

    /**
     * 判断是否需要弹手势密码校验
     * @param activity
     */
    private boolean isNeedCheckGestureLock(Activity activity) {
        //如果当前无会话，或者无角色，或无手势密码，则不需要启动手势密码校验
        return isBackground
                && loginService != null
                && !TextUtils.isEmpty(loginService.getAccountInfo().getSessionId())
                && !TextUtils.isEmpty(loginService.getAccountInfo().getRoleId())
                && (!TextUtils.isEmpty(GestureLockStore.getGestureLock(activity, loginService.getAccountInfo().getRoleId())) || GestureLockStore.hasGestureLock())
                && !isExcludeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity outState, Bundle outParams) {
    }

    /**
     * 去后台runnable
     */
    private Runnable goBackground = new Runnable() {

        @Override
        public void run() {
            // 如果已经是后台，就不需要再设置过了
            if (isBackground) {
                return;
            }

            // 如果不是最前端，则设置为后台
            if (!AppUtils.isAppOnForeground(context)) {
                isBackground = true;
            }
        }
    };

    /**
     * 当前activity不需要手势解锁
     *
     * @param activity
     * @return
     */
    private boolean isExcludeActivity(Activity activity) {
        return excludeClassNames.contains(activity.getClass().getName());
    }

    /**
     * 屏幕息屏广播
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only screen-off sets the flag; screen-on and other actions are ignored, so the lock
        // appears on the first resume after waking.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            isBackground = true;
        }

    }
}
