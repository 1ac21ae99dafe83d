/*
 * Loan variant of the login guide screen: it fills the base guide's title, background and texts
 * with loan content, and brackets the activity's life with page start and end logs under one spm
 * id.
 */
package com.norriria.android.phone.customer.account.login.ui;

import android.os.Bundle;

import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.customer.account.R;

/**
 * 新标签页（贷款）
 */
public class LoginLoanGuideActivity extends AbsLoginGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same spm id is closed in onDestroy, so the two calls must keep matching ids.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a93.b1392", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackIntegrator.getInstance().logPageEndWithSpmId("a93.b1392", this, "MYBANKAPP", null);
    }

    @Override
    protected void initChildViews() {
        super.initChildViews();
        mTbLoginGuide.setTitleText("贷款");
        // 背景图片更换
        mIvGuideBg.setImageResource(R.drawable.login_guide_loan_bg);
        // 页面文本更换
        mTvGuideSubject.setText("贷款，\n其实是一件小事儿！");
        mTvGuideDesc.setText("基于个人信用、淘宝及1688店铺获得贷款额度，\n1分钟急速申请，最快3分钟放款。");
    }

    @Override
    protected String getPageName() {
        return "page_login_guide_loan";
    }

    @Override
    public void onBackPressed() {
        // The back click is tracked after the base handling has run.
        super.onBackPressed();
        // 代码埋点（返回）
        UserTrack.trackClick("login_guide_loan_back_clk");
    }
}
