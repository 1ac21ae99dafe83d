/*
 * Shows the registration-success page. It runs the inherited initData, which may log in with a
 * temporary session, then wires the next button to record a click and close the host activity.
 */
package com.norriria.android.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.UserTrack;

public class RegisterSuccessFragment extends RegisterResultFragment {
    private Button mNextStepButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView is inherited and must be assigned before initView looks up the button
        // inside it.
        mContentView = inflater.inflate(R.layout.fragment_register_success, container, false);
        initData();
        initView();
        return mContentView;
    }

    @Override
    protected void initView() {
        initNext();
    }

    private void initNext() {
        mNextStepButton = (Button) mContentView.findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                onNext();
            }
        });
    }

    private void onNext() {
        UserTrack.trackClick("register_success_homepage_clk", mBizType, mScene);
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "page_register_success";
    }
}
