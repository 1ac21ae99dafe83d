/*
 * Runs the app's main tabbed screen. On creation it sets up the window and drops any saved
 * fragment state. It then starts an update check, listens for local broadcasts and shows an
 * optional splash image under a mask view. Finally it either shows a first-run guide pager or
 * follows the launch intent's deep link. The mask fades out after a home-load-finished broadcast,
 * later when a splash image was set. A login-success broadcast runs the update check at once only
 * when this activity is on top; otherwise a flag defers it to onResume. Back presses go to the
 * embedded TabLauncherFragment first, then need a second press within INTERVAL to end the process.
 */
package com.norriria.android.phone.launcher.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SignAlipayQuickPayService;
import com.norriria.android.phone.common.service.api.SplashService;
import com.norriria.android.phone.common.service.api.UpdateService;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.common.utils.SmartBarUtils;
import com.norriria.android.phone.launcher.R;
import com.norriria.android.bankstatement.utils.AppCompactUtils;
import com.norriria.android.phone.launcher.ui.base.BaseAppCompatActivity;
import com.norriria.android.phone.launcher.ui.base.CardNoUtils;
import com.taobao.uikit.component.IndicatorView;

import java.util.HashMap;

import rx.functions.Action1;

public class TabLauncherActivity extends BaseAppCompatActivity {

    /**
     * Page dots for the guide pager; moved to the selected page index by the pager's page-change
     * listener.
     */
    protected IndicatorView mIndicator;
    private static final String TAG = "tabLaunch";
    /**
     * True for INTERVAL ms after a first back press; a back press while it is true shuts the app
     * down.
     */
    private boolean mCanExit = false;
    /**
     * Set when login succeeds while another activity is on top; onResume then runs the deferred
     * update and clears it.
     */
    private boolean mNeedUpdate = false;
    /**
     * Back-press window in milliseconds, so the second press must come within 3 seconds.
     */
    private static final long INTERVAL = 3000;
    private ViewPager mPager;
    private PagerAdapter pagerAdapter;
    /**
     * Preference file and key holding the version name the guide was last shown for; reads default
     * to "0" when nothing is stored.
     */
    private static final String SHARE_GUIDE_TITLE = "guide";
    private static final String SHARE_GUIDE_KEY = "isFirst";

    private TabLauncherFragment mFragment;
    private BroadcastReceiver mReceiver;
    /**
     * Covers the content until the home screen reports it has loaded; set to null once removed
     * from its parent, so null means it is already gone.
     */
    private View mMaskView;
    /**
     * True only when the splash service returned an image; raises the mask fade delay from 100 ms
     * to 2000 ms.
     */
    private boolean mHasSplash = false;
    /**
     * Stops a repeated load-finished broadcast from scheduling a second fade while the first is
     * pending.
     */
    private boolean mMaskHiding;
    /**
     * Local broadcast action that triggers the one-time star promotion overlay.
     */
    private static String IS_ACTIVITY_TIME = "com.norriria.home_IS_ACTIVITY_TIME";
    private static final String SHARE_GUIDE_PROMOTION = "promotion";
    /**
     * Page opened in the in-app web view when the star promotion's continue button is tapped.
     */
    private String ACTIVITY_URL = "https://render.alipay.com/p/h5/mybankH5Activity/www/activityPage.html?__webview_options__=pd%3DNO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView; smart-bar devices get a no-action-bar theme with a
        // split action bar, others only lose the title.
        if (SmartBarUtils.hasSmartBar()) {
            setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
            getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        new AppCompactUtils().setTranslucentStatusBarLight(this);
        // Clearing the saved state before super.onCreate keeps the fragment manager from restoring
        // old fragments, so the layout's fragment is always built fresh.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_launcher_activity);
        // Starts an update check on every creation of this screen, not only after login.
        update();

        // Dispatches on the action of each of the four registered local broadcasts.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED".equals(intent.getAction())) {
                    hideMask();
                } else if ("com.norriria.android.phone.common.constant.ACTION_LAUNCHER_TAB_CHANGED".equals(intent.getAction())) {
                    String tabName = null;
                    try {
                        // If reading the extra fails, the error is logged and the null tab name is
                        // still passed on.
                        tabName = intent.getStringExtra("launcher_tab");
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    changeTab(tabName);
                } else if ("com.norriria.login.ACTION_LOGIN_SUCCESS".equals(intent.getAction())) {
                    // The update and promotion checks run only while this screen is on top;
                    // otherwise they wait for onResume via mNeedUpdate.
                    if (AppUtils.isTopActivity(TabLauncherActivity.this)) {
                        update();
                        checkPromotion();
                    } else {
                        mNeedUpdate = true;
                        return;
                    }
                } else if (IS_ACTIVITY_TIME.equals(intent.getAction())) {
                    showStarPromotion();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED");
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_LAUNCHER_TAB_CHANGED");
        filter.addAction("com.norriria.login.ACTION_LOGIN_SUCCESS");
        filter.addAction(IS_ACTIVITY_TIME);
        // Registered with the local manager, so only broadcasts sent inside this process arrive;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        // These lookups need the content view set above; checkGuide, called next, uses mMaskView.
        mFragment = (TabLauncherFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        mMaskView = findViewById(R.id.mask);
        initSplash();
        // When the guide is shown, the launch deep link waits until the guide's button is tapped.
        if (!checkGuide()) {
            processScheme(getIntent());
        }
        // Resets the fingerprint guide's "set later" choice on each creation, so that choice lasts
        // only until the screen is next created.
        SharePreferenceUtils.writeDataToSharePreference(this, "FPLockGuide", "isNotSet", "false");
    }


    /**
     * With no splash service or no image Uri, mHasSplash stays false and the mask uses the short
     * delay.
     */
    private void initSplash() {
        SplashService splashService = (SplashService) ServiceManager.findServiceByInterface(SplashService.class.getName());
        if (splashService == null) {
            return;
        }
        Uri uri = splashService.getSplash();
        if (uri != null) {
            ImageView splashView = (ImageView) findViewById(R.id.splashView);
            splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            splashView.setImageURI(uri);
            mHasSplash = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Storing the new intent lets later getIntent calls, such as the guide button's, see
            // this latest deep link.
            setIntent(intent);
        }
        String uri = intent.getDataString();
        if (!TextUtils.isEmpty(uri)) {
            Uri parsedUri = Uri.parse(uri);
            String scheme = parsedUri.getScheme();
            String host = parsedUri.getHost();
            String path = parsedUri.getPath();
            //设置home菜单相应的tabName值
            String tabName = parsedUri.getQueryParameter("tabName");
            mFragment.setHomeTabName(tabName);
            //切换当前tab
            mFragment.setCurrentTabByTag(scheme + "://" + host + path);
        }
        // A true "open" extra shows the account-opened dialog before any "url" parameter is
        // followed.
        if (intent.getExtras() != null && intent.getExtras().getBoolean("open") != false) {
            showOpenAccountAlert(intent.getExtras());
        }
        processScheme(intent);
    }

    /**
     * Returns true when the stored guide version differs from the current version name. It then
     * saves the current version, shows the guide and removes the mask for good. On a first run the
     * stored default "0" never matches a real version name, so the guide appears once per version.
     */
    private boolean checkGuide() {
        boolean show = false;
        String guideVersion = SharePreferenceUtils.getDataFromSharePreference(this, SHARE_GUIDE_TITLE, SHARE_GUIDE_KEY, "0");
        String currentVersion = getVersion();
        if (!TextUtils.equals(currentVersion, guideVersion)) {
            SharePreferenceUtils.writeDataToSharePreference(this, SHARE_GUIDE_TITLE, SHARE_GUIDE_KEY, currentVersion);
            showGuideView();
            show = true;
            // Removing and nulling the mask makes a later hideMask return at once.
            mMaskView.setVisibility(View.GONE);
            ((ViewGroup) mMaskView.getParent()).removeView(mMaskView);
            mMaskView = null;
        }

        return show;
    }

    //引导页
    private void showGuideView() {
        // A ViewStub can be inflated only once; checkGuide reaches this at most once per creation.
        final View inflated = ((ViewStub) findViewById(R.id.guide_viewstub)).inflate();
        mPager = (ViewPager) inflated.findViewById(R.id.pager);
        pagerAdapter = new GuideViewPagerAdapter(this);
        mPager.setAdapter(pagerAdapter);

        inflated.findViewById(R.id.guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the current intent's deep link only now, after the user leaves the
                // guide.
                processScheme(getIntent());
                inflated.setVisibility(View.GONE);
            }
        });

        // Keeps up to three pages on each side of the current one alive; the indicator's total is
        // fixed at 3 separately from the adapter's page count.
        mPager.setOffscreenPageLimit(3);

        mIndicator = (IndicatorView) inflated.findViewById(R.id.indicator);
        mIndicator.setTotal(3);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                mIndicator.setIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Returns early if the mask is gone, hidden or already fading. Otherwise it waits, then fades
     * alpha from 1 to 0 over 500 ms and removes the view. With a splash image the mask is gone
     * about 2000 + 500 = 2500 ms after the call; without one, about 600 ms.
     */
    private void hideMask() {
        if (mMaskView == null || mMaskView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (mMaskHiding) {
            return;
        }

        mMaskHiding = true;
        long delay = 100;
        if (mHasSplash) {
            delay = 2000;
        }
        mMaskView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator objectAnimator;
                objectAnimator = ObjectAnimator.ofFloat(mMaskView, "alpha", 1, 0);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Checked again because the mask may have been removed while the delay or
                        // animation was running.
                        if (mMaskView != null) {
                            mMaskView.setVisibility(View.GONE);
                            ((ViewGroup) mMaskView.getParent()).removeView(mMaskView);
                            mMaskView = null;
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.setDuration(500).start();
            }
        }, delay);


    }

    private void changeTab(String tabName) {
    }

    private void processScheme(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            Nav.from(this).toUri(url);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The fragment gets each key first; if it handles the key, none of the logic below runs.
        if (mFragment != null && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键
            if (mCanExit == true) {
                // A long press on back is ignored even when exit is armed.
                if (event == null || !event.isLongPress()) {
                    // Cleanup runs in this order because killing the process ends everything:
                    // leave the tab, finish, clear the login session, upload behaviour logs,
                    // release services, then kill.
                    mFragment.onLeaveTab();
                    this.finish();
                    LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                    if (loginService != null) {
                        loginService.clearSession();
                    }
                    LoggerFactory.getLogContext().upload("userbehavor");
                    ServiceManager.release();
                    Process.killProcess(Process.myPid());
                }
            } else {
                // The first press only shows a hint and arms exit. For example, presses at 0 s and
                // 2 s exit, while presses at 0 s and 4 s just re-arm.
                AppUtils.toast(this, this.getString(R.string.rePressback), Toast.LENGTH_SHORT);
                mCanExit = true;
                // 如果超过INTERVAL不按返回键则复原
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCanExit = false;
                    }
                }, INTERVAL);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; nulling the field makes a second call do nothing.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the installed version name, or an empty string if the lookup fails.
     */
    private String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return "";
        }
    }

    private void update() {
        UpdateService updateService = (UpdateService) ServiceManager.findServiceByInterface(UpdateService.class.getName());
        if (updateService != null) {
            updateService.update(this);
        }
    }

    private boolean checkPromotion() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the update and promotion checks that a login broadcast deferred while this screen
        // was in the background.
        if (mNeedUpdate) {
            update();
            checkPromotion();
            mNeedUpdate = false;
        }
    }


    @Override
    protected String getPageName() {
        return "page_main";
    }

    private void showOpenAccountAlert(Bundle bundle) {
        // All values come from the intent extras; takeIdCard is inverted, "n" when isPassIDCard is
        // true and "y" otherwise, and is sent to every tracking call below.
        final String cardNo = CardNoUtils.formatCardNo(bundle.getString("cardNo"));
        String title = bundle.getString("title");
        final String scene = bundle.getString("scene");
        final String takeIdCard = bundle.getBoolean("isPassIDCard")?"n":"y";
        final String alipayUserId = bundle.getString("alipayUserId");

        final Dialog dialog = new Dialog(this, R.style.MDDialog);
        final View layout = LayoutInflater.from(this).inflate(R.layout.dialog_open_account_success, null);

        // Close logs the page end with the same parameters as the sign path, then dismisses.
        layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_success_close_clk", scene, takeIdCard);

                HashMap<String,String> param = new HashMap<>();
                param.put("idphotoChoice",takeIdCard);
                param.put("scenaryCode",scene);
                TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b2450", layout, "MYBANKAPP",param);

                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignAlipayQuickPayService signAlipayQuickPayService = (SignAlipayQuickPayService) ServiceManager.findServiceByInterface(SignAlipayQuickPayService.class.getName());
                // The dialog is dismissed only when signing emits a value; errors go to the base
                // class's mDefaultOnError and leave the dialog open.
                signAlipayQuickPayService.sign(getApplicationContext(),alipayUserId).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        HashMap<String,String> param = new HashMap<>();
                        param.put("idphotoChoice",takeIdCard);
                        param.put("scenaryCode",scene);
                        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b2450", layout, "MYBANKAPP",param);

                        dialog.dismiss();
                    }
                }, mDefaultOnError);

                // Tracked right after subscribing, without waiting for the signing result.
                UserTrack.trackClick("register_success_alipay_clk", scene, takeIdCard);

            }
        });

        TextView titleTxt = (TextView) layout.findViewById(R.id.title);
        // An empty title keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        TextView cardNoTxt = (TextView) layout.findViewById(R.id.cardNo);
        SpannableString ss = new SpannableString("卡号:" + cardNo);
        // The colour span starts at index 3, the length of the three-character "卡号:" prefix, so
        // only the card number is coloured.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cardNoTxt.setText(ss);

        dialog.setContentView(layout);
        // Back and outside taps cannot dismiss it; only the two buttons close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.open_account_dialog_anim);

        UserTrack.openPage("page_register_success", scene, takeIdCard);

        // Starts the page timing that both button paths end with logPageEndWithSpmId.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b2450", layout);
    }

    private void showStarPromotion() {
        // Shows at most once per install: the first call flips the stored "true" to "false" before
        // showing, and every later call returns here.
        if ("true".equals(SharePreferenceUtils.getDataFromSharePreference(this, "starActivity", "isFirst", "true"))) {
            SharePreferenceUtils.writeDataToSharePreference(this, "starActivity", "isFirst", "false");
        } else {
            return;
        }
        final FrameLayout starPro = (FrameLayout) findViewById(R.id.star_promotion);
        starPro.setVisibility(View.VISIBLE);
        SpmTracker.onPageCreate(this, "a690.b6546");
        // Cancel only hides the overlay; continue also opens the promotion page.
        findViewById(R.id.home_star_cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmTracker.click(TabLauncherActivity.this, "a690.b6546.c14213.d26321", "MYBANKAPP");
                starPro.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.home_star_goOnBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmTracker.click(TabLauncherActivity.this, "a690.b6546.c14213.d26320", "MYBANKAPP");
                Nav.from(TabLauncherActivity.this).toH5(ACTIVITY_URL);
                starPro.setVisibility(View.GONE);
            }
        });
    }

    //指纹guide code里加一个逻辑，展示的时候判断“用户没有打开手势密码锁”而且“没有人工关闭提示开关”
    private void showFpGuide() {
        //判断是否为6.0以上，否则就是不支持指纹的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each check returns early: missing hardware, either remote config flag set to "true",
            // an already-open fingerprint lock, "never remind", or "set later" chosen since the
            // last onCreate reset.
            FingerprintManager fgManager = (FingerprintManager) getSystemService(this.FINGERPRINT_SERVICE);

            if (fgManager != null) {
                //判断硬件是否支持
                if (!fgManager.isHardwareDetected()) {
                    return;
                }
                //联机配置相关判断
                ConfigService service = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
                // The service is used without a null check, unlike the other service lookups in
                // this class.
                String closeFp = service.getConfig("closeFPLock");
                if (closeFp != null && closeFp.equals("true")) {
                    return;
                }

                String closeTidLockGuide = service.getConfig("tid_lock_close_guide");
                if (closeTidLockGuide != null && closeTidLockGuide.equals("true")) {
                    return;
                }
                //先判断密码锁
                if (SharePreferenceUtils.getDataFromSharePreference(this, "fingerprintLock", "isOpen", "false").equals("true")) {
                    return;
                }

                //判断不再提示
                if (SharePreferenceUtils.getDataFromSharePreference(this, "FPLockGuide", "isNotNotice", "false").equals("true")) {
                    return;
                }
                //判断稍后设置
                if (SharePreferenceUtils.getDataFromSharePreference(this, "FPLockGuide", "isNotSet", "false").equals("true")) {
                    return;
                }
                //展现出这个对话框
                findViewById(R.id.home_fpGuide).setVisibility(View.VISIBLE);
                //注册事件
                final LinearLayout fpGuide = (LinearLayout) findViewById(R.id.home_fpGuide_content);
                //点击去设置的按钮
                fpGuide.findViewById(R.id.home_fpGuide_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Going to settings hides the guide without writing any preference, so it
                        // can appear again.
                        findViewById(R.id.home_fpGuide).setVisibility(View.GONE);
                        Nav.from(TabLauncherActivity.this).toUri("mybank://account/manageGestureLock");
                    }
                });

                fpGuide.findViewById(R.id.home_fpGuide_notSet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Persisted, but onCreate writes "false" again, so this suppresses the
                        // guide only until the next creation.
                        SharePreferenceUtils.writeDataToSharePreference(TabLauncherActivity.this, "FPLockGuide", "isNotSet", "true");
                        exitWithAnimator(fpGuide);
                    }
                });
                //不再提示
                fpGuide.findViewById(R.id.home_fpGuide_notNotice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike "set later", this choice is never reset in the shown code.
                        SharePreferenceUtils.writeDataToSharePreference(TabLauncherActivity.this, "FPLockGuide", "isNotNotice", "true");
                        exitWithAnimator(fpGuide);
                    }
                });
            }
        }
    }


    //让页面消失，退出的时候
    private void exitWithAnimator(LinearLayout guideView) {
        // Shrinks the panel from its current height to 0 over 300 ms. Each frame builds new
        // bottom-aligned RelativeLayout params, so the panel collapses toward the bottom edge.
        ValueAnimator va = ValueAnimator.ofInt(guideView.getHeight(), 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (Integer) valueAnimator.getAnimatedValue();
                //为了让view对象消失
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                guideView.setLayoutParams(params);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animator.cancel();//立即停止动画
                // After the panel reaches zero height, its outer container is hidden too.
                findViewById(R.id.home_fpGuide).setVisibility(View.GONE);//外层也隐藏
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        va.setDuration(300);
        va.start();
    }
}
