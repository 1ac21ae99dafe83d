/*
 * Extends an input box with a trailing image button, set from the extraImgButtonBg attribute or
 * through setLastImgBg, that trades places with the clear button as focus and text change. The
 * image button is shown only when a drawable is set. Each time it is shown, its touch area is
 * enlarged through a TouchDelegate installed on the button container's parent. The trailing views
 * are looked up in the two-argument constructor, and the getters hand them to callers.
 */
package com.norriria.android.phone.trans.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;

import com.norriria.android.phone.trans.R;
import com.norriria.mobile.commonui.widget.MYImageButton;
import com.norriria.mobile.commonui.widget.MYInputBox;
import com.norriria.mobile.commonui.widget.MYRelativeLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

public class MYButtonInputBox extends MYInputBox {
    private MYImageButton mLastImgBtn;
    private Drawable imgBtnDrawable;
    private MYTextView rightTextView;
    private MYTextView rightButtonView;
    private MYRelativeLayout mBtnContainer;

    public MYButtonInputBox(Context context) {
        super(context);
    }

    public MYButtonInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLastImgBtn = (MYImageButton) findViewById(R.id.lastImgBtn);
        rightTextView = (MYTextView) findViewById(R.id.lastTextView);
        rightButtonView = (MYTextView) findViewById(R.id.lastButtonView);
        mBtnContainer = (MYRelativeLayout) findViewById(R.id.btnContainer);

        // Without attributes the drawable stays null, so later calls to setLastImgBtnVisiable keep
        // the image button hidden.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.genericInputBox);
            imgBtnDrawable = a.getDrawable(R.styleable.genericInputBox_extraImgButtonBg);
            setLastImgBg(imgBtnDrawable);
            a.recycle();
        }
    }

    @Override
    protected void onInputTextStatusChanged(boolean hasFocus, boolean hasTxt) {
        // The clear button shows only when the box is unfocused and holds text. In every other
        // case the image button is asked to show, which it does only if a drawable is set.
        if (!hasFocus && hasTxt) {
            setClearButtonVisiable(true);
            setLastImgBtnVisiable(false);
        } else {
            setClearButtonVisiable(false);
            setLastImgBtnVisiable(true);
        }
    }

    public void setLastImgBg(Drawable drawable) {
        imgBtnDrawable = drawable;
        boolean visiable = false;
        // A null drawable hides the button and also blocks later status changes from showing it.
        if (drawable != null) {
            mLastImgBtn.setImageDrawable(drawable);
            visiable = true;
        }
        setLastImgBtnVisiable(visiable);
    }

    protected void setLastImgBtnVisiable(boolean isVisiable) {
        if (isVisiable && imgBtnDrawable != null) {
            mLastImgBtn.setVisibility(View.VISIBLE);
            // The container's hit rect, in its parent's coordinates, grows by 100 px to the right,
            // top and bottom but not to the left. For example, (10,20,60,70) becomes
            // (10,-80,160,170), and touches in that area go to the image button.
            final int enlargePx = 100;
            final Rect rect = new Rect();
            mBtnContainer.getHitRect(rect);
            rect.right += enlargePx;
            rect.top -= enlargePx;
            rect.bottom += enlargePx;
            ((View) mBtnContainer.getParent()).setTouchDelegate(new TouchDelegate(rect, mLastImgBtn));
        } else {
            mLastImgBtn.setVisibility(View.GONE);
        }
    }

    public void setLastImgButtonClickListener(View.OnClickListener onClickListener) {
        mLastImgBtn.setOnClickListener(onClickListener);
    }

    public MYImageButton getLastImgButton() {
        return mLastImgBtn;
    }

    public MYTextView getLastTextView() {
        return rightTextView;
    }

    public MYTextView getLastButtonView(){
        return rightButtonView;
    }
}
