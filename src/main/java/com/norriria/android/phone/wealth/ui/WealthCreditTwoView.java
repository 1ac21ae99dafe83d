/*
 * Inflates a layout that holds two WealthCreditItemView rows separated by a divider, and hands
 * those three views out through getters. Callers configure each row through its own setViewType
 * and updateData; this container holds no data of its own.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norriria.android.phone.wealth.R;

public class WealthCreditTwoView extends LinearLayout {

    private WealthCreditItemView mFirstItem;
    private WealthCreditItemView mSecondItem;
    private View mLineView;

    public WealthCreditTwoView(Context context) {
        this(context, null);
    }

    public WealthCreditTwoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here with a null attribute set and defStyle 0. The casts
     * assume both ids in the layout are WealthCreditItemView instances.
     */
    public WealthCreditTwoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.layout_credit_towview, this, true);

        mFirstItem = (WealthCreditItemView) findViewById(R.id.first_credit_item);
        mSecondItem = (WealthCreditItemView) findViewById(R.id.second_credit_item);
        mLineView = findViewById(R.id.credit_line);
    }

    public WealthCreditItemView getFirstItemView() {
        return mFirstItem;
    }

    public View getLineView() {
        return mLineView;
    }

    public WealthCreditItemView getSecondItemView() {
        return mSecondItem;
    }
}
