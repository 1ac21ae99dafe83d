/*
 * Login screen hosting either the bank login fragment or the Alipay authorization login fragment,
 * chosen by a scene string from the launching intent or, failing that, the last stored login
 * scene. onCreate and onNewIntent both read the intent, show the fragment and announcement,
 * register local broadcast receivers and broadcast that the login page opened. Local broadcasts
 * close the page or are relayed as EventBus start events, and a LoginSwitchFragmentEvent swaps the
 * fragment. Leaving by the back icon or back key reports an empty result to LoginService; finish
 * and onDestroy release receivers, notify other pages and end page tracking.
 */
package com.norriria.android.phone.customer.account.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.common.track.TrackClick;
import com.norriria.android.phone.common.track.TrackUtils;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.KeyboardUtils;
import com.norriria.android.phone.customer.account.login.event.LoginMYBankStartEvent;
import com.norriria.android.phone.customer.account.login.event.LoginStartEvent;
import com.norriria.android.phone.customer.account.login.event.LoginSwitchFragmentEvent;
import com.norriria.android.phone.customer.account.login.utils.MyFragmentManager;
import com.norriria.android.phone.customer.account.utils.AccountLog;
import com.norriria.mobile.commonui.widget.MYImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录页面
 *
 */
public class LoginActivity extends CustomFragmentActivity implements View.OnClickListener {

    private MYImageView mIvBack;

    private MyFragmentManager mFragmentManager = new MyFragmentManager(this);
    private Bundle mLoginBundle;
    /**
     * Scene "person" selects bank login; any other value, including null or empty, selects Alipay
     * login.
     */
    private String mScene;

    /**
     * Actions received by mStartLoginReceiver and relayed as EventBus events.
     */
    public static final String ACTION_START_LOGIN = "ACTION_START_LOGIN.com.mybank.android.phone.customer.account.login.ui.LoginActivity";
    public static final String ACTION_START_MYBANK_LOGIN = "ACTION_START_MYBANK_LOGIN.com.mybank.android.phone.customer.account.login.ui.LoginActivity";
    public static final String LOGIN_ALIPAY = "alipay";
    public static final String LOGIN_MYBANK = "person";

    /**
     * Receivers are null whenever they are not registered; registerReceiver and
     * unregisterLoginReceivers rely on that to avoid double registration or unregistration.
     */
    private BroadcastReceiver mCloseLoginReceiver;
    private BroadcastReceiver mStartLoginReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);

        // Release builds, where the FLAG_DEBUGGABLE bit is clear, get FLAG_SECURE, which blocks
        // screenshots and showing the window on non-secure displays.
        boolean isDebuggableApp = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (!isDebuggableApp) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        initData();
        initView();
        registerReceiver();
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("com.norriria.android.phone.account.ACTION_LOGIN_PAGE_OPEN"));
        // EventBus registration happens only here, since registering the same subscriber twice
        // makes EventBus throw; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AccountLog.i("[LoginActivity]"+"onNewIntent");
        // setIntent must come before initData, which reads extras from getIntent.
        setIntent(intent);
        initData();
        initView();
        // A no-op while both receivers are still registered, because registerReceiver skips
        // non-null fields.
        registerReceiver();
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("com.norriria.android.phone.account.ACTION_LOGIN_PAGE_OPEN"));
    }

    @Override
    protected void initData() {
        mLoginBundle = getIntent().getExtras();
        // An intent scene wins even when empty; only a missing or null scene falls back to the
        // stored last_login scene, which defaults to "" and so to Alipay login.
        if (mLoginBundle != null && mLoginBundle.getString("scene") != null) {
            mScene = mLoginBundle.getString("scene");
        } else {
            mScene = SecurityStoreUtils.getDataFromSharePreference(this, "last_login", "scene", "");
        }
    }

    @Override
    protected void initView() {
        mIvBack = (MYImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        openLoginFragment(mScene);
        initNotification();
    }

    private void initNotification() {
        // Announcements appear only on the bank login page, fetched by the login index scheme;
        // without one the notification view is left as the layout defines it.
        if (!isBank(mScene)) {//仅在网商银行登录页面展示Notification
            return;
        }
        AnnouncementService sdk = (AnnouncementService) ServiceManager
                .findServiceByInterface(AnnouncementService.class.getName());
        final AnnouncementService.Announcement announcement
                = sdk.getAnnouncementByScheme("mybank://login/index");
        if (announcement != null) {
            View rl = findViewById(R.id.notification);
            rl.setVisibility(View.VISIBLE);
            // The banner is clickable and its icon visible only when a target URL is set.
            if (!TextUtils.isEmpty(announcement.targetUrl)) {
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserTrack.trackClick("mybanklogin_notice_clk");
                        Nav.from(LoginActivity.this).toUri(announcement.targetUrl);
                    }
                });
                findViewById(R.id.icon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.icon).setVisibility(View.GONE);
            }
            TextView textView = (TextView) findViewById(R.id.text);
            // The text view must be selected for the marquee to scroll, and a repeat limit of -1
            // makes it scroll indefinitely.
            textView.setSelected(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMarqueeRepeatLimit(-1);
            textView.setSingleLine(true);
            textView.setText(announcement.text);

        }
    }

    private void openLoginFragment(String scene) {
        // Bank login slides in from the left and Alipay login from the right, and each logs its
        // own page name and SPM id; onDestroy ends the same id for the current scene.
        if (isBank(scene)) {
            mFragmentManager.switchFragmentWithCache(R.id.fl_login, LoginMybankFragment.class.getName(),
                    mLoginBundle, R.anim.slide_in_left, R.anim.slide_out_right, 0, 0);
            UserTrack.openPage("page_mybanklogin");
            TrackIntegrator.getInstance().logPageStartWithSpmId("a93.b1390", this);
        } else {
            mFragmentManager.switchFragmentWithCache(R.id.fl_login, LoginAlipayByAuthFragment.class.getName(),
                    mLoginBundle, R.anim.slide_in_right, R.anim.slide_out_left, 0, 0);
            UserTrack.openPage("page_alipaylogin");
            TrackIntegrator.getInstance().logPageStartWithSpmId("a93.b1391", this);
        }
    }

    private boolean isBank(String scene) {
        return TextUtils.equals(scene, LOGIN_MYBANK);
    }

    private void registerReceiver() {
        if (mCloseLoginReceiver == null) {
            mCloseLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Finishes only while the field is set, so a delivery arriving after
                    // unregisterLoginReceivers cleared it is ignored.
                    if (null != mCloseLoginReceiver) {
                        finish();
                    }
                }
            };
            LocalBroadcastManager.getInstance(getBaseContext())
                    .registerReceiver(mCloseLoginReceiver,
                            new IntentFilter("com.norriria.android.phone.account.ACTION_CLOSE_LOGIN_PAGE"));
        }
        if (mStartLoginReceiver == null) {
            mStartLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Each start action maps to one event posted on the default bus; any other
                    // action is ignored.
                    if (TextUtils.equals(ACTION_START_LOGIN, action)) {
                        EventBus.getDefault().post(new LoginStartEvent());
                    } else if (TextUtils.equals(ACTION_START_MYBANK_LOGIN, action)) {
                        EventBus.getDefault().post(new LoginMYBankStartEvent());
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_START_LOGIN);
            filter.addAction(ACTION_START_MYBANK_LOGIN);
            LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mStartLoginReceiver, filter);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // Tapping the back icon reports an empty Bundle to LoginService before finishing, and
            // tracks a close event named for the current scene.
            LoginService service = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
            service.doCallback(new Bundle());
            finish();
            TrackUtils.track(isBank(mScene) ? "mybanklogin_close_clk" : "login_guide_close_clk", TrackClick.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key reports the same empty result but does not consume the key, so the
        // default back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoginService service = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
            service.doCallback(new Bundle());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onMessageEvent(LoginSwitchFragmentEvent event) { //切换登录类型时收到Event
        // Stores the new scene first so later tracking and the close event in onClick match the
        // fragment shown.
        mScene = event.getScene();
        openLoginFragment(mScene);
    }

    @Override
    public void finish() {
        super.finish();
        // Receivers are removed before the close broadcasts below go out, so this activity's close
        // receiver does not handle its own broadcast.
        unregisterLoginReceivers();
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("ACTION.CLOSE.LoginSmsActivity"));
        KeyboardUtils.hideInputMethod(this);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(
                new Intent("com.norriria.android.phone.account.ACTION_CLOSE_LOGIN_PAGE"));
    }

    /**
     * Each receiver is unregistered only if set and then cleared, so the calls from finish and
     * onDestroy do not collide.
     */
    private void unregisterLoginReceivers() {
        if (null != mCloseLoginReceiver) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mCloseLoginReceiver);
            mCloseLoginReceiver = null;
        }
        if (null != mStartLoginReceiver) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mStartLoginReceiver);
            mStartLoginReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Debug.stopMethodTracing();
        AccountLog.d("结束trace");
        LoginService loginService = (LoginService) ServiceManager
                .findServiceByInterface(LoginService.class.getName());
        // Tells LoginService the page closed, then drops the EventBus registration made in
        // onCreate.
        loginService.onLoginPageClosed();
        EventBus.getDefault().unregister(this);
        unregisterLoginReceivers();
        TrackIntegrator.getInstance().logPageEndWithSpmId(isBank(mScene) ? "a93.b1390" : "a93.b1391", this,
                "MYBANKAPP", null);
    }
}
