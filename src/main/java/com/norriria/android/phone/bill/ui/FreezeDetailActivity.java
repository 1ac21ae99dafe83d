/*
 * Shows the details of one frozen amount from the JSON string passed in the "info" extra. The
 * certName and virtualCardId fields fill the header, and the entry named "amount" in the nested
 * "content" array fills the amount field. Every other entry with a non-empty right value becomes a
 * two-column row with alternating background. A missing extra or malformed JSON closes the screen.
 * Last comes a hint text with a tappable phone number.
 */
package com.norriria.android.phone.bill.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.utils.BillLog;
import com.norriria.android.phone.bill.utils.MySpanWithNoUnderline;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreezeDetailActivity extends CustomActivity {

    protected MYTextView mBankPersonNameText;
    protected MYTextView mBankAccountText;
    protected MYTextView mBankAccountAmount;
    protected MYLinearLayout mContent;
    protected MYTitleBar mTitleBar;
    protected MYTextView mHintView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freeze_detail);
        this.mBankAccountText = (MYTextView) this.findViewById(R.id.freezedetail_bankaccount_text);
        this.mBankAccountAmount = (MYTextView) this.findViewById(R.id.freezedetail_amount);
        this.mBankPersonNameText = (MYTextView) this.findViewById(R.id.freezedetail_bankpersonname_text);
        this.mHintView = (MYTextView) this.findViewById(R.id.freezedetail_hint);
        this.mContent = (MYLinearLayout) this.findViewById(R.id.freezedetail_content);
        this.mTitleBar = (MYTitleBar) this.findViewById(R.id.freezedetail_title_bar);
        initTitleBar();
        init();
			
	}

    protected void init() {
        String info = getIntent().getStringExtra("info");
        // Without the extra there is nothing to show, so the screen closes before any view is
        // filled.
        if (info == null) {
            this.onBackPressed();
            return;
        }

        String accountno = "";
        String accountname = "";
        String amount = "";

        LayoutInflater inflater = LayoutInflater.from(this);
        try {
            JSONObject info1 = new JSONObject(info);

            accountno = info1.optString("virtualCardId");
            accountname = info1.optString("certName");

            // content holds a JSON array encoded as a string. If it is missing, optString gives ""
            // and parsing throws, which closes the screen.
            JSONArray array = new JSONArray(info1.optString("content"));
            BillLog.d("-----array.length----" + array.length());

            // Toggled only for rows that are actually added, so the first visible row is shaded,
            // the second plain, and so on.
            boolean flg = true;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.getJSONObject(i);
                String left = item.optString("left");
                String right = item.optString("right");
                String name = item.optString("name");
                BillLog.d("-----array.left----" + left);
                BillLog.d("-----array.right----" + right);
                BillLog.d("-----array.name----" + name);

                // The amount entry goes to the header field and never becomes a row.
                if ("amount".equals(name)) {
                    amount = right;
                } else {
                    View view = LayoutInflater.from(this).inflate(R.layout.my_two_text_view, null);
                    MYTextView mLeftText = (MYTextView) view.findViewById(R.id.leftText);
                    mLeftText.setTextColor(getResources().getColor(R.color.gray_888888));
                    mLeftText.setText(left);
                    MYTextView mRightText = (MYTextView) view.findViewById(R.id.rightText);
                    mRightText.setTextColor(getResources().getColor(R.color.gray_888888));
                    mRightText.setText(right);

                    // Rows whose right value is empty are not added and do not advance the
                    // shading.
                    if (right != null && !StringUtils.isEmpty(right)) {
                        // 行背景色交替显示
                        if (flg) {
                            view.setBackgroundColor(getResources().getColor(R.color.blue_itemlist_color));
                            flg = false;
                        } else {
                            flg = true;
                        }

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        // The dimension resource is in pixels and truncated to int for the bottom
                        // margin.
                        int margin_bottom = (int) getResources().getDimension(R.dimen.freeze_detail_item);
                        params.bottomMargin = margin_bottom;
                        mContent.addView(view, params);
                    }

                }
            }
        } catch (JSONException ex) {
            // Any parse error closes the screen, even if some rows were already added.
            this.onBackPressed();
            return;
        }

        // The header is filled only after the whole array has parsed; with no amount entry the
        // amount shows "".
        mBankAccountAmount.setText(amount);
        mBankAccountText.setText(accountno);
        mBankPersonNameText.setText(accountname);
        mHintView.setText(this.getResources().getString(R.string.freeze_hint));
        SpannableStringBuilder servicePhoneBuilder = new SpannableStringBuilder("55555");
        MySpanWithNoUnderline numberSpan = new MySpanWithNoUnderline("tel:55555");
        // The span covers indices 0 to 5, all five characters of the number, so a tap anywhere on
        // it uses the tel: target.
        servicePhoneBuilder.setSpan(numberSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mHintView.append(servicePhoneBuilder);
        mHintView.append("转3");
        // Without LinkMovementMethod, taps on the appended span would not reach it.
        mHintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initTitleBar() {
        mTitleBar.setTitleText(this.getResources().getString(R.string.freeze_wealth_detail));
    }
}
