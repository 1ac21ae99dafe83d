/*
 * Shows the full record of one payment row. The list screen passes the row as a JSON string extra,
 * and init reads it and parses it into a PaymentListItem. The activity finishes when the intent,
 * the extra or the parse is missing or fails; otherwise updateView fills the amount header and
 * appends one label/value row per field through addItemView. All label columns share one width,
 * measured once and kept in mLeftWidth.
 */
package com.norriria.android.phone.bill.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.model.PaymentListItem;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYAutoResizeTextView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

public class PaymentDetailActivity extends CustomActivity {

    /**
     * PaymentListActivity.onClickItem puts the JSON of the tapped PaymentListItem under this key.
     */
    public static final String INTENT_KEY_PAYMENT_LIST_ITEM = "intent.key.payment.list.item";

    private PaymentListItem mPaymentListItem;

    protected MYAutoResizeTextView mTransAmmount;
    protected MYLinearLayout mContentList;

    /**
     * Pixel width given to every label; 0 means not yet measured, so the first addItemView call
     * measures it and later calls reuse it.
     */
    private int mLeftWidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);

        mTransAmmount = (MYAutoResizeTextView) findViewById(R.id.activity_current_money_detail_trans_ammount);
        mContentList = (MYLinearLayout) findViewById(R.id.activity_current_money_detail_content_layout);

        // init must run after both views are found, because updateView writes into them.
        init();
    }

    protected void init() {
        String paymentItem = null;
        if (getIntent() == null) {
            finish();
            return;
        } else {
            try {
                // Any exception while reading the extra closes the screen instead of showing empty
                // fields.
                paymentItem = getIntent().getStringExtra(
                        INTENT_KEY_PAYMENT_LIST_ITEM);
            } catch (Exception e) {
                finish();
                return;
            }
        }

        if (StringUtils.isEmpty(paymentItem)) {
            finish();
        } else {
            try {
                mPaymentListItem = JSON.parseObject(paymentItem,
                        PaymentListItem.class);
            } catch (Exception e) {
                // A parse exception is folded into the null case, so both paths reach the same
                // finish below.
                mPaymentListItem = null;
            }
            if (mPaymentListItem == null) {
                finish();
            } else {
                updateView();
            }
        }
    }

    private void updateView() {
        mTransAmmount.setText(mPaymentListItem.getTransAmountStr());

        addItemView(getResources().getString(R.string.payment_detail_text_transaction_name),
                mPaymentListItem.getTransName());
        addItemView(getResources().getString(R.string.payment_detail_text_transaction_time),
                mPaymentListItem.getTransDate() + " "
                        + mPaymentListItem.getTransTime());
        addItemView(getResources().getString(R.string.payment_detail_text_transaction_type),
                mPaymentListItem.getTransType());
        addItemView(getResources().getString(R.string.payment_detail_text_current_balance),
                mPaymentListItem.getBalance() + " 元");
        addItemView(getResources().getString(R.string.payment_detail_text_transaction_remark),
                mPaymentListItem.getTransRemark());

        String serialNo = mPaymentListItem.getSerialNo();
        // Serial numbers longer than 20 characters are split after the 20th; a 26-character number
        // shows as 20 characters, a newline, then the last 6.
        if (serialNo.length() > 20) {
            serialNo = serialNo.substring(0, 20) + "\n" + serialNo.substring(20);
        }
        addItemView(getResources().getString(R.string.payment_detail_text_serial_number), serialNo);
    }

    private void addItemView(String textLeft, String textRight) {
        MYLinearLayout itemView = (MYLinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_detail_twotext, null);
        MYTextView leftTextView = (MYTextView) itemView
                .findViewById(R.id.left_text);
        MYTextView rightTextView = (MYTextView) itemView
                .findViewById(R.id.right_text);

        // The width is the summed glyph widths of bill_trade_name in the label's paint, summed
        // as floats and rounded up once at the end.
        if (mLeftWidth == 0) {
            // Every label is sized from the same bill_trade_name string rather than from its own
            // text, so all value columns start at the same offset.
            mLeftWidth = ViewHelper.measureTextWidth(getResources().getString(R.string.bill_trade_name),
                    leftTextView.getPaint());
        }

        leftTextView.setText(textLeft);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftTextView.getLayoutParams();
        // Without layout params the label keeps the width given in the row layout.
        if (lp != null) {
            lp.width = mLeftWidth;
            leftTextView.setLayoutParams(lp);
        }
        rightTextView.setText(textRight);

        // Rows are added in call order, so the call order in updateView fixes the on-screen order.
        mContentList.addView(itemView);
    }
}
