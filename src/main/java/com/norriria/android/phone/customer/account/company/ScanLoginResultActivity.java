/*
 * Shows the outcome of a company login attempt, with its heading, title and button chosen by the
 * "action" extra. The "message" extra is the main text or the detail line, depending on the
 * branch, and "desc" adds a detail line where it is used. ScanLoginActivity opens this screen with
 * "notOperator" or "scanAgain".
 */
package com.norriria.android.phone.customer.account.company;

import android.os.Bundle;
import android.view.View;

import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYResultView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public class ScanLoginResultActivity extends CustomFragmentActivity {
    private MYTitleBar mTitleBar;
    private MYResultView mResultView;
    private MYButton mConfirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_scan_result);

        mTitleBar = (MYTitleBar) findViewById(R.id.titleBar);
        mResultView = (MYResultView) findViewById(R.id.result_view);
        mConfirmButton = (MYButton) findViewById(R.id.activity_action_confirm);

        // Default title; the scanAgain and faceCertificating branches set their own title.
        mTitleBar.setTitleText(getResources().getString(R.string.activity_company_scan_login_result_title));
        String message = getIntent().getStringExtra("message");
        String description = getIntent().getStringExtra("desc");
        // An absent "desc" becomes an empty string, so the result view always gets a non-null
        // detail.
        if (description == null) {
            description = "";
        }
        String action = getIntent().getStringExtra("action");

        // The only branch whose button does more than close: it opens the scanner link, then
        // finishes.
        if ("scanAgain".equals(action)) {
            mResultView.setStatusWarning(message, description);
            mTitleBar.setTitleText("扫描失败");
            mConfirmButton.setText(R.string.activity_company_scan_login_scan);
            mConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.to(getBaseContext(), "mybank://scancode/index");
                    finish();
                }
            });
        } else if ("faceCertificating".equals(action)) {
            mResultView.setStatusWarning(message, description);
            // Shows the verifying image at a fixed aspect ratio in the header.
            mResultView.getCardView().setRatioHeadImage(R.drawable.inset_verifying, 1.7447495F);
            mTitleBar.setTitleText(getResources().getString(R.string.activity_company_scan_login_certificating_title));
            mConfirmButton.setText(R.string.activity_company_scan_login_confirm);
            mConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if ("notOperator".equals(action)) {
            // Uses a fixed heading, with the server message as the detail.
            mResultView.setStatusWarning("你不是管理员", message);
            mConfirmButton.setText(R.string.activity_company_scan_login_confirm);
            mConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Any other or absent action gets a generic failure heading with the message as
            // detail.
            mResultView.setStatusWarning("登录失败提示", message);
            mConfirmButton.setText(R.string.activity_company_scan_login_confirm);
            mConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
