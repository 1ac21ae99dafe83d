/*
 * Wealth-management variant of the login guide screen: the base guide's title, background and
 * texts are replaced with financial content, and page start and end are logged under a single spm
 * id.
 */
package com.norriria.android.phone.customer.account.login.ui;

import android.os.Bundle;

import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.customer.account.R;

/**
 * 新标签页（理财）
 */
public class LoginMoneyGuideActivity extends AbsLoginGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the end log in onDestroy; both must use the same id for the page to be
        // measured.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a93.b1393", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackIntegrator.getInstance().logPageEndWithSpmId("a93.b1393", this, "MYBANKAPP", null);
    }

    @Override
    protected void initChildViews() {
        super.initChildViews();
        mTbLoginGuide.setTitleText("理财");
        // 背景图片更换
        mIvGuideBg.setImageResource(R.drawable.login_guide_money_bg);
        // 页面文本更换
        mTvGuideSubject.setText("选择，无需太多。\n理财，适合就好！");
        mTvGuideDesc.setText("精选理财产品，收益稳健、周转灵活，\n选择无需太多，但总有适合你的！");
    }

    @Override
    protected String getPageName() {
        return "page_login_guide_financial";
    }

    @Override
    public void onBackPressed() {
        // The back click is tracked only after the base back handling.
        super.onBackPressed();
        // 代码埋点（返回）
        UserTrack.trackClick("login_guide_financial_back_clk");
    }
}
