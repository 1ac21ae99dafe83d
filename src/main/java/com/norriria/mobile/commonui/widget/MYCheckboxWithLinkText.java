/*
 * Combines a checkbox and a separate HTML link text view into one view whose background can show a
 * warning. The two-argument constructor inflates the child layout and reads the XML attributes
 * into fields. onFinishInflate then finds the children and applies those fields, so the child
 * views exist only after that point. setWarningState tints the view and shakes it with the
 * animator from nope, and checking the box restores the normal tint. Link taps are passed to
 * OnLinkTextClickListener with the stored link text rather than opened here.
 */
package com.norriria.mobile.commonui.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.DensityUtil;

public class MYCheckboxWithLinkText extends MYLinearLayout {

    /**
     * Set only in onFinishInflate, so every method that touches the checkbox or link view needs
     * that to have run first.
     */
    private CheckBox mCheckBox;
    private TextView mLinkTextView;
    private String   mCheckBoxText;
    private String   mLinkText;
    private boolean  mEnabled;
    private boolean  mChecked;
    private OnLinkTextClickListener mOnLinkTextClickListener;

    public MYCheckboxWithLinkText(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.checkbox_with_link_text, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.checkboxWithLinkText);
        // These values are held in fields and applied in onFinishInflate, which runs after this
        // constructor; checked defaults to false and enabled to true.
        mCheckBoxText = a.getString(R.styleable.checkboxWithLinkText_checkBoxText);
        mLinkText = a.getString(R.styleable.checkboxWithLinkText_linkText);
        mChecked = a.getBoolean(R.styleable.checkboxWithLinkText_checked, false);
        mEnabled = a.getBoolean(R.styleable.checkboxWithLinkText_enabled, true);
        setBackgroundColor(getResources().getColor(R.color.color_checkbox_with_link_text_bg));
        a.recycle();
    }

    public MYCheckboxWithLinkText(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mCheckBox = (CheckBox) findViewById(R.id.custom_check_box);
        mLinkTextView = (TextView) findViewById(R.id.link_text);

        setCheckBoxText(mCheckBoxText);

        mCheckBox.setChecked(mChecked);
        mCheckBox.setEnabled(mEnabled);

        // Only a change to checked clears the warning tint; unchecking leaves the background as it
        // is.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resetState();
                }
            }
        });

        // A tap anywhere on the view goes through performClick, which toggles the box and so also
        // fires the checked listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.performClick();
            }
        });
    }

    public void setOnLinkTextClickListener(OnLinkTextClickListener listener) {
        this.mOnLinkTextClickListener = listener;
    }

    /**
     * Shows the stored mLinkText as HTML and reports a tap with that same text, so setLinkText
     * must come first for a new value to appear.
     */
    public void setTextViewUri(final String uri) {
        mLinkTextView.setText(Html.fromHtml(mLinkText));

        mLinkTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLinkTextClickListener != null) {
                    mOnLinkTextClickListener.onClick(mLinkTextView, mLinkText);
                }
            }
        });
        setMovementMethod();
    }

    @Deprecated
    public void setTextViewText(final String text, final String uri) {
        mLinkTextView.setText(Html.fromHtml(text));
        setMovementMethod();
    }

    /**
     * 如果需要显示超链接效果，使用该方法
     */
    public void setMovementMethod() {
        mLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setCheckBoxText(String checkBoxText) {
        this.mCheckBox.setText(checkBoxText);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    /**
     * 如果不需要超链接效果，调用该方法
     */
    public void setTextViewText(String text) {
        mLinkTextView.setText(Html.fromHtml(text));
    }

    public TextView getLinkTextView() {
        return mLinkTextView;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public void setLinkText(String linkText) {
        mLinkText = linkText;
    }

    /**
     * Tints the view with the highlight colour and starts one shake; the tint stays until
     * resetState runs, for example when the box is checked.
     */
    public void setWarningState() {
        setBackgroundColor(getResources().getColor(R.color.color_checkbox_with_link_text_highlight));
        nope(this).start();
    }

    public void resetState() {
        setBackgroundColor(getResources().getColor(R.color.color_checkbox_with_link_text_bg));
    }

    /**
     * To set the checkbox  button icon, e.g. setCheckBoxImage(getResources().getDrawable(R.drawable.**));
     */
    public void setCheckBoxImage(Drawable drawable) {
        // setCompoundDrawables draws the drawable within its own bounds, so they are set to its
        // minimum size here; without them it would draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mCheckBox.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * To set the checkbox text size in pixel
     */
    public void setTextSize(float size) {
        // Applies the same raw pixel size to both the checkbox and the link text, with no density
        // or font scaling.
        mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mLinkTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * To set the link text color.
     */
    public void setLinkTextColor(int color) {
        mLinkTextView.setTextColor(color);
    }

    /**
     * Returns an unstarted 500 ms translationX shake. Keyframes alternate around 0: fraction 0.1
     * (50 ms) is at -shakePx and 0.26 (130 ms) at +shakePx. There are six swings 80 ms apart,
     * ending back at 0.
     */
    public static ObjectAnimator nope(View view) {
        int shakeDp = 8;
        int shakePx = DensityUtil.dip2px(view.getContext(), shakeDp);
        PropertyValuesHolder pvhShake = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -shakePx),
                Keyframe.ofFloat(.26f, shakePx),
                Keyframe.ofFloat(.42f, -shakePx),
                Keyframe.ofFloat(.58f, shakePx),
                Keyframe.ofFloat(.74f, -shakePx),
                Keyframe.ofFloat(.90f, shakePx),
                Keyframe.ofFloat(1.0f, 0));

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhShake).setDuration(500);
    }

    public interface OnLinkTextClickListener {
        void onClick(View view, String url);
    }
}
