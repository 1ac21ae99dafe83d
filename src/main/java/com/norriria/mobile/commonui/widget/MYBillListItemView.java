/*
 * A bill list row with two text lines on the left, two on the right, an alternative centered right
 * text, a bottom text with a divider line, and a footer of label/value pairs. The constructor
 * inflates the row layout into this view and caches the children, and every setter then works on
 * those cached views. The right side has two modes. setRightText1 and setRightText2 hide the
 * centered text, while setCenterText makes both right lines INVISIBLE, so whichever setter ran
 * last wins. The footer grows with each addFootView call until removeFootView clears it.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norriria.android.phone.common.ui.R;

import java.util.LinkedHashMap;

public class MYBillListItemView extends MYLinearLayout {

	protected MYTextView mLeftTextView1;
	protected MYTextView mLeftTextView2;
	protected MYTextView mRightTextView1;
	protected MYTextView mRightTextView2;
	protected MYTextView mBottomTextView;
	protected MYTextView mBottomLine;
	protected MYLinearLayout mFootContainer;
	/**
	 * Kept to get an inflater for each footer row.
	 */
	private Context mContext;

	protected MYTextView mCenterTextView;
	public MYBillListItemView(Context context) {
		this(context, null);
	}

	public MYBillListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.my_bill_list_item, this, true);
		mLeftTextView1 = (MYTextView) findViewById(R.id.table_left_text);
		mLeftTextView2 = (MYTextView) findViewById(R.id.table_left_text_2);
		mRightTextView1 = (MYTextView) findViewById(R.id.table_right_text);
		mRightTextView2 = (MYTextView) findViewById(R.id.table_right_text_2);
		mBottomTextView = (MYTextView) findViewById(R.id.table_bottom_text);
		mBottomLine = (MYTextView) findViewById(R.id.table_line);
		mFootContainer = (MYLinearLayout) findViewById(R.id.linearLayout_sub_view);
		mCenterTextView = (MYTextView) findViewById(R.id.table_right_text_center);
		this.setBackgroundResource(R.drawable.list_item_bg);
	}

	/**
	 * Clears and hides the footer. When a row is reused, call this before addFootView, because
	 * addFootView only appends.
	 */
	public void removeFootView() {
	    mFootContainer.removeAllViews();
	    mFootContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Footer rows follow the map's insertion order, since a LinkedHashMap iterates in that order.
	 * A null map adds nothing and leaves the footer as it was.
	 */
	public void addFootView(LinkedHashMap<String, String> map) {
	    if (map != null) {
	        for (String key : map.keySet()) {
	            addFootChild(key, map.get(key));
	        }
	    }
	}
	
	
	/**
	 * Each pair becomes one two-text child with both texts at size 14. The container is shown only
	 * once a child is added, so an empty map never makes it visible.
	 */
	private void addFootChild(String leftText, String rightText) {
	    LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.my_bill_list_item_child_view, null);
        MYTwoTextView twotextView = (MYTwoTextView) view.findViewById(R.id.my_bill_list_item_child_view_two_textview);
        twotextView.setLeftTextSize(14);
        twotextView.setRightTextSize(14);
        twotextView.setLeftText(leftText);
        twotextView.setRightText(rightText);
        mFootContainer.addView(view);
        mFootContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The value goes straight to setTextColor, so it is treated as a color value, not looked up as
	 * a resource.
	 */
	public void setLeftText1Color(int colorId) {
		mLeftTextView1.setTextColor(colorId);
	}
	
	public void setLeftText2Color(int colorId) {
		mLeftTextView2.setTextColor(colorId);
	}
	
	public void setRightText1Color(int colorId) {
		mRightTextView1.setTextColor(colorId);
	}	
	
	public void setRightText2Color(int colorId) {
		mRightTextView2.setTextColor(colorId);
	}

	public void setBottomTextColor(int colorid) {
		mBottomTextView.setTextColor(colorid);
	}
	
	public void setLeftText1(String text) {
		mLeftTextView1.setText(text);
	}
	
	public void setLeftText2(String text) {
		mLeftTextView2.setText(text);
	}
	
	public void setRightText1(String text) {
		mRightTextView1.setText(text);
		mRightTextView1.setVisibility(VISIBLE);
		mCenterTextView.setVisibility(GONE);
	}

	public void setRightText2(String text) {
		mRightTextView2.setText(text);
		mCenterTextView.setVisibility(GONE);
		mRightTextView2.setVisibility(VISIBLE);
	}

	
	public void setBottomText(String bottomText) {
		mBottomTextView.setText(bottomText);
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the space of the two right lines in the layout while the
	 * centered text is shown.
	 */
	public void setCenterText(String text) {
		mCenterTextView.setText(text);
		mRightTextView1.setVisibility(View.INVISIBLE);
		mRightTextView2.setVisibility(View.INVISIBLE);
		mCenterTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hiding uses INVISIBLE, so the bottom text still takes its space.
	 */
	public void setBottomTextVisible(boolean isVisible) {
		mBottomTextView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}
	
	public MYTextView getLeftTextView1() {
		return mLeftTextView1;
	}
	
	public MYTextView getLeftTextView2() {
		return mLeftTextView2;
	}
	public MYTextView getRightTextView1() {
		return mRightTextView1;
	}
	
	public MYTextView getRightTextView2() {
		return mRightTextView2;
	}
	
	public MYTextView getBottomTextView() {
		return mBottomTextView;
	}
	
	public MYTextView getCenterTextView() {
		return mCenterTextView;
	}
	
	/**
	 * The divider line, unlike the bottom text, is removed with GONE, so it frees its space when
	 * hidden.
	 */
	public void setShowLine(boolean isShow) {
		mBottomLine.setVisibility(isShow? VISIBLE : GONE);
	}
}
