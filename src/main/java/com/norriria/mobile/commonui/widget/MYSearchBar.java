package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * Search box with a text button beside it (search / cancel / confirm, set by the page).
 */
public class MYSearchBar extends MYLinearLayout {
    private final MYEditText mSearchBarInputBox;
    private final MYTextView mSearchBarText;

    public MYSearchBar(Context context) {
        this(context, null);
    }

    public MYSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSearchBarInputBox = new MYEditText(context);
        mSearchBarInputBox.setSingleLine(true);
        addView(mSearchBarInputBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSearchBarText = new MYTextView(context);
        mSearchBarText.setGravity(Gravity.CENTER);
        mSearchBarText.setClickable(true);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mSearchBarText.setPadding(padding, padding, padding, padding);
        addView(mSearchBarText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHint(CharSequence hint) {
        mSearchBarInputBox.setHint(hint);
    }

    public MYEditText getmSearchBarInputBox() {
        return mSearchBarInputBox;
    }

    /** The button beside the box; its caption is getSearchBarText(). */
    public View getmSearchBarButton() {
        return mSearchBarText;
    }

    public MYTextView getSearchBarText() {
        return mSearchBarText;
    }
}
