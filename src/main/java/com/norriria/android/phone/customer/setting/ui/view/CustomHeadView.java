/*
 * Builds a settings row by inflating a fixed layout into this linear layout and caching its main
 * container, bottom line, left and right text, left and right images and arrow. Text and image
 * setters make their target view visible before assigning content, and the two image-view getters
 * do the same, so a caller that fetches a view to load into it also reveals it. The constructors
 * run initViews once, an XML inflation also triggers onFinishInflate, which repeats it, and both
 * paths give the row the list_item_bg background.
 */
package com.norriria.android.phone.customer.setting.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

/**
 * 含有imageView的自定义组件
 */
public class CustomHeadView extends MYLinearLayout implements View.OnClickListener {

    protected MYLinearLayout mLinearLayoutMain;
    protected MYTextView mBottomLine;
    protected MYTextView mLeftTextView;
    protected MYTextView mRightTextView;
    protected SimpleDraweeView mLeftImageView;
    protected SimpleDraweeView mRightImageView;
    protected MYImageView mArrowView;

    public CustomHeadView(final Context context) {
        this(context, null);
    }

    public CustomHeadView(final Context context, AttributeSet attr) {
        super(context, attr);
        // Attaches the inflated children directly to this view (attachToRoot true), which the
        // findViewById lookups in initViews depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_custom_head_view, this, true);
        initViews();
    }

    private void initViews() {

        mLinearLayoutMain = (MYLinearLayout) findViewById(R.id.custom_head_view_main);
        mBottomLine = (MYTextView) findViewById(R.id.custom_head_view_textview_line);
        mLeftTextView = (MYTextView) findViewById(R.id.custom_head_view_left_text);
        mRightTextView = (MYTextView) findViewById(R.id.custom_head_view_right_text);
        mLeftImageView = (SimpleDraweeView) findViewById(R.id.custom_head_view_left_image);
        mRightImageView = (SimpleDraweeView) findViewById(R.id.custom_head_view_right_image);
        mArrowView = (MYImageView) findViewById(R.id.custom_head_view_arrow);
        // Runs after super(context, attr), so it replaces any background given by XML attributes.
        setBackgroundResource(R.drawable.list_item_bg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Repeats the lookups after XML inflation; because the constructor already attached the
        // layout, the same children are found again.
        initViews();
    }

    @Override
    public void onClick(View v) {

    }

    public void setMainBackground(Drawable background) {
        ViewHelper.setBackground(mLinearLayoutMain, background);
    }

    public void setIconSize(float width, float height) {
        // Casts to LinearLayout.LayoutParams, so the left image must sit directly in a
        // LinearLayout in the inflated layout; the float sizes truncate toward zero, e.g. 24.9
        // becomes 24 pixels. Only the left image is resized.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLeftImageView.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        mLeftImageView.setLayoutParams(params);
    }

    public String getLeftText() {
        // getText returns the CharSequence being shown, possibly styled; toString drops any spans.
        return mLeftTextView.getText().toString();
    }

    public void setLeftText(String text) {
        // The view is revealed only when content is set, so a side that never gets text stays as
        // the layout declares it.
        if (mLeftTextView.getVisibility() != VISIBLE) {
            mLeftTextView.setVisibility(VISIBLE);
        }
        this.mLeftTextView.setText(text);
    }

    public String getRightText() {
        return mRightTextView.getText().toString();
    }

    public void setRightText(String text) {
        if (mRightTextView.getVisibility() != VISIBLE) {
            mRightTextView.setVisibility(VISIBLE);
        }
        this.mRightTextView.setText(text);
    }

    /**
     * 获取左边布局的ImageView
     */
    public SimpleDraweeView getLeftImageView() {
        // Returning the view also shows it, even when the caller only wants to read it.
        mLeftImageView.setVisibility(VISIBLE);
        return mLeftImageView;
    }

    /**
     * 设置左边布局的图片
     *
     * @param drawableRes
     */
    public void setLeftImage(int drawableRes) {
        mLeftImageView.setVisibility(VISIBLE);
        // Applied as the view's background rather than through setImageResource as in
        // setRightImage(int), so it sits behind any image set by the Bitmap or Drawable overloads.
        mLeftImageView.setBackgroundResource(drawableRes);
    }

    /**
     * 设置左边布局的图片
     *
     * @param bitmap
     */
    public void setLeftImage(Bitmap bitmap) {
        mLeftImageView.setVisibility(VISIBLE);
        mLeftImageView.setImageBitmap(bitmap);
    }

    /**
     * 设置左边布局的图片
     *
     * @param drawable
     */
    public void setLeftImage(Drawable drawable) {
        mLeftImageView.setVisibility(VISIBLE);
        mLeftImageView.setImageDrawable(drawable);
    }

    public Drawable getRightImage() {
        return mRightImageView.getDrawable();
    }

    /**
     * 设置右边布局的图片
     *
     * @param drawableRes
     */
    public void setRightImage(int drawableRes) {
        if (mRightImageView.getVisibility() != VISIBLE) {
            mRightImageView.setVisibility(VISIBLE);
        }
        mRightImageView.setImageResource(drawableRes);
    }

    /**
     * 设置右边布局的图片
     *
     * @param bitmap
     */
    public void setRightImage(Bitmap bitmap) {
        if (mRightImageView.getVisibility() != VISIBLE) {
            mRightImageView.setVisibility(VISIBLE);
        }
        mRightImageView.setImageBitmap(bitmap);
    }

    /**
     * 设置右边布局的图片
     *
     * @param drawable
     */
    public void setRightImage(Drawable drawable) {
        if (mRightImageView.getVisibility() != VISIBLE) {
            mRightImageView.setVisibility(VISIBLE);
        }
        mRightImageView.setImageDrawable(drawable);
    }

    public MYTextView getLeftTextView() {
        return mLeftTextView;
    }

    /**
     * 获取右边布局的ImageView
     */
    public SimpleDraweeView getRightImageView() {
        mRightImageView.setVisibility(VISIBLE);
        return mRightImageView;
    }

    public void setBottomLineVisibility(int visibility) {
        // Only 0 (View.VISIBLE) shows the line; every other value, including INVISIBLE (4), maps
        // to GONE, so the line stops taking space.
        mBottomLine.setVisibility(visibility == 0 ? VISIBLE : GONE);
    }

    public void setArrowImageVisibility(int visibility) {
        // Same mapping as the bottom line: 0 shows the arrow, any other value hides it with GONE.
        mArrowView.setVisibility(visibility == 0 ? VISIBLE : GONE);
    }
}
