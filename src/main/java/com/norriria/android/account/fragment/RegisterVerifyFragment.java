/*
 * Shows the registration review screen: a title built from the registerMessage argument, a help
 * link, and a finish button that closes the hosting activity. When the showBack argument is true,
 * the finish button is removed and the title bar is shown instead. Click tracking uses the
 * mBizType and mScene fields inherited from RegisterResultFragment.
 */
package com.norriria.android.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.utils.AppUtils;

public class RegisterVerifyFragment extends RegisterResultFragment {
    private Button mNextStepButton;
    private boolean mShowBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_register_verify, container, false);

        // initData must run before initView because initNext reads mShowBack, which initData sets
        // from the arguments; swapping the two calls would leave the flag false.
        initData();
        initView();

        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Bundle.getBoolean yields false when the key is absent, so by default the finish button
        // stays visible and the title bar is left as the layout defines it.
        mShowBack = getArguments().getBoolean("showBack");
    }

    @Override
    protected void initView() {
        initTitle();
        initHelp();
        initNext();
    }

    private void initTitle() {
        TextView title = (TextView) mContentView.findViewById(R.id.title);
        title.setText(AppUtils.getHintMessage(getArguments().getString("registerMessage")));
    }

    private void initHelp() {
        TextView help = (TextView) mContentView.findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_review_help_clk", mBizType, mScene);
                // Navigates through Nav with a url parameter whose value is already
                // percent-encoded, so it is passed on without further encoding here.
                Nav.from(v.getContext()).toUri(NavUri.scheme("mybank").host("h5container").path("index")
                        .param("url", "https%3a%2f%2fhelp.bank.example%2fhall%2fknowledgeList.htm%3fcategoryId%3d1986"));
            }
        });
    }

    private void initNext() {
        mNextStepButton = (Button) mContentView.findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        // GONE removes the button from layout so it takes no space, unlike INVISIBLE; the title
        // bar is only made visible on this path.
        if (mShowBack) {
            mNextStepButton.setVisibility(View.GONE);
            View titleBar = mContentView.findViewById(R.id.titleBar);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    private void onNext() {
        // finish() only schedules the activity's teardown, so the tracking call after it still
        // runs.
        getActivity().finish();
        UserTrack.trackClick("register_review_finish_clk", mBizType, mScene);
    }

    @Override
    public String getPageName() {
        return "page_register_review";
    }
}
