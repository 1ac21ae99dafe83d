/*
 * Shows two text views from one inflated layout, styled from XML attributes. The constructor
 * inflates the layout into this view, looks up both children and reads text, size and color for
 * each into fields. onFinishInflate then passes those fields through the public setters, which
 * skip empty text and non-positive sizes.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.norriria.android.phone.common.ui.R;

public class MYTwoTextView extends MYLinearLayout {

    MYTextView    mLeftTextView;
    MYTextView    mRightTextView;

    private String mLeftTextStr;
    private float mLeftTextSize;
    private int mLeftTextColor;

    private String mRightTextStr;
    private float mRightTextSize;
    private int mRightTextColor;

    public MYTwoTextView(Context context) {
        // With null attributes, obtainStyledAttributes yields only defaults: null text, 16 sp and
        // opaque black.
        this(context, null);
    }

    public MYTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Attaches the layout's children directly to this view, so the two lookups below search
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.my_two_text_view, this, true);
        mLeftTextView = (MYTextView) findViewById(R.id.leftText);
        mRightTextView = (MYTextView) findViewById(R.id.rightText);

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.TwoTextView);

        mLeftTextStr = a.getString(R.styleable.TwoTextView_ttLeftText);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // getDimension returns pixels, and dividing by scaledDensity turns that back into sp, the
        // unit setTextSize(float) expects; for example, 14sp at scaledDensity 3 gives 42 px, then
        // 14.
        mLeftTextSize = a.getDimension(R.styleable.TwoTextView_ttLeftTextSize,16 * scaledDensity) / scaledDensity;
        mLeftTextColor = a.getColor(R.styleable.TwoTextView_ttLeftTextColor,0xff000000);

        mRightTextStr = a.getString(R.styleable.TwoTextView_ttRightText);
        mRightTextSize = a.getDimension(R.styleable.TwoTextView_ttRightTextSize,16 * scaledDensity) / scaledDensity;
        mRightTextColor = a.getColor(R.styleable.TwoTextView_ttRightTextColor,0xff000000);

        // The TypedArray must not be used after recycling, so every value is copied into fields
        // first.
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setLeftText(mLeftTextStr);
        setLeftTextSize(mLeftTextSize);
        setLeftTextColor(mLeftTextColor);

        setRightText(mRightTextStr);
        setRightTextSize(mRightTextSize);
        setRightTextColor(mRightTextColor);
    }

    public MYTextView getLeftTextView() {
        return mLeftTextView;
    }

    public MYTextView getRightTextView() {
        return mRightTextView;
    }

    public void setLeftText(String str) {
        // Null or empty text leaves the current text unchanged, so an unset attribute keeps the
        // layout's own text.
        if (str != null && !"".equals(str)) {
            mLeftTextView.setText(str);
        }
    }

    public void setLeftTextSize(float size) {
        if (size > 0) {
            mLeftTextView.setTextSize(size);
        }
    }

    public void setLeftTextColor(int color) {
        // Color has no guard, so onFinishInflate always replaces the layout's color, using black
        // when unset.
        mLeftTextView.setTextColor(color);
    }

    public void setRightText(String str) {
        if (str != null && !"".equals(str)) {
            mRightTextView.setText(str);
        }
    }

    public void setRightTextSize(float size) {
        if (size > 0) {
            mRightTextView.setTextSize(size);
        }
    }

    public void setRightTextColor(int color) {
        mRightTextView.setTextColor(color);
    }
}
