package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Table row whose left side can hold a second line of text (setLeftText2) under the left text.
 */
public class MYMultiTextTableView extends MYAbsTableView {
    private final MYTextView mLeftTextView2;

    public MYMultiTextTableView(Context context) {
        this(context, null);
    }

    public MYMultiTextTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYMultiTextTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLeftTextView2 = new MYTextView(context);
        mLeftTextView2.setTextColor(0xFF888888);
        mLeftTextView2.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, mLeftTextView.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, mLeftTextView.getId());
        addView(mLeftTextView2, params);
    }

    public void setLeftText2(CharSequence text) {
        mLeftTextView2.setText(text);
        boolean show = !TextUtils.isEmpty(text);
        mLeftTextView2.setVisibility(show ? VISIBLE : GONE);
        // with two lines the left text leaves the vertical centre to sit above the second one
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLeftTextView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL, show ? 0 : RelativeLayout.TRUE);
        mLeftTextView.setMinHeight(show ? 0 : (int) (48 * getResources().getDisplayMetrics().density));
        mLeftTextView.setLayoutParams(params);
    }

    /** Position in the group (TOP/CENTER/BOTTOM/NORMAL) and visual style; this plain row draws no group art. */
    public void setTypeAndStyle(int type, int style) {
        setType(type);
    }
}
