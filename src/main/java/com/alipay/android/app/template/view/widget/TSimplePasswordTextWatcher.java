/*
 * Works like the '*' password watcher but without the character filter: it masks every character
 * as '0' and reports each real edit to the window's password service, keyed by the element's hash
 * code. The skipTextChanged flag keeps masking edits from being reported.
 */
package com.alipay.android.app.template.view.widget;

import android.text.Editable;
import android.text.TextWatcher;

public class TSimplePasswordTextWatcher implements TextWatcher{
	
	private boolean skipTextChanged = false;
	
	private TEditText mEditText = null;
		
	private int mHashCode = -1;
	
	public TSimplePasswordTextWatcher(TEditText mEditText) {
		super();
		this.mEditText = mEditText;
		this.mHashCode = this.mEditText.hashCode();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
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
	public void afterTextChanged(Editable s) {
		int len = s.length();
		for (int i = 0; i < len; i++) {
			if (s.charAt(i) != '0') {
				// Set before replace, because replace synchronously fires onTextChanged, which
				// consumes the flag.
				skipTextChanged = true;
				s.replace(i, i + 1, "0");
			}
		}
	}

}
