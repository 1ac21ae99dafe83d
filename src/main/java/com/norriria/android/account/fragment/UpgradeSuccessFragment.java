/*
 * Shows the success screen after an account upgrade. The card number passed in the arguments under
 * "myBankCardNo" is appended to the title in groups of four, the card area is hidden when no
 * number is given, and the button closes the activity.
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

public class UpgradeSuccessFragment extends RegisterResultFragment {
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

    private void initTitle(){
        String finalCode = getArguments().getString("myBankCardNo");
        // A missing or empty number makes the card container INVISIBLE, which keeps its space in
        // the layout, and skips the title update.
        if(TextUtils.isEmpty(finalCode)){
            View layout = mContentView.findViewById(R.id.cardContainer);
            layout.setVisibility(View.INVISIBLE);
            return;
        }

        // group the card number in blocks of four digits
        StringBuffer cardCode = new StringBuffer();
        if (finalCode != null) {
            // A space follows every fourth character: "12345678" becomes "1234 5678 " with a
            // trailing space, and a ten-character number ends in an ungrouped "90".
            for (int i = 0; i < finalCode.length(); i++) {
                cardCode.append(finalCode.charAt(i));
                if ((i + 1) % 4 == 0) {
                    cardCode.append(" ");
                }
            }
        }

        TextView title = (TextView) mContentView.findViewById(R.id.title);
        // Appending keeps the title text from the layout and places the grouped number after it.
        title.append(cardCode);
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

    private void onNext(){
        // Logs the finish click, then closes the whole host activity rather than only this
        // fragment.
        UserTrack.trackClick("upgrade_success_finish_clk", mBizType, mScene);
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "page_upgrade_success";
    }
}
