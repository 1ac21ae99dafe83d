/*
 * Shows an under-review screen with a help button, an optional reason line, and a finish button
 * that closes the activity and opens the home route. initData adds nothing to the base setup, and
 * the view is built after it. A page-monitor span opened in onCreateView is closed in onNext under
 * the same spm id, carrying the id-photo choice and scene.
 */
package com.norriria.android.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.HashMap;

/**
 * 活体补齐审核中 Fragment
 */
public class ActiveVerifyingFragment extends AbsAccountFragment {

    private Button mNextStepButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_active_verifying, container, false);
        initData();
        initView();
        // The span starts here and ends in onNext, so changing the spm id means changing both
        // places.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1421", this);
        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initNext();
    }

    private void initTitleBar() {
        final MYTitleBar titleBar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        // Hides the back arrow, which leaves the help button as the title bar's only action.
        titleBar.setShowBackImage(false);

        titleBar.getGenericButton().setVisibility(View.VISIBLE);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri(NavUri.scheme("mybank").host("h5container").path("index").param("url", "https://help.example/hall/product.htm?productBuryId=zlshcjwt"));
                UserTrack.trackClick("review_help_clk");
            }
        });
    }

    private void initTitle() {
        TextView titleView = (TextView) mContentView.findViewById(R.id.title);

        String verifyReason = getArguments().getString("verifyReason");
        // A null or empty reason hides the title view. Otherwise the view shows the hint text that
        // AppUtils.getHintMessage derives from the reason.
        if (TextUtils.isEmpty(verifyReason)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(AppUtils.getHintMessage(verifyReason));
        }
    }

    private void initNext() {

        mNextStepButton = (Button) mContentView.findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
    }

    private void onNext() {
        // Closing comes first. finish() only schedules teardown, so getContext() still returns the
        // attached context for the home navigation.
        getActivity().finish();
        Nav.from(getContext()).toUri(NavUri.scheme("mybank").host("home").path("index"));
        // The click is logged with the business type and scene, while the monitor span below gets
        // the id-photo choice and scene.
        UserTrack.trackClick("register_review_finish_clk", mBizType, mScene);

        HashMap<String, String> monitorExtParam = new HashMap<>();
        monitorExtParam.put("idphotoChoice", mTakeIdCard);
        monitorExtParam.put("scenaryCode", mScene);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1421", this, "MYBANKAPP", monitorExtParam);
    }


    @Override
    public String getPageName() {
        // This is the same page name that ActiveVerifyFragment passes to UserTrack.openPage.
        return "page_register_review";
    }
}
