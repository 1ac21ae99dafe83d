/*
 * Shows a modal confirmation dialog with one or two message lines, up to two text buttons and an
 * optional icons row. The nested Builder collects these values, and its show() passes them all to
 * the full constructor and displays the dialog. The layout is built in init(), which onCreate
 * calls, so texts and listeners must be set before the dialog is first shown. Each button
 * dismisses the dialog before calling its DialogInterface listener. When only one button has text,
 * the whole button row becomes a click target that forwards to the visible button.
 */
package com.alipay.mobile.security.q.faceauth.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;

/**
 * 确认对话框
 */
public class ConfirmDialog extends Dialog {
    private String mMessage;
    private String mMessage2;
    private String mPositiveText;
    private String mNegativeText;
    private View mBtnPositive;
    private View mBtnNegative;
    private View mButtonsContainer;
    private Context mContext;
    /**
     * Holds this dialog so the anonymous click listeners can dismiss it and hand it to the
     * DialogInterface listeners.
     */
    private ConfirmDialog _self;
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;
    private View mIconsContainer;
    /**
     * Stays false unless the full constructor sets it, so dialogs made with the short constructor
     * never show the icons row.
     */
    private boolean isShowIcons = false;

	/**
	 * Leaves both listeners and the second message null, so the buttons only dismiss the dialog
	 * and the second message line is hidden.
	 */
	public ConfirmDialog(Context context, String message, String positiveText, String negativeText) {
		super(context, R.style.ConfirmDialog);
		this.mContext = context;
		this.mMessage = message;
		this.mPositiveText = positiveText;
		this.mNegativeText = negativeText;
        _self = this;
	}

	public ConfirmDialog(Context context, String message, String message2, String positiveText,
                         DialogInterface.OnClickListener positiveListener, String negativeText,
                         DialogInterface.OnClickListener negativeListener, boolean showIcons){
        super(context, R.style.ConfirmDialog);
		this.mContext = context;
		this.mMessage = message;
        this.mMessage2 = message2;
		this.mPositiveText = positiveText;
		this.mNegativeText = negativeText;
        this.mPositiveListener = positiveListener;
        this.mNegativeListener = negativeListener;
        _self = this;
        isShowIcons = showIcons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        View customView = LayoutInflater.from(mContext).inflate(R.layout.q_facedetect_alert_dialog, null);
        setContentView(customView);
        TextView txtConfirm = (TextView) customView.findViewById(R.id.dialog_ok_text);
        TextView txtCancel = (TextView) customView.findViewById(R.id.dialog_cancel_text);
        TextView txtMessage = (TextView) customView.findViewById(R.id.dialog_msg);
        TextView txtMessage2 = (TextView) customView.findViewById(R.id.dialog_msg_2);
        View split = customView.findViewById(R.id.dialog_split);
        mBtnPositive = findViewById(R.id.dialog_ok);
        mBtnNegative = findViewById(R.id.dialog_cancel);
        mIconsContainer = findViewById(R.id.dialog_msg_icons);
        mButtonsContainer = findViewById(R.id.dialog_button_container);
        // A button counts as enabled only when its text is non-null and non-empty, so passing null
        // or "" as a button text removes that button from the layout.
        boolean positiveEnable = true, negativeEnable = true;
        if(mPositiveText!=null && !"".equals(mPositiveText)){
            txtConfirm.setVisibility(View.VISIBLE);
            txtConfirm.setText(mPositiveText);
        }else{
            positiveEnable = false;
            txtConfirm.setVisibility(View.GONE);
            mBtnPositive.setVisibility(View.GONE);
            // The divider between the buttons is hidden as soon as either button is missing,
            // because a single button needs no separator.
            split.setVisibility(View.GONE);
        }
        if(mNegativeText!=null && !"".equals(mNegativeText)) {
            txtCancel.setVisibility(View.VISIBLE);
            txtCancel.setText(mNegativeText);
        }else{
            negativeEnable = false;
            mBtnNegative.setVisibility(View.GONE);
            txtCancel.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        }
        // 没有任何按钮时隐藏按钮区域
        if(!positiveEnable && !negativeEnable){
            mButtonsContainer.setVisibility(View.GONE);
        }
        // The first message is set with no check, so a null message simply leaves that text view
        // empty.
        txtMessage.setText(mMessage);
        // The second message line takes space only when it has text, so a one-line dialog keeps no
        // blank row.
        if(StringUtil.isNullorEmpty(mMessage2)){
            txtMessage2.setVisibility(View.GONE);
        }else{
            txtMessage2.setVisibility(View.VISIBLE);
            txtMessage2.setText(mMessage2);
        }
        mBtnPositive.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs after the dialog has closed; with a
                // null listener a tap only closes the dialog.
                _self.dismiss();
                if(mPositiveListener!=null){
                    mPositiveListener.onClick(_self,DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        mBtnNegative.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                _self.dismiss();
                if(mNegativeListener!=null){
                    mNegativeListener.onClick(_self,DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        // 只有一个按钮时整个按钮区域都可点击
        if(!positiveEnable || !negativeEnable){
            mButtonsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _self.dismiss();
                    // Example: with only positive text, negativeEnable is false and mBtnNegative
                    // is GONE. A tap anywhere on the row then runs the positive button's handler,
                    // and its listener receives BUTTON_POSITIVE.
                    if (mBtnPositive.getVisibility() == View.VISIBLE) {
                        mBtnPositive.callOnClick();
                    } else if (mBtnNegative.getVisibility() == View.VISIBLE) {
                        mBtnNegative.callOnClick();
                    }
                }
            });
        }

        final Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        FaceLog.i("message:"+txtMessage.getHeight());
        // The icons row is made visible and then hidden again unless the showIcons flag was true.
        mIconsContainer.setVisibility(View.VISIBLE);
        if(!isShowIcons){
            mIconsContainer.setVisibility(View.GONE);
        }
        dialogWindow.setAttributes(lp);
    }

    public interface ClickListenerInterface {
        public void doConfirm();
        public void doCancel();
    }


    /**
     * Each setter returns the builder for chaining. Calling the same setter again overwrites the
     * earlier value.
     */
    public static class Builder {
        Context b_context;
        String b_message;
        String b_message2;
        String b_positive;
        String b_negative;
        boolean _isShow = false;
        DialogInterface.OnClickListener b_positiveListener;
        DialogInterface.OnClickListener b_negativeListener;

        public Builder(Context context) {
            this.b_context = context;
        }

        public Builder setMessage(String message) {
            this.b_message = message;
            return this;
        }

        public Builder setMessage2(String message2) {
            this.b_message2 = message2;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public Builder setPositiveButton(String positiveText,
                                         DialogInterface.OnClickListener onPositiveListener) {
            this.b_positive = positiveText;
            this.b_positiveListener = onPositiveListener;
            return this;
        }


        /**
         * Forwarded as the last argument of the full constructor, where it decides the icons row's
         * visibility in init().
         */
        public Builder showIcons(boolean showIcons) {
            this._isShow = showIcons;
            return this;
        }


        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener negativeListener) {
            this.b_negative = negativeText;
            this.b_negativeListener = negativeListener;
            return this;
        }

        /**
         * Builds a new dialog on every call, so calling show() twice on one builder opens two
         * separate dialogs. The returned instance lets the caller dismiss it later.
         */
        public ConfirmDialog show(){
            ConfirmDialog dialog = new ConfirmDialog(b_context, b_message, b_message2, b_positive, b_positiveListener,
                    b_negative, b_negativeListener, _isShow);
            dialog.show();
            return dialog;
        }

    }
}
