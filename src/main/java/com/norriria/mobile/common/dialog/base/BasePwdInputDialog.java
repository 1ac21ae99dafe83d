package com.norriria.mobile.common.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.widget.MYBasePwdInputBox;

/**
 * Dialog around a password box: a title (and sub title), the box, cancel and confirm. The callback
 * hears how the dialog was closed and what was typed; a complete six-digit entry confirms by itself.
 */
public abstract class BasePwdInputDialog extends Dialog {

    public interface CloseDialogCallback {
        void onClose(boolean isClickYes, String data);
    }

    private static final int PWD_LENGTH = 6;
    private final CloseDialogCallback mCloseDialogCallback;
    private MYBasePwdInputBox mPwdInputBox;
    private boolean mClosed;

    public BasePwdInputDialog(Context context, CloseDialogCallback closeDialogCallback, String title) {
        this(context, closeDialogCallback, title, null);
    }

    public BasePwdInputDialog(Context context, CloseDialogCallback closeDialogCallback, String title, String subTitle) {
        super(context);
        mCloseDialogCallback = closeDialogCallback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with the caller's context, not the dialog's themed wrapper: the safe keyboard
        // needs the box's context to be the Activity.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        TextView titleView = (TextView) findViewById(R.id.pwd_dialog_title);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        TextView subTitleView = (TextView) findViewById(R.id.pwd_dialog_subtitle);
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        }
        mPwdInputBox = (MYBasePwdInputBox) findViewById(getPwdInputViewId());
        mPwdInputBox.setPwdInputListener(new MYBasePwdInputBox.PWDInputListener2() {
            @Override
            public void pwdInputed(int times, Editable text) {
                if (text != null && text.length() == PWD_LENGTH) {
                    close(true);
                }
            }
        });
        View cancel = findViewById(R.id.pwd_dialog_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(false);
                }
            });
        }
        View confirm = findViewById(R.id.pwd_dialog_confirm);
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(true);
                }
            });
        }
    }

    /** Dismisses the dialog and reports once how it was closed. */
    private void close(boolean isClickYes) {
        if (mClosed) {
            return;
        }
        mClosed = true;
        String data = isClickYes && mPwdInputBox.getEditText() != null
                ? mPwdInputBox.getEditText().getText().toString() : null;
        dismiss();
        if (mCloseDialogCallback != null) {
            mCloseDialogCallback.onClose(isClickYes, data);
        }
    }

    public MYBasePwdInputBox getBasePwdInputBox() {
        return mPwdInputBox;
    }

    protected abstract int getLayoutId();

    protected abstract int getPwdInputViewId();
}
