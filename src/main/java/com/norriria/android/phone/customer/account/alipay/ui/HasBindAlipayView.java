/*
 * Lists the Alipay agreements bound to the activity's card as table rows in a vertical container,
 * and each row opens that account's details through the owning BindAlipayActivity. The activity
 * must call setActivity and set alipayAgreemtInfoList before initViewWithData. initViewWithData
 * fills the card header and then calls refreshAccountList. When new data arrives, only
 * refreshAccountList runs again to rebuild the rows.
 */
package com.norriria.android.phone.customer.account.alipay.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.alipay.BindAlipayActivity;
import com.norriria.bktranscore.biz.service.mobile.result.shared.AlipayAgreemtInfoV1;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.commonui.widget.MYAbsTableView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.List;

public class HasBindAlipayView extends FrameLayout {

    public MYTextView card_num;
    public MYLinearLayout card_bind_accounts_container;


    public MYTitleBar titleBar;
    public BindAlipayActivity activity;

    /**
     * Must be set before initViewWithData or refreshAccountList, which read its size without a
     * null check.
     */
    public List<AlipayAgreemtInfoV1> alipayAgreemtInfoList;
    public List<String> loanSignAccountList;

    public HasBindAlipayView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.has_bind_alipay_fragment, this);
        card_num = (MYTextView) findViewById(R.id.card_num);
        card_bind_accounts_container = (MYLinearLayout) findViewById(R.id.card_bind_accounts_container);
        titleBar = (MYTitleBar) findViewById(R.id.has_bind_titleBar);
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.inset_alipay_bound);
        draweeView.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.inset_alipay_bound));
    }

    public void initViewWithData() {
        String cardNum = getActivity().getCardNo();
        // With no card number, or one of four characters or fewer, the activity closes, since the
        // header shows only the last four characters: for "1234567890" it shows "7890".
        if(TextUtils.isEmpty(cardNum) || cardNum.length() <= 4){
            getActivity().finish();
            return ;
        }
        cardNum = cardNum.substring(cardNum.length() - 4, cardNum.length());
        card_num.setText("网商银行尾号" + cardNum);
        titleBar.setBackButtonText("返回");
        titleBar.setGenericButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().signAlipay();
            }
        });
        refreshAccountList();

    }

    public void refreshAccountList() {
        // Clearing first makes repeated calls rebuild the rows instead of appending. The title
        // bar's generic button is hidden on each rebuild.
        card_bind_accounts_container.removeAllViews();
        titleBar.setGenericButtonText("");
        titleBar.setGenericButtonVisiable(false);
        for (int i = 0; i < alipayAgreemtInfoList.size(); i++) {
            final AlipayAgreemtInfoV1 alipayAgreemtInfo = alipayAgreemtInfoList.get(i);
            MYTableView cardView = new MYTableView(getActivity());
            cardView.setLeftText(alipayAgreemtInfo.alipayUserNameView);
            cardView.setTag(alipayAgreemtInfo);

            if (loanSignAccountList != null) {
                loanSignAccountList.contains(alipayAgreemtInfo.alipayUserName);
            }
            // Row style follows position: a single row is NORMAL, and three rows get TOP, CENTER
            // and BOTTOM.
            if (i == 0 && alipayAgreemtInfoList.size() - 1 == i) {
                cardView.setType(MYAbsTableView.NORMAL);
            } else if (alipayAgreemtInfoList.size() - 1 == i) {
                cardView.setType(MYAbsTableView.BOTTOM);
            } else if (i == 0) {
                cardView.setType(MYAbsTableView.TOP);
            } else {
                cardView.setType(MYAbsTableView.CENTER);
            }

            cardView.setLeftImage(Uri.parse("res://com.norriria.android.phone/" + R.drawable.bind_alipay_left_logo));

            // The final local captured in each iteration makes each row open its own agreement.
            cardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onSelectAccount(alipayAgreemtInfo);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            card_bind_accounts_container.addView(cardView, params);
        }
        // An add-account row, 20 dp below the list, is added only while the list has fewer than
        // six agreements.
        if (alipayAgreemtInfoList.size() < 6) {
            MYTableView cardview = new MYTableView(getActivity());
            cardview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().signAlipay();
                }
            });
            cardview.setLeftText("添加支付宝账号");
            cardview.setType(MYAbsTableView.NORMAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dip2px(getActivity(), 20.0F);
            card_bind_accounts_container.addView(cardview, params);
        }
    }


    public void setActivity(BindAlipayActivity activity) {
        this.activity = activity;
    }

    private BindAlipayActivity getActivity() {
        return activity;
    }
}
