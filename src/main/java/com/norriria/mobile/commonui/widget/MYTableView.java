/*
 * Table view that reads an emoji-support flag and an emoji size from attributes and passes both to
 * the left and right text views it inherits.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.norriria.android.phone.common.ui.R;

public class MYTableView  extends MYAbsTableView {

    public MYTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelfDefAttrs(context, attrs);
    }

    public MYTableView(Context context) {
        this(context, (AttributeSet)null);
    }

    /**
     * The three-argument constructor already calls initSelfDefAttrs, so this path reads and
     * applies the same attributes twice, with the same result.
     */
    public MYTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initSelfDefAttrs(context, attrs);
    }

    /**
     * When the attributes are absent, emoji support stays off and the size stays 0.
     */
    private boolean mSupportEmoji = false;
    private int mEmojiSize = 0;
    private void initSelfDefAttrs(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.emojiAttr);
        mSupportEmoji = a.getBoolean(R.styleable.emojiAttr_supportEmoji, false);
        mEmojiSize = a.getDimensionPixelSize(R.styleable.emojiAttr_emojiSize, 0);
        a.recycle();

        //设置textview
        mLeftTextView.setSupportEmoji(mSupportEmoji);
        // The text views come from the superclass constructor, which has already run by this
        // point.
        mLeftTextView.setEmojiSize(mEmojiSize);
        mRightTextView.setSupportEmoji(mSupportEmoji);
        mRightTextView.setEmojiSize(mEmojiSize);
    }
}
