/*
 * A six-digit password input dialog built on BasePwdInputDialog, supplying its layout and input
 * view ids. Both constructors install show and dismiss listeners after the base constructor runs:
 * showing the dialog opens the secure keyboard, and dismissing it hides the input method.
 */
package com.norriria.mobile.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.dialog.base.BasePwdInputDialog;
import com.norriria.mobile.commonui.widget.keyboard.APSafeEditText;

public class SixNoPwdInputDialog extends BasePwdInputDialog{
	
	public SixNoPwdInputDialog(Context context,
			CloseDialogCallback closeDialogCallback, String title) {
		super(context, closeDialogCallback, title);
		
		initListener();
	}
	
	public SixNoPwdInputDialog(Context context,
			CloseDialogCallback closeDialogCallback, String title,
			String subTitle) {
		super(context, closeDialogCallback, title, subTitle);
		
		initListener();
	}

	private void initListener() {
		// These listeners replace any show or dismiss listener set before, since a dialog holds
		// one of each.
		this.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				SixNoPwdInputDialog.this.onShow() ;
			}
		});
		
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				onDimiss() ;
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_six_no_pwd_input ;
	}

	@Override
	protected int getPwdInputViewId() {
		return R.id.close_pwd_input ;
	}
	
	protected void onShow() {
		APSafeEditText safeEditText = (APSafeEditText) getBasePwdInputBox().getEditText();
		if(safeEditText != null){
			// The OK state starts enabled only when exactly six characters are already in the
			// field.
			safeEditText.setOnShowEnableOk(safeEditText.getSafeText().length() == 6);
			safeEditText.showSafeKeyboard();
		}
	}
	
	protected void onDimiss() {
		getBasePwdInputBox().hideInputMethod();
	}
}
