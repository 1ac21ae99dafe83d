/*
 * Click handler for a ConfirmDialog's negative action: it dismisses the dialog, then reports
 * BUTTON_NEGATIVE to the dialog's negative listener.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.content.DialogInterface;
import android.view.View;

import com.norriria.android.hotspot.Hack;

final class ConfirmNegativeClickListener implements View.OnClickListener {

	final ConfirmDialog confirmDialog;
	
	ConfirmNegativeClickListener(ConfirmDialog parent){
		confirmDialog = parent;
		Class<Hack> hackClass = Hack.class;
	}
	
	@Override
	public final void onClick(final View v) {
		confirmDialog.mDialog.dismiss();
		// The listener is optional; with none set, the click just closes the dialog.
		if(confirmDialog.mNegativeListener != null){
			confirmDialog.mNegativeListener.onClick(confirmDialog.mDialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}

}
