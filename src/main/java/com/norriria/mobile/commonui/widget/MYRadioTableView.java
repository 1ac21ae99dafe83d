/*
 * Table row that can show a toggle switch in place of its arrow, enabled either by the
 * show_togglebutton style attribute or by showToggleButton at runtime. Clicks on the toggle are
 * forwarded, with its checked state, to an OnSwitchListener. The row registers itself as its own
 * click listener when mChangeBackground is set, but onClick reacts only to the toggle.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.norriria.android.phone.common.ui.R;

/**
 * 可选择的列表项View，可显示开关按钮
 */
public class MYRadioTableView extends MYAbsTableView implements View.OnClickListener {

    private MYToggleButton mToggleButton;
    private boolean isShowToggleButton;
    private MYAbsTableView.OnSwitchListener mSwitchListener;

    public MYRadioTableView(Context context) {
        this(context, null);
    }

    public MYRadioTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYRadioTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the attribute is read here; the toggle view is looked up in onFinishInflate, since
        // the children do not exist before inflation ends.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tableView);
        isShowToggleButton = a.getBoolean(R.styleable.tableView_show_togglebutton, false);
        if (mChangeBackground) {
            setOnClickListener(this);
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain R.id.table_toggleButton; the attribute only decides whether it
        // is shown and the arrow hidden.
        mToggleButton = (MYToggleButton) findViewById(R.id.table_toggleButton);
        if (isShowToggleButton) {
            mToggleButton.setVisibility(VISIBLE);
            setArrowImageVisibility(INVISIBLE);
            mToggleButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on the row itself also arrive here and are ignored.
        if (view.equals(mToggleButton)) {
            if (mSwitchListener != null) {
                mSwitchListener.onSwitchListener(mToggleButton.isChecked(), mToggleButton);
            }
        }
    }

    /**
     * Unlike the attribute path, this leaves the arrow visible. It must run after inflation, since
     * mToggleButton is set in onFinishInflate.
     */
    public void showToggleButton(boolean isOn) {
        mToggleButton.setVisibility(VISIBLE);
        mToggleButton.setChecked(isOn);
        mToggleButton.setOnClickListener(this);
    }

    public OnSwitchListener getSwitchListener() {
        return mSwitchListener;
    }

    public void setOnSwitchListener(OnSwitchListener switchListener) {
        this.mSwitchListener = switchListener;
    }

    public MYToggleButton getToggleButton() {
        return mToggleButton;
    }
}
