/*
 * Shows whether an email address is bound and lets the user bind or change it. The address comes
 * from the intent, under INTENT_KEY_EMAIL or else "email". When the boolean extra requestEmail is
 * set, a getUserInfo request is also sent. updateEmail draws the screen from mEmail at once and
 * again when that reply arrives. The bind row opens BindEmailActivity.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.common.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.customer.SettingLog;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.norriria.mobile.commonui.widget.MYTableView;

public class EmailManageActivity extends CustomActivity {
    public static final String INTENT_KEY_EMAIL = "com.norriria.android.phone.customer.setting.ui.EmailManageActivity.intent.key.email";

    protected SimpleDraweeView mCardView;
    protected TextView mTextView;
    protected MYTableView mTableViewEmail;
    protected MYTableView mTableViewBindEmail;

    /**
     * 是否需要 主动请求邮箱
     */
    private boolean requestEmail;
    private String mEmail;

    /**
     * Matched in onDataSuccess to pick out the getUserInfo reply.
     */
    public static final int REQUEST_GET_USER_INFO_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_manage);

        mCardView = (SimpleDraweeView) findViewById(R.id.activity_email_manage_cardview);
        mTextView = (TextView) findViewById(R.id.activity_email_manage_result);
        mTableViewEmail = (MYTableView) findViewById(R.id.activity_email_manage_tableview_email);
        mTableViewBindEmail = (MYTableView) findViewById(R.id.activity_email_manage_tableview_bind_email);
        mTableViewBindEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindEmail();
            }
        });

        // Called after the views are bound, because initView ends in updateEmail, which uses all
        // four views.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // With no intent there is nothing to show, so the screen closes.
        if (intent == null){
            finish();
            return;
        }
        try {
            requestEmail = intent.getBooleanExtra("requestEmail",false);
            mEmail = intent.getStringExtra(INTENT_KEY_EMAIL);
            // Falls back to the plain "email" key when the namespaced key is missing or empty.
            if (TextUtils.isEmpty(mEmail)){
                mEmail = intent.getStringExtra("email");
            }
        } catch (Exception e) {
            SettingLog.w("init()-> getIntent exception");
        }

        if (requestEmail){
            showProgress(true);
            requestData(REQUEST_GET_USER_INFO_CODE, UserInfoFacade.class, "getUserInfo");
        }

        // Draws from the intent value right away. With requestEmail set, onDataSuccess redraws
        // with the server value.
        updateEmail();
    }

    @Override
    public void onDataSuccess(int requestType, Object response) {
        super.onDataSuccess(requestType, response);
        if (REQUEST_GET_USER_INFO_CODE == requestType) {
            // Overwrites mEmail even with an empty server value, which switches the screen to the
            // unbound state.
            mEmail = ((UserInfoResponse)response).email;
            updateEmail();
        }
    }

    protected void updateEmail() {
        // Null or empty hides the email row and shows the unbound icon and bind label. Otherwise
        // it shows the address, the bound icon and the change label.
        if (StringUtils.isEmpty(mEmail)){
            mTableViewEmail.setVisibility(View.GONE);
            mCardView.setActualImageResource(R.drawable.inset_mail_unbound);
            mTextView.setText("未绑定");
            mTableViewBindEmail.setLeftText("绑定邮箱");
        } else {
            mTextView.setText("已绑定");
            mCardView.setActualImageResource(R.drawable.inset_mail_bound);
            mTableViewEmail.setRightText(mEmail);
            mTableViewEmail.setVisibility(View.VISIBLE);
            mTableViewBindEmail.setLeftText("更换邮箱地址");
        }
    }

    protected void bindEmail() {
        // Opens the bind screen without waiting for a result; this screen stays in place.
        Intent intent = new Intent(getBaseContext(), BindEmailActivity.class);
        startActivity(intent);
    }
}
