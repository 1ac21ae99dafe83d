/*
 * Click handler for a ConfirmDialog's positive action: it dismisses the dialog, then reports
 * BUTTON_POSITIVE to the dialog's positive listener.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.content.DialogInterface;
import android.view.View;

import com.norriria.android.hotspot.Hack;

final class ConfirmPositiveClickListener implements View.OnClickListener{

	final ConfirmDialog confirmDialog;
	
	ConfirmPositiveClickListener(ConfirmDialog parent){
		confirmDialog = parent;
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public final void onClick(View v) {
		confirmDialog.mDialog.dismiss();
		// The listener is optional; with none set, the click only closes the dialog.
		if(confirmDialog.mPositiveListener != null){
			confirmDialog.mPositiveListener.onClick(confirmDialog.mDialog, DialogInterface.BUTTON_POSITIVE);
		}
	}

}
