/*
 * Edits the user's personalized signature, capped at MAX_SIZE characters, with a live count of
 * characters left. The text arrives in the "signature" extra, and a watcher recounts on every
 * edit. The title bar's finish button sends storeProfile. A success reply tagged
 * REQUEST_CODE_STORE_PROFILE sends a local broadcast and closes the screen.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.ProfileRequest;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public class PersonalizedSignatureActivity extends CustomActivity {
    private static final int REQUEST_CODE_STORE_PROFILE = 1;
    /**
     * Used both for the input length filter and as the base of the remaining-characters count.
     */
    private static final int MAX_SIZE = 15;
    private MYTitleBar mTitleBar;
    private EditText mEditTextSignature;
    private TextView mTextViewCoutnDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalized_signature);
        // initUI must run first, since the watcher and countDown below use the views it looks up.
        initUI();

        String signature = getIntent().getStringExtra("signature");

        // Registered before the setText call below, so setting the initial signature also passes
        // through afterTextChanged and refreshes the counter.
        mEditTextSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null){
                    countDown(s.toString());
                }
            }
        });

        // A null or empty extra shows the full MAX_SIZE as remaining.
        if (TextUtils.isEmpty(signature)) {
            countDown("");
        }else {
            countDown(signature);
            mEditTextSignature.setText(signature);
        }
    }


    /**
     * Shows MAX_SIZE minus the text length, e.g. a 5-character signature shows 10; null shows
     * MAX_SIZE.
     */
    private void countDown(String content){
        if (content!=null){
            int count = content.length();
            mTextViewCoutnDown.setText(""+(MAX_SIZE-count));
        }else{
            mTextViewCoutnDown.setText(MAX_SIZE+"");
        }
    }


    private void requestStoreProfile() {
        String signature = mEditTextSignature.getText().toString();
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.personalizedSignature = signature;
        // The reply comes back through onDataSuccess or onDataError tagged with
        // REQUEST_CODE_STORE_PROFILE; empty text is sent as it is.
        requestData(REQUEST_CODE_STORE_PROFILE, UserInfoFacade.class, "storeProfile", profileRequest);
    }


    private void initUI() {
        mEditTextSignature = (EditText) findViewById(R.id.et_signature);

        // Caps typed input at MAX_SIZE characters, so the counter cannot drop below zero while
        // editing.
        mEditTextSignature.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_SIZE)});
        mTitleBar = (MYTitleBar) findViewById(R.id.activity_security_manage_title_bar);
        mTitleBar.setGenericButtonVisiable(true);
        mTitleBar.setGenericButtonText(getString(R.string.setting_common_text_finish));
        mTitleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoreProfile();
            }
        });
        mTextViewCoutnDown = (TextView) findViewById(R.id.tv_count_down);
    }

    @Override
    public void onDataSuccess(int operationType, Object object) {
        super.onDataSuccess(operationType, object);
        switch (operationType) {
            case REQUEST_CODE_STORE_PROFILE: {
                // Announces the change with a fixed action string through a local broadcast, then
                // closes the screen.
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("com.norriria.android.phone.common.constant.ACTION_USER_SIGNATURE_CHANGED"));
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDataError(int operationType, Object object) {
        // Errors only reach the base class; the screen stays open with the text intact.
        super.onDataError(operationType, object);
    }
}
