/*
 * Extends the input box with a trailing text view whose text comes from the extraRightText
 * attribute or from setLastText, and which stays hidden while that text is empty.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norriria.android.phone.common.ui.R;

public class MYLastTextInputBox extends MYInputBox {
	private MYTextView mRightTextView;
	
	public MYLastTextInputBox(Context context) {
		this(context, null);
	}

	public MYLastTextInputBox(Context context, AttributeSet attrs){
		super(context, attrs);
		// Looked up after the base constructor has inflated the shared layout.
		mRightTextView = (MYTextView)findViewById( R.id.lastTextView);
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.genericInputBox);
			setLastText(attributes.getString(R.styleable.genericInputBox_extraRightText));
			attributes.recycle();
		}
	}
	
	/**
	 * 设置lasttextview字体大小。
	 * @param size
	 */
	public void setLastTextSize(float size) {
		// Uses TextView's single-argument setTextSize, which takes scaled pixels, unlike the pixel
		// sizes used by the base class setters.
		mRightTextView.setTextSize(size);
	}
	
	public void setLastText(String text) {
		// Null or empty text hides the view and clears it.
		if(TextUtils.isEmpty( text )){
			mRightTextView.setVisibility( View.GONE );
			mRightTextView.setText( "" );
		}else{
			mRightTextView.setVisibility( View.VISIBLE );
            mRightTextView.setText(text);
		}
	}

    public MYTextView getLastTextView() {
        return mRightTextView;
    }
}
