/*
 * Builds and shows a dialog in which the user types the leading part of a name whose remaining
 * characters are displayed, then passes the combined name to the subclass through getName. Each
 * call to showDialog inflates and wires a fresh layout and stores its edit field in mEditText. The
 * confirm button stays disabled until the input holds non-blank text.
 */
package com.norriria.android.phone.trans.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.trans.R;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYEditText;
import com.norriria.mobile.commonui.widget.MYTextView;

public abstract class CheckNameDialog {
	private MYEditText mEditText;
	private Context mContext;

	/**
	 * Holds the last name passed to getName; it is set only when the user confirms.
	 */
	private String mName;


	public CheckNameDialog(Context context) {
		mContext = context;
	}

	public Dialog showDialog(final String name){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View layout = inflater.inflate(R.layout.dialog_check_name, null);

		// Touches outside the dialog do not close it; only the two buttons do.
		final Dialog dialog = new Dialog(mContext, R.style.registerDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		MYButton goSomeWhere = (MYButton) layout.findViewById(R.id.check_name_cancel);
		final MYButton mConfirm = (MYButton) layout.findViewById(R.id.check_name_confirm);
		mConfirm.setEnabled(false);

		mEditText = (MYEditText) layout.findViewById(R.id.family_name);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (TextUtils.isEmpty(s.toString().trim())) {
					mConfirm.setEnabled(false);
				} else {
					mConfirm.setEnabled(true);
				}
			}
		});

		final MYTextView nameTxt = (MYTextView) layout.findViewById(R.id.name);
		// Every character after the first is displayed, so a name "ABC" shows "BC".
		if(name.length()>1) {
			nameTxt.setText(name.subSequence(1, name.length()));
		}else{
			// A name of one character or none returns the dialog without showing it and without
			// wiring its buttons.
			dialog.dismiss();
			return dialog;
		}
		goSomeWhere.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideKeyBoard(mContext, nameTxt);
				dialog.dismiss();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This repeats the non-blank check, so pressing confirm with only spaces does
				// nothing.
				if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
					// The trimmed input comes first and the trimmed displayed part second: typing
					// " A " next to "BC" yields "ABC".
					mName = mEditText.getText().toString().trim() + nameTxt.getText().toString().trim();
					getName(mName);
					KeyboardUtil.hideKeyBoard(mContext, nameTxt);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
		// Focus and the keyboard are requested 100 ms after show() is called instead of
		// immediately.
		mEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				mEditText.requestFocus();
				showInputMethod(mEditText);
			}
		}, 100);
		return dialog;
	}

	private void showInputMethod(View edit){
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is forced open only when the input method manager reports itself active.
		if (imm.isActive()) {
			imm.showSoftInput(edit,InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * Receives the typed prefix joined with the displayed remainder, both trimmed, from the
	 * confirm click, before the keyboard is hidden and the dialog is dismissed.
	 */
	abstract public void getName(String name);
}
