package com.norriria.android.bankstatement.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;
import com.norriria.android.bankstatement.rpc.GetSupplyBankDataResult;

public class ExpansionQuotaPersonInfoView extends RelativeLayout {
    private TextView mCurrentBankName;
    private TextView mUserEmail;
    private TextView mUserName;
    public ExpansionQuotaPersonInfoView(Context context) {
        super(context);
    }
    public ExpansionQuotaPersonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public ExpansionQuotaPersonInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bank_expansion_quota_person_info, this, true);
        mCurrentBankName = (TextView) findViewById(R.id.user_choose_bank_name);
        mUserEmail = (TextView) findViewById(R.id.user_email);
        mUserName = (TextView) findViewById(R.id.user_name);
        // Called after the lookups, so the fields are already set when this view is passed on.
        BankDescritionDesc.updateExpansionQuotaInfoView(this);
    }
    /**
     * Null data changes nothing. An empty name leaves the previous name on screen.
     */
    public void setPersonInfo(GetSupplyBankDataResult.ResultObjBean data) {
        if (data != null) {
            mUserEmail.setText(data.getLoginId());
            String name = data.getName();
            //脱敏
            if (!TextUtils.isEmpty(name)) {
                // Masks the first character, so "abc" shows as "*bc". A one-character name is
                // shown unmasked.
                if (name.length() > 1) {
                    StringBuffer nameBuffer = new StringBuffer();
                    mUserName.setText(nameBuffer.append("*").append(name.substring(1)));
                } else {
                    mUserName.setText(name);
                }
            }
        }
    }
}
