/*
 * Shows a review-pending screen with a help button, hint text derived from the "verifyReason"
 * argument, and a button that closes the activity and goes home. onCreateView builds the data
 * before the view and opens a page-monitor span. onNext closes that span under the same spm id,
 * adding the id-photo choice and scene.
 */
package com.norriria.android.account.fragment;

import android.os.Bundle;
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
 * 活体审核的 Fragment
 */
public class ActiveVerifyFragment extends AbsAccountFragment {

    private Button mNextStepButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_active_verify, container, false);
        initData();
        initView();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b2452", this);
        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Records the page open with the inherited scene and id-card choice. This runs after the
        // base setup.
        UserTrack.openPage("page_register_review", mScene, mTakeIdCard);
    }

    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initNext();
    }

    private void initTitleBar() {
        final MYTitleBar titleBar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        // The back arrow is hidden, so the help button is the title bar's only action.
        titleBar.setShowBackImage(false);

        titleBar.getGenericButton().setVisibility(View.VISIBLE);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page in the h5 container route and logs the click with the scene
                // and id-card choice.
                Nav.from(v.getContext()).toUri(NavUri.scheme("mybank").host("h5container").path("index").param("url", "https://help.example/hall/product.htm?productBuryId=zlshcjwt"));
                UserTrack.trackClick("register_review_help_clk", mScene, mTakeIdCard);
            }
        });
    }

    private void initTitle() {
        TextView titleView = (TextView) mContentView.findViewById(R.id.title);
        String verifyReason = getArguments().getString("verifyReason");
        // The reason goes straight to AppUtils.getHintMessage with no empty check.
        // ActiveVerifyingFragment differs here: it hides the title when the reason is empty.
        titleView.setText(AppUtils.getHintMessage(verifyReason));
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
        // finish() only schedules the activity's teardown, so getContext() on the next line still
        // returns the attached context used for the home navigation.
        getActivity().finish();
        Nav.from(getContext()).toUri(NavUri.scheme("mybank").host("home").path("index"));
        UserTrack.trackClick("register_review_back_clk", mScene, mTakeIdCard);

        HashMap<String, String> monitorExtParam = new HashMap<>();
        monitorExtParam.put("idphotoChoice", mTakeIdCard);
        monitorExtParam.put("scenaryCode", mScene);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b2452", this, "MYBANKAPP", monitorExtParam);
    }


}
