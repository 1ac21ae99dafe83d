package com.alipay.mobile.commonshare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Search box with its button, as used by the friend list.
 */
public class APSearchBar extends LinearLayout {
	private final EditText mSearchBarInputBox;
	private final Button mSearchBarButton;

	public APSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mSearchBarInputBox = new EditText(context);
		addView(mSearchBarInputBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mSearchBarButton = new Button(context);
		mSearchBarButton.setText(R.string.share_search);
		addView(mSearchBarButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public EditText getmSearchBarInputBox() {
		return mSearchBarInputBox;
	}

	public Button getmSearchBarButton() {
		return mSearchBarButton;
	}
}
