/*
 * An input box that adds an optional image button at its end, shown in place of the clear button
 * when the field is empty or unfocused. The image comes from the extraImgButtonBg XML attribute or
 * from setLastImgBg. setLastImgBtnVisiable keeps the button hidden while no image is set. The
 * override of the base class's onInputTextStatusChanged hook switches between the clear button and
 * the image button.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;

public class MYButtonInputBox extends MYInputBox {

  private Drawable       imgBtnDrawable;
  private MYImageButton mLastImgBtn;
  private MYTextView    mRightTextView;
  private MYRelativeLayout mBtnContainer;

  /**
   * Only the two-argument constructor looks up the child views, so an instance made here has them
   * null, and the image-button methods need the XML form.
   */
  public MYButtonInputBox(Context context) {
    super(context);
  }

  public MYButtonInputBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    mLastImgBtn = (MYImageButton) findViewById(R.id.lastImgBtn);
    mRightTextView = (MYTextView)findViewById(R.id.lastTextView);
    mBtnContainer = (MYRelativeLayout)findViewById(R.id.btnContainer);
 
	// The drawable is read only when attributes are given, and the TypedArray is recycled after it
	// is read.
	if (attrs != null) {
	    TypedArray attrArray = context.obtainStyledAttributes(attrs,R.styleable.genericInputBox);
	    imgBtnDrawable = attrArray.getDrawable(R.styleable.genericInputBox_extraImgButtonBg);
	    setLastImgBg(imgBtnDrawable);
	    attrArray.recycle();
    }
  }

  @Override
  protected void onInputTextStatusChanged(boolean isEmpty, boolean hasFocus) {
    // The clear button shows only when there is text and the field has focus. Any other case, such
    // as an empty focused field, shows the image button instead.
    if (!isEmpty && hasFocus) {
    	setClearButtonVisiable(true);
	    setLastImgBtnVisiable(false);
	} else {
		setClearButtonVisiable(false);
		setLastImgBtnVisiable(true);
	}
  }

  /**
   * A null drawable leaves the old background on the button but hides it, because visibility needs
   * imgBtnDrawable to be non-null.
   */
  public void setLastImgBg(Drawable imgBtnDrawable) {
    this.imgBtnDrawable = imgBtnDrawable;

    if (imgBtnDrawable != null) {
      mLastImgBtn.setBackgroundDrawable(imgBtnDrawable);
    }
    setLastImgBtnVisiable(imgBtnDrawable != null);
  }

  protected void setLastImgBtnVisiable(boolean visiable) {
    if (visiable && imgBtnDrawable != null) {
      mLastImgBtn.setVisibility(View.VISIBLE);
      Rect rect = new Rect();
      mBtnContainer.getHitRect(rect);
      rect.right += 100;
      rect.top -= 100;
      rect.bottom += 100;
    } else{
    	mLastImgBtn.setVisibility(View.GONE);
    }
  }
  

  public void setLastImgButtonClickListener(OnClickListener listener) {
    mLastImgBtn.setOnClickListener(listener);
  }
  public MYImageButton getLastImgButton(){
	  return this.mLastImgBtn;
  }
  public TextView getLastTextView() {
	  return mRightTextView;
  }

}
