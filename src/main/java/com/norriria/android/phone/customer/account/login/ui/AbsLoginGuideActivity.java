/*
 * Abstract base for login guide screens showing a background, title bar, subject and description
 * above two buttons: one starts Alipay login, the other opens the bank account login route with
 * scene "person". onCreate sets the layout, runs initData then initView, and registers with
 * EventBus so a LoginSucceedEvent closes the screen; onDestroy unregisters. Subclasses customize
 * the views by overriding initChildViews, which runs after every view is looked up.
 */
package com.norriria.android.phone.customer.account.login.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.component.event.LoginSucceedEvent;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.track.OnTrackClickListener;
import com.norriria.android.phone.common.track.TrackClick;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.android.phone.customer.account.login.utils.AlipayLoginUtils;
import com.norriria.android.phone.customer.account.utils.RegisterUtils;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录引导页.
 *
 */
public abstract class AbsLoginGuideActivity extends CustomFragmentActivity {

    /**
     * Set to this activity in initData and used as the context for navigation, permission checks
     * and toasts.
     */
    protected Activity mActivity;
    protected MYImageView mIvGuideBg;
    protected MYTitleBar mTbLoginGuide;
    protected MYTextView mTvGuideSubject;
    protected MYTextView mTvGuideDesc;
    /**
     * Each click-tracking annotation lists one event per guide activity, prefixed by that
     * activity's class name.
     */
    @TrackClick(eventName = {"LoginMoneyGuideActivity : login_guide_financial_alipaybutton_clk",
            "LoginLoanGuideActivity : login_guide_loan_alipaybutton_clk"})
    protected MYLinearLayout mLlLoginAlipay;

    @TrackClick(eventName = {"LoginMoneyGuideActivity : login_guide_financial_loginbutton_clk",
            "LoginLoanGuideActivity : login_guide_loan_loginbutton_clk"})
    protected Button mTvLoginBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login_guide);
        // initData must run before initView so mActivity is set before any click can reach it.
        initData();
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity = this;
    }

    @Override
    protected void initView() {
        super.initView();
        mIvGuideBg = (MYImageView) findViewById(R.id.iv_guide_bg);
        mTbLoginGuide = (MYTitleBar) findViewById(R.id.tb_login_guide);
        mTvGuideSubject = (MYTextView) findViewById(R.id.tv_guide_subject);
        mTvGuideDesc = (MYTextView) findViewById(R.id.tv_guide_desc);
        mLlLoginAlipay = (MYLinearLayout) findViewById(R.id.ll_login_alipay);
        mTvLoginBank = (Button) findViewById(R.id.tv_login_bank);
        // Runs after all findViewById calls, so overrides can use every field, and before the
        // click listeners are attached.
        initChildViews();
        mLlLoginAlipay.setOnClickListener(mOnClickListener);
        mTvLoginBank.setOnClickListener(mOnClickListener);
    }

    protected void initChildViews() {
        // Makes the title bar transparent with white title text and no divider line, and replaces
        // the back button's text with the back icon.
        mTbLoginGuide.getTitlebarKenel().setBackgroundColor(Color.parseColor("#00000000"));
        mTbLoginGuide.getTitleTextView().setTextColor(Color.parseColor("#ffffff"));
        mTbLoginGuide.setShowLine(false);
        mTbLoginGuide.getBackButton().setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size here or the icon would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTbLoginGuide.getBackButton().setCompoundDrawables(drawable, null, null, null);
        AppUtils.setWindowStatusBarTranslucent(this);
    }

    protected void clickLoginAlipay() {
        AlipayLoginUtils.doAlipayLogin(this, this, mDefaultOnError);
    }

    protected void clickLoginBank() {
        Bundle bundle = new Bundle();
        // "person" is the value LoginActivity treats as the bank login scene.
        bundle.putString("scene", "person");
        Nav.to(mActivity, bundle, "mybank://login/account");
    }

    protected void clickRegister() {
        // A non-zero result means the camera permission is not granted.
        if (PermissionUtil.checkSelfPermission(mActivity, "android.permission.CAMERA")
                != 0) {
            // When Android asks for a rationale, a permission task shows the rationale text and
            // then either continues to checkCameraRegister or shows a denial toast; otherwise
            // checkCameraRegister runs at once and does its own check.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, "android.permission.CAMERA")) {
                PermissionUtil.buildPermissionTask(mActivity, new String[]{"android.permission.CAMERA"})
                        .setRationalStr(getString(R.string.register_camera_permission_tip))
                        .setTaskOnPermissionGranted(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            checkCameraRegister();
                                                        }
                                                    }
                        ).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, getString(R.string.register_camera_denied_tip), Toast.LENGTH_SHORT)
                                .show();
                    }
                }).execute();

            } else {
                checkCameraRegister();
            }
        } else {
            checkCameraRegister();
        }
    }


    private void checkCameraRegister() {
        // Navigates to person registration only when RegisterUtils reports the camera permission;
        // otherwise returns silently.
        if (!RegisterUtils.hasCameraPermission(mHelper)) {
            return;
        }

        Nav.to(mActivity, "mybank://register/personRegister");
    }

    private OnTrackClickListener mOnClickListener = new OnTrackClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on any other view trigger no action here but still reach the base listener's
            // onClick.
            int id = v.getId();
            if (id == R.id.ll_login_alipay) {
                clickLoginAlipay();
            } else if (id == R.id.tv_login_bank) {
                clickLoginBank();
            }
            super.onClick(v);
        }
    };

    @Subscribe
    public void onMessageEvent(final LoginSucceedEvent event) {
        // Any LoginSucceedEvent posted on the default bus closes this guide.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
