/*
 * Shows the card number from the arguments, grouped in fours, and closes the activity when the
 * finish button is pressed. As a subclass of the result base, its initData may run a token login
 * when no session exists. Here initView runs before initData, which works because the title reads
 * the arguments directly.
 */
package com.norriria.android.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.UserTrack;

public class ActiveSuccessFragment extends ActiveResultFragment {

    private Button mNextStepButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_upgrade_success, container, false);
        initView();
        initData();
        return mContentView;
    }

    @Override
    protected void initView() {
        initNext();
        initTitle();
    }

    private void initTitle() {
        String identityNo = getArguments().getString("myBankCardNo");

        // With no card number, the card image is made INVISIBLE, which keeps its layout space. The
        // title is left as it was inflated.
        if(TextUtils.isEmpty(identityNo)) {
            View cardContainer = mContentView.findViewById(R.id.cardContainer); // 银行卡图
            cardContainer.setVisibility(View.INVISIBLE);
            return;
        }

        // 每 4 位插入一个空格
        StringBuffer buffer = new StringBuffer();
        if (identityNo != null) {
            for (int i = 0; i < identityNo.length(); i++) {
                buffer.append(identityNo.charAt(i));
                // A space follows every fourth character, including the last one: "12345678"
                // becomes "1234 5678 ", and "123456" becomes "1234 56".
                if ((i + 1) % 4 == 0) {
                    buffer.append(" ");
                }
            }
        }
        ((TextView) mContentView.findViewById(R.id.title)).append(buffer);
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
        // Logs the finish click with the inherited business type and scene, then closes the
        // hosting activity.
        UserTrack.trackClick("upgrade_success_finish_clk", mBizType, mScene);
        getActivity().finish();

    }

    @Override
    public String getPageName() {
        return "page_upgrade_success";
    }
}
