/*
 * Shows the certification-failure page and lets the user retry. Inherited initData runs first,
 * then the failure reasons from the arguments become the title text. The help link opens an in-app
 * web page. The next button forwards this fragment's arguments, including the error list, to the
 * route for updating the failed certification info.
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

import java.util.ArrayList;

/**
 * The inherited initData may log in with a temporary session when none exists, before this page's
 * own arguments are read.
 */
public class CertifyFailedFragment extends RegisterResultFragment {
    private Button mNextStepButton;

    private ArrayList<String> mReasons;
    private ArrayList<String> mErrorList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_certify_failed, container, false);
        initData();
        initView();
        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // The arguments must contain a list under this key, because initTitle iterates it without
        // a null check.
        mReasons = getArguments().getStringArrayList("certifyFailedReasons");
        // This is kept only so onNext can write it back into the arguments handed to the next
        // page.
        mErrorList = getArguments().getStringArrayList("errorList");
    }

    @Override
    protected void initView() {
        initTitle();
        initHelp();
        initNext();
    }

    private void initTitle() {
        TextView title = (TextView) mContentView.findViewById(R.id.title);
        // Reasons are joined with newlines, and each full-width comma inside a reason also becomes
        // a line break. For example, ["A，B", "C"] renders as "A\nB\nC".
        boolean first = true;
        for (String reason : mReasons) {
            if (!first) {
                title.append("\n");
            }
            title.append(reason.replace("\uFF0C", "\n"));
            first = false;
        }
    }

    private void initHelp() {
        TextView help = (TextView) mContentView.findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                UserTrack.trackClick("register_failure_help_clk", mBizType, mScene);
                // The url parameter is already percent-encoded and is passed to the web container
                // as given.
                Nav.from(button.getContext()).toUri(NavUri.scheme("mybank").host("h5container").path("index").param("url", "https%3a%2f%2fhelp.example%2fhall%2fknowledgeList.htm%3fcategoryId%3d1986"));
            }
        });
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
        // Writes into this fragment's own arguments bundle, which withExtras then passes whole to
        // the next route.
        getArguments().putStringArrayList("errorList", mErrorList);
        Nav.from(getContext()).withExtras(getArguments()).toUri("mybank://account/updateCertifyFailedInfo");
        UserTrack.trackClick("register_recognition_redo_clk", mBizType, mScene);
    }

    @Override
    public String getPageName() {
        return "page_register_failure";
    }
}
