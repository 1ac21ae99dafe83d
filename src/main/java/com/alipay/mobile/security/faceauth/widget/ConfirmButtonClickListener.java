/*
 * Click handler for a ConfirmDialog button: it closes the dialog, then passes the click on to
 * whichever of its primary or secondary buttons is visible.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.view.View;

import com.norriria.android.hotspot.Hack;

final class ConfirmButtonClickListener implements View.OnClickListener {

	final ConfirmDialog confirmDialog;

	ConfirmButtonClickListener(ConfirmDialog parent) {
		confirmDialog = parent;
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public final void onClick(final View v) {
		confirmDialog.mDialog.dismiss();
		// Primary wins when both are visible; if neither is visible, the click only dismisses the
		// dialog.
		if(confirmDialog.mPrimaryButton.getVisibility()  == View.VISIBLE){
			confirmDialog.mPrimaryButton.callOnClick();
		}else if(confirmDialog.mSecondaryButton.getVisibility() == View.VISIBLE){
			confirmDialog.mSecondaryButton.callOnClick();
		}
	}

}
