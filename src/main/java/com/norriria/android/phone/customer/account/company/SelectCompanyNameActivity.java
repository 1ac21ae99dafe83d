/*
 * Lets the user pick one company for login from a JSON list passed in the intent. Each entry
 * becomes a tappable row, and the row whose operator id equals the "selectRoleId" extra shows a
 * check image. A tap sends the chosen entry as JSON in a local broadcast with
 * ACTION_SELECT_COMPANY_NAME_SUCCESS, which ScanLoginActivity's receiver reads, and then closes
 * this screen.
 */
package com.norriria.android.phone.customer.account.company;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.fc.custprod.biz.service.gw.result.auth.CompanyInfo;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.customer.account.R;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.commonui.widget.MYAbsTableView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTableView;

import java.util.ArrayList;
import java.util.List;

public class SelectCompanyNameActivity extends CustomFragmentActivity {
    private MYLinearLayout mSelectCompanyNameContainer;

    private String mSelectRoleId;
    private List<CompanyInfo> mCompanyInfoListResult;

    /**
     * Broadcast action shared with the receiver that ScanLoginActivity registers.
     */
    public static final String ACTION_SELECT_COMPANY_NAME_SUCCESS = "ACTION_SELECT_COMPANY_NAME_SUCCESS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_select_company_name);

        mSelectCompanyNameContainer = (MYLinearLayout) findViewById(R.id.select_company_name_container);
        // A parse failure or a null result gives an empty list, so the screen shows no rows
        // instead of failing.
        try {
            String list = getIntent().getStringExtra("companyList");
            mSelectRoleId = getIntent().getStringExtra("selectRoleId");

            mCompanyInfoListResult = JSONObject.parseArray(list, CompanyInfo.class);
            if (mCompanyInfoListResult == null) {
                mCompanyInfoListResult = new ArrayList<CompanyInfo>();
            }
        } catch (Exception e) {
            mCompanyInfoListResult = new ArrayList<CompanyInfo>();
        }

        for (int i = 0; i < mCompanyInfoListResult.size(); i++) {
            final CompanyInfo info = mCompanyInfoListResult.get(i);
            MYTableView tableView = new MYTableView(this);
            tableView.setLeftText(info.companyNameView);
            // Names may wrap to two lines, and the 50dp right margin keeps text clear of the check
            // image.
            tableView.getLeftTextView().setSingleLine(false);
            tableView.getLeftTextView().setMaxLines(2);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tableView.getLeftTextView().getLayoutParams();
            params.rightMargin = DensityUtil.dip2px(getBaseContext(), 50f);
            tableView.getLeftTextView().setLayoutParams(params);

            tableView.setTag(info);
            // Row style depends on position: a single row is NORMAL, the first of several is TOP,
            // and the last and any middle rows are BOTTOM. With three rows: TOP, BOTTOM, BOTTOM.
            if (i == 0 && mCompanyInfoListResult.size() - 1 == i) {
                tableView.setType(MYAbsTableView.NORMAL);
            } else if (mCompanyInfoListResult.size() - 1 == i) {
                tableView.setType(MYAbsTableView.BOTTOM);
            } else if (i == 0) {
                tableView.setType(MYAbsTableView.TOP);
            } else {
                tableView.setType(MYAbsTableView.BOTTOM);
            }
            tableView.setArrowImageVisibility(View.GONE);
            // The image URI is built from a resource scheme, the package name and the drawable id.
            tableView.setRightImage(Uri.parse("res://com.norriria.android.phone/" + R.drawable.scan_login_company_select));

            // INVISIBLE rather than GONE keeps the image's space, so names line up across rows.
            if (TextUtils.equals(mSelectRoleId, info.operatorId)) {
                tableView.getRightImageView().setVisibility(View.VISIBLE);
            } else {
                tableView.getRightImageView().setVisibility(View.INVISIBLE);
            }

            tableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ACTION_SELECT_COMPANY_NAME_SUCCESS);
                    // The entry is serialized back to JSON, which ScanLoginActivity parses into
                    // CompanyInfo.
                    intent.putExtra("company", JSONObject.toJSONString(info));
                    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                    // The screen closes right after the broadcast, so each visit picks at most one
                    // entry.
                    SelectCompanyNameActivity.this.finish();
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mSelectCompanyNameContainer.addView(tableView, layoutParams);
        }
    }
}
