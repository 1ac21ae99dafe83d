package com.cyrarex.kakalib.views;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Base of the scanner's dialogs: a click on a view it listens to closes it by default, and an
 * optional callback hears of dismiss and cancel.
 */
public class KaDialogFragment extends DialogFragment implements View.OnClickListener {
    private IKaDialogCallback kaCallback;

    public void setKaCallback(IKaDialogCallback kaCallback) {
        this.kaCallback = kaCallback;
    }

    @Override
    public void onClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (kaCallback != null) {
            kaCallback.onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (kaCallback != null) {
            kaCallback.onCancel();
        }
    }
}
