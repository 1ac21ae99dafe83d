package com.norriria.android.phone.trans.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.trans.R;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.norriria.mobile.commonui.widget.MYCardView;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

/**
 * Result screen for a transfer that failed face verification. When the transfer is flagged as
 * limited, it instead asks the user to wait for a support call.
 */
public class TransResultFaceFailedActivity extends CustomActivity {

    public static final String INTENT_KEY_TRANS_TYPE = "com.norriria.android.phone.trade.trans.ui.TransResultFaceFailedActivity.trans.type";
    public static final String INTENT_KEY_IS_TRANS_LIMITTED = "com.norriria.android.phone.trade.trans.ui.TransResultFaceFailedActivity.trans.limitted";

    public static final int INTENT_VALUE_TRANS_TYPE_IN = 16;
    public static final int INTENT_VALUE_TRANS_TYPE_OUT = 17;



    protected MYTitleBar mTitleBar;

    protected MYCardView mCardView;

    protected MYLoadingView mLoadingView;

    protected View mMainContainer;

    protected MYTextView mTextViewHelp;

    //绑定手机
    private String mBindMobile = "";

    /**
     * Request code that routes the user-info callbacks in onDataSuccess and onRequestEnd.
     */
    private static final int REQUEST_USER_INFO  = 18;

    private boolean mIsTransLimitted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_result_face_failed);
        initUI();
        afterViews();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (R.id.btn_trans_form_next == v.getId()) {
                transToHome();
            }
        }
    };

    private void initUI() {
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mCardView = (MYCardView) findViewById(R.id.trans_card_view);
        mLoadingView = (MYLoadingView) findViewById(R.id.trans_loading_view);
        mMainContainer = findViewById(R.id.trans_result_fuc_area);
        mTextViewHelp = (MYTextView) findViewById(R.id.textview_help);
        findViewById(R.id.btn_trans_form_next).setOnClickListener(mOnClickListener);
        // The title bar has no back button, so the screen is left only through the next button or
        // system back. Both paths go through transToHome.
        mTitleBar.setShowBackButton(false);
    }

    protected void afterViews() {

        int transType;

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to transfer-out. Any value other than
            // INTENT_VALUE_TRANS_TYPE_IN shows the transfer-out texts.
            transType = intent.getIntExtra(INTENT_KEY_TRANS_TYPE, INTENT_VALUE_TRANS_TYPE_OUT);
            mIsTransLimitted = intent.getBooleanExtra(INTENT_KEY_IS_TRANS_LIMITTED, false);
        } else {
            transType = INTENT_VALUE_TRANS_TYPE_OUT;
        }

        //局部金额超过交易金额限制
        if (mIsTransLimitted) {
            mTitleBar.setTitleText("安全验证");
            mCardView.setHeadImage(R.drawable.inset_wait);
            mCardView.setTitleText("请等待客服人员电话");
            mTextViewHelp.setVisibility(View.VISIBLE);

            // The content stays hidden behind the loading view until onRequestEnd fills in the
            // phone text and swaps the two.
            mLoadingView.setVisibility(View.VISIBLE);
            mMainContainer.setVisibility(View.GONE);

            requestData(REQUEST_USER_INFO, UserInfoFacade.class, "getUserInfo");
        } else {
            mCardView.setHeadImage(R.drawable.inset_failed);
            if (transType == INTENT_VALUE_TRANS_TYPE_IN) {
                mTitleBar.setTitleText("转入结果");
                mCardView.setTitleText("转入失败");
            } else {
                mTitleBar.setTitleText("转出结果");
                mCardView.setTitleText("转出失败");
            }
            mCardView.setDescTextNormalStyle("失败原因：人脸验证失败");
        }
    }

    @Override
    public void onRequestEnd(int requestCode) {
        super.onRequestEnd(requestCode);

        if (requestCode == REQUEST_USER_INFO) {
            // If no mobile was received, mBindMobile is still the initial empty string and the
            // sentence shows no number.
            String content = "为了资金安全，客服会在2小时内（9:00-20:00间）拨打你的绑定手机"
                    + mBindMobile + "，请耐心等待";
            mCardView.setDescTextNormalStyle(content);
            mLoadingView.setVisibility(View.GONE);
            mMainContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);

        if (requestCode == REQUEST_USER_INFO) {
            UserInfoResponse response = (UserInfoResponse) result;
            // A null mobile keeps the previous value, so the message never shows "null".
            if (response.mobile != null) {
                mBindMobile = response.mobile;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // System back sends the same finish broadcast as the next button.
        transToHome();
    }

    protected void transToHome() {
        // The transfer-finish action is sent through the app-local broadcast manager before this
        // screen closes.
        Intent broadCastIntent = new Intent("com.norriria.android.phone.common.constant.ACTION_TRANS_FINISH");

        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(broadCastIntent);
        finish();
    }
}
