/*
 * Builds a six-digit numeric PIN entry from an inflated layout: a digit-only EditText with no
 * cursor, capped at six characters, plus six indicator views, spwd_iv_1 to spwd_iv_6. After each
 * edit, one indicator is shown per typed digit and the rest are hidden. The inflated container
 * serves as the element view and shows the keyboard when tapped, while mTextView refers to the
 * inner input.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.util.ResUtils;

/**
 * @功能描述:6位数字键盘
 */
public class TSimplePassword extends TEditText{
	
	private View mSimplePassword = null;
	
	public TSimplePassword(TemplateLayoutParams proparser,
			TemplateWindow window) {
		super(proparser, window);
	}
	
	@Override
	void inflateView(Activity context) {
		// The cast requires the layout's root view to be a ClipLinearLayout.
		mSimplePassword = (ClipLinearLayout)context.getLayoutInflater().inflate(ResUtils.getLayoutId("template_simple_password"), null);

		mEditText = (EditText) mSimplePassword.findViewById(ResUtils.getId("spwd_input"));
		mEditText.setBackgroundColor(Color.WHITE);
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		mEditText.setCursorVisible(false);
		// The cap of six matches the six indicators walked in afterTextChanged, so len never goes
		// past them.
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				int id = 0;
				// With three digits typed, len is 3, so indicators 1 to 3 become VISIBLE and 4 to
				// 6 become GONE.
				for (int i = 0; i < 6; i++) {
					id = ResUtils.getId("spwd_iv_" + (i + 1));
					View iv = mSimplePassword.findViewById(id);
					if (i < len) {
						iv.setVisibility(View.VISIBLE);
					}
					else {
						iv.setVisibility(View.GONE);
					}
				}
			}
		});
		mTextView = mEditText;
		
		mProparser.view = mSimplePassword;
		mSimplePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showKeyboard();
			}
		});
	}

	@Override
	protected void setDefaultBackground() {
		//无需实现
	}
	
	/**
	 * 获取elementView时，应该取此方法
	 * @return
	 */
	@Override
	public View getElementView() {
		// Returns the container rather than the inner EditText, matching mProparser.view.
		return mSimplePassword;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		mSimplePassword = null;
	}
}
