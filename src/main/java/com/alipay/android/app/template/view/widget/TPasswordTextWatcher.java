/*
 * Keeps a password field free of CJK characters and a set of punctuation blocks, and masks every
 * character as '*', while reporting each real edit to the window's password service under this
 * element's hash code. onTextChanged runs the filter first: if anything was dropped it rewrites
 * the field, clearing the service's entry when the result is empty, and reports nothing.
 * afterTextChanged filters again and then turns each non-'*' character into '*'. The
 * skipTextChanged flag links the two so that these masking edits are not reported.
 */
package com.alipay.android.app.template.view.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.Character.UnicodeBlock;

public class TPasswordTextWatcher implements TextWatcher{
	
	private boolean skipTextChanged = false;
	
	private TEditText mEditText = null;
	
	private EditText mInput = null;
		
	/**
	 * Key that ties this field's edits to its entry in the password service, both for
	 * onTextChanged reports and for clear.
	 */
	private int mHashCode = -1;
	
	public TPasswordTextWatcher(TEditText mEditText) {
		super();
		this.mEditText = mEditText;
		this.mInput = (EditText) this.mEditText.getProparser().view;
		this.mHashCode = this.mEditText.hashCode();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		//无需实现
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String result = filterChineseChar(s);
		if(!TextUtils.equals(result, s.toString())) {
			mInput.setText(result);
			//TODO:需要将清除功能完善。
			if(TextUtils.isEmpty(result)) {
				mEditText.getWindow().getTemplatePasswordService().clear(mHashCode);
			}
			return;
		}
		// Set by afterTextChanged just before it swaps a character for '*'. That replace calls
		// back into this method synchronously, so the masking edit is consumed here and never
		// reaches the service.
		if(skipTextChanged) {
			skipTextChanged = false;
			return;
		}

		try {
			mEditText.getWindow().getTemplatePasswordService().onTextChanged(mHashCode, s.toString(), start, before, count);
		} catch (Throwable e) {
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {
		try {
			if (mEditText == null) {
				return;
			}
			if (mInput == null) {
				return;
			}
			final EditText view = (EditText) mEditText.getProparser().view;
			String result = filterChineseChar(s);
			if(view!=null && !TextUtils.equals(result, s.toString())) {
				view.setText(result);
				return;
			}
			int len = s.length();
			for (int i = 0; i < len; i++) {
				if (s.charAt(i) != '*') {
					// The flag must be set before replace, because replace notifies the watchers
					// immediately.
					skipTextChanged = true;
					s.replace(i, i + 1, "*");
				}
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * 过滤中文字符，含有中文字符或中文标点时返回空串
	 * @param s
	 * @return
	 */
	private String filterChineseChar(final CharSequence s){
		final int len = s.length();
		String result = "";
		
		// Any matching character rejects the whole input, for example "ab中" gives "" while "ab1"
		// stays "ab1".
		boolean isRecord = false;
		for (int i = 0; i < len; i++) {
			char word = s.charAt(i);
			UnicodeBlock ub = UnicodeBlock.of(word);
			if (word == 0xF7 || word == 0xFFE5 || 
				ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || // 中文字符判断
				ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
				ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
				ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
				ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
				ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
				ub == UnicodeBlock.GENERAL_PUNCTUATION//小标点
			) {
				isRecord = true;
			} else {
				result += word;
			}
		}
		
		if(isRecord) {
			return "";
		}
		return result;
	}

}
