package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ui.R;

/**
 * Base of the list-row widgets: left image and text, right text and image, an arrow and an
 * optional toggle (layout my_table_view).
 */
public class MYAbsTableView extends MYRelativeLayout {
    public static final int NORMAL = 16;
    public static final int TOP = 17;
    public static final int BOTTOM = 18;
    public static final int CENTER = 19;

    /** Called when the row's toggle changes. */
    public interface OnSwitchListener {
        void onSwitchListener(boolean isChecked, View sender);
    }

    protected boolean mChangeBackground = true;
    protected SimpleDraweeView mLeftImageView;
    protected SimpleDraweeView mLeftTextImageView;
    protected MYTextView mLeftTextView;
    protected MYTextView mRightTextView;
    protected SimpleDraweeView mRightImageView;
    protected MYImageView mArrowImageView;
    private int mType = NORMAL;

    public MYAbsTableView(Context context) {
        this(context, null);
    }

    public MYAbsTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYAbsTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.my_table_view, this, true);
        mLeftImageView = (SimpleDraweeView) findViewById(R.id.table_left_image);
        mLeftTextView = (MYTextView) findViewById(R.id.table_left_text);
        mLeftTextImageView = (SimpleDraweeView) findViewById(R.id.table_left_text_image);
        mRightTextView = (MYTextView) findViewById(R.id.table_right_text);
        mRightImageView = (SimpleDraweeView) findViewById(R.id.table_right_image);
        mArrowImageView = (MYImageView) findViewById(R.id.table_arrow);
        // the row's label as the layout names it (app:leftText)
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tableView);
        mLeftTextView.setText(a.getText(R.styleable.tableView_leftText));
        a.recycle();
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setLeftText(CharSequence text) {
        mLeftTextView.setText(text);
    }

    public CharSequence getLeftText() {
        return mLeftTextView.getText();
    }

    public MYTextView getLeftTextView() {
        return mLeftTextView;
    }

    public void setRightText(CharSequence text) {
        mRightTextView.setText(text);
        mRightTextView.setVisibility(VISIBLE);
    }

    public CharSequence getRightText() {
        return mRightTextView.getText();
    }

    public MYTextView getRightTextView() {
        return mRightTextView;
    }

    public void setLeftImage(Drawable drawable) {
        mLeftImageView.setImageDrawable(drawable);
        mLeftImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setLeftImage(Uri uri) {
        mLeftImageView.setImageURI(uri);
        mLeftImageView.setVisibility(uri == null ? GONE : VISIBLE);
    }

    /** The small image after the left text (a flag such as "beta"); null hides it. */
    public void setLeftTextImageViewUri(Uri uri) {
        mLeftTextImageView.setImageURI(uri);
        mLeftTextImageView.setVisibility(uri == null ? GONE : VISIBLE);
    }

    public SimpleDraweeView getLeftImageView() {
        return mLeftImageView;
    }

    public void setRightImage(Drawable drawable) {
        mRightImageView.setImageDrawable(drawable);
        mRightImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setRightImage(android.net.Uri uri) {
        mRightImageView.setImageURI(uri);
        mRightImageView.setVisibility(uri == null ? GONE : VISIBLE);
    }

    public SimpleDraweeView getRightImageView() {
        return mRightImageView;
    }

    public void setArrowImageVisibility(int visibility) {
        mArrowImageView.setVisibility(visibility);
    }

    /** Places the flag right of the left text. */
    public void attachNewFlag2LeftText(WidgetMsgFlag flag) {
        if (flag.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) flag.getParent()).removeView(flag);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, R.id.table_left_text);
        params.addRule(CENTER_VERTICAL);
        addView(flag, params);
    }
}
