/*
 * Modal dialog with an animated head image and one confirm button, built directly or through
 * Builder. Constructors only store text and listeners; onCreate inflates the layout, starts the
 * head's AnimationDrawable and sets the confirm label unless the positive text is null or empty.
 * Pressing confirm stops the animation, dismisses the dialog and then calls the positive listener
 * with BUTTON_POSITIVE.
 */
package com.alipay.mobile.security.q.faceauth.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;

public class TouchAlertDialog extends Dialog {
    private String mPositiveText, mNegativeText;
    private String mMessage;
    private String mMessage2;
    private Context mContext;
    private Button mBtnPositive;
    private View mBtnNegative;
    /**
     * Holds this so the anonymous click listener can reach the dialog, where this would mean the
     * listener.
     */
    private TouchAlertDialog _self;
    private ImageView mHeadImage;
    private AnimationDrawable mHeadAniDrawalbe;

    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    /**
     * This constructor sets no listeners, so confirm only stops the animation and dismisses.
     */
    public TouchAlertDialog(Context context, String message, String textPositive, String textNegative) {
        super(context, R.style.ConfirmDialog);
        mContext = context;
        mMessage = message;
        mPositiveText = textPositive;
        mNegativeText = textNegative;
        _self = this;
    }

    public TouchAlertDialog(Context context, String message, String message2, String textPositive, DialogInterface.OnClickListener positiveListener,
                            String textNegative, DialogInterface.OnClickListener negativeListener) {
        super(context, R.style.ConfirmDialog);
        mContext = context;
        mMessage = message;
        mMessage2 = message2;
        mPositiveText = textPositive;
        mNegativeText = textNegative;

        mPositiveListener = positiveListener;
        mNegativeListener = negativeListener;

        _self = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.q_loginment_alert_touch_dialog, null);
        this.setContentView(view);

        TextView tvMessage = (TextView) view.findViewById(R.id.loginment_dialog_description);

        mBtnPositive = (Button) view.findViewById(R.id.loginment_dialog_comfirm);
        mHeadImage = (ImageView) view.findViewById(R.id.loginment_dialog_head);
        // The cast requires the head image background in the layout to be an AnimationDrawable;
        // anything else throws ClassCastException.
        mHeadAniDrawalbe = (AnimationDrawable) mHeadImage.getBackground();
        mHeadAniDrawalbe.start();

        if (!StringUtil.isNullorEmpty(mPositiveText)) {
            mBtnPositive.setText(mPositiveText);
        }

        mBtnPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After the first click the drawable is nulled, so a repeated click before
                // dismissal skips the stop call.
                if (mHeadAniDrawalbe != null) {
                    mHeadAniDrawalbe.stop();
                    mHeadAniDrawalbe = null;
                }

                // Dismissing before the callback means the listener runs with this dialog already
                // closing and can open another one.
                _self.dismiss();
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(_self, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

    /**
     * Collects dialog arguments with chained setters; there is no setter for the negative text or
     * listener, so those pass through as null. show builds the dialog and shows it at once, so
     * call it where a dialog may be shown, on the UI thread with a live context.
     */
    public static class Builder {
        String b_message;
        String b_message2;
        String b_positive;
        String b_negative;
        Context b_context;

        DialogInterface.OnClickListener b_positiveListener;
        DialogInterface.OnClickListener b_negativeListener;

        public Builder(Context context) {
            b_context = context;
        }

        public Builder setMessage(String msg) {
            b_message = msg;
            return this;
        }

        public Builder setMessage2(String msg) {
            b_message2 = msg;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            b_positive = text;
            b_positiveListener = listener;
            return this;
        }

        public TouchAlertDialog show() {
            TouchAlertDialog dialog = new TouchAlertDialog(b_context, b_message, b_message2, b_positive, b_positiveListener,
                    b_negative, b_negativeListener);
            dialog.show();
            return dialog;
        }
    }

    /**
     * Confirm and cancel callback pair; the dialog's own button uses
     * DialogInterface.OnClickListener instead.
     */
    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();

    }
}
