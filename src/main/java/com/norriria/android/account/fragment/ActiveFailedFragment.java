/*
 * Shows the failure reasons passed in the fragment arguments and offers two actions: a help
 * button, and a next button that reopens the verify-failed route. onCreateView runs initData
 * before initView because the title builder reads the reasons that initData stores. The
 * page-monitor span opened in onCreateView is closed in onNext under the same spm id.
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
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 补录审核失败 Fragment
 */
public class ActiveFailedFragment extends AbsAccountFragment {

    private Button mNextStepButton;
    /**
     * Read from the arguments key "certifyFailedReasons". When the key is absent this is null, and
     * the title is then hidden.
     */
    private ArrayList<String> mReasons;
    private ArrayList<String> mErrorList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_active_failed, container, false);
        initData();
        initView();
        // Opens a page-monitor span. onNext closes it with the same spm id, so both strings must
        // change together.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1422", this);
        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();
        mReasons = getArguments().getStringArrayList("certifyFailedReasons");
        mErrorList = getArguments().getStringArrayList("errorList");
    }

    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initNext();
    }

    private void initTitleBar() {
        final MYTitleBar titleBar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        titleBar.getGenericButton().setVisibility(View.VISIBLE);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a help page inside the in-app h5 container route, then logs the click.
                Nav.from(v.getContext()).toUri(NavUri.scheme("mybank").host("h5container").path("index").param("url", "https://help.example/hall/product.htm?productBuryId=zlshxgwt"));
                UserTrack.trackClick("register_failure_help_clk");
            }
        });
    }

    private void initTitle() {
        TextView titleView = (TextView) mContentView.findViewById(R.id.title);
        // A null list hides the title. An empty list leaves the title visible but appends nothing
        // to it.
        if (mReasons != null) {
            titleView.setVisibility(View.VISIBLE);
            boolean first = true;
            // Reasons are appended after any text the view already holds and are separated by
            // newlines. Each full-width comma inside a reason also becomes a line break, so
            // ["A，B", "C"] yields "A\nB\nC".
            for (String reason : mReasons) {
                if (!first) {
                    titleView.append("\n");
                }
                first = false;

                titleView.append(reason.replace("，", "\n"));
            }
        } else {
            titleView.setVisibility(View.GONE);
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
        Bundle arguments = getArguments();
        // Writes into the fragment's own arguments bundle, so the next screen receives every
        // original key, including the reasons, plus scene set to re_audit.
        arguments.putString("scene", "re_audit");
        Nav.from(getContext()).withExtras(arguments).toUri("mybank://account/activeVerifyFailed");
        UserTrack.trackClick("register_recognition_redo_clk");

        // Extra fields for the monitor span, taken from the inherited id-photo choice and scene
        // values.
        HashMap<String, String> monitorExtParam = new HashMap<>();
        monitorExtParam.put("idphotoChoice", mTakeIdCard);
        monitorExtParam.put("scenaryCode", mScene);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1422", this, "MYBANKAPP", monitorExtParam);
    }

    @Override
    public String getPageName() {
        return "page_register_failure";
    }

}
